/*
 * Stand-in for the platform's portal side: the user service UPM (/isupm/: account type, password
 * salt, login, auto-login, verify-code image, menus of a user, change password, SMS code), the CAS
 * tickets (/cas/ssoService/v1/: client token, keep-alive, logout), the core service
 * (/core/coreService/: products and the service addresses of each component, all pointing back at
 * this server) and the cascade sub-platform list (/cnas/api/v1/subPlatforms). Users, menus,
 * services and products come from platform/portal.json; logins, tickets and changed passwords are
 * kept in memory. Passwords are checked for real: the salted hash (user type 0) or RSA (type 1).
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class PortalModule implements PlatformServer.Module {
    private static final String FILE = "portal.json";
    private static final String UPM = "/isupm/api/";
    /** Error codes the login code handles. */
    static final int WRONG_PASSWORD = 112201735;
    static final int NO_USER = 112201734;
    static final int LOCKED = 112201755;
    static final int WRONG_VERIFY_CODE = 112201758;
    static final int MUST_CHANGE_PASSWORD = 112201754;
    static final int WRONG_OLD_PASSWORD = 112201751;
    static final int NOT_LOGGED_IN = 112201999;

    private PlatformServer server;
    private final Random random = new Random();
    private KeyPair rsa;
    /** user name -> salt and hash of the password as the platform stores it (sha256(pwd + salt)). */
    private final Map<String, String[]> passwords = new HashMap<>();
    private final Map<String, Integer> fails = new HashMap<>();
    /** codeId -> {vCode, salt}. */
    private final Map<String, String[]> encryptParams = new HashMap<>();
    /** verifyCodeId -> code in the image. */
    private final Map<String, String> verifyCodes = new HashMap<>();
    /** modifyPswId -> user name (a change the user must make before logging in). */
    private final Map<String, String> modifyIds = new HashMap<>();
    /** CTGT -> user name; client token -> user name; auto-login ticket -> user name. */
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> autoTickets = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    @Override
    public void register(PlatformServer server) {
        this.server = server;
        server.get(UPM + "userService/v1/userType", this::userType);
        server.get(UPM + "userService/v1/encryptParam", this::encryptParam);
        server.get(UPM + "authService/v1/verifyCodeImage", this::verifyCodeImage);
        server.post(UPM + "authService/v1/clientLogin", this::clientLogin);
        server.post(UPM + "authService/v1/autoLogin", this::autoLogin);
        server.post(UPM + "authService/v2/autoLogin", this::autoLogin);
        server.get(UPM + "userService/v1/smsVerifyCode", this::smsVerifyCode);
        server.post(UPM + "authService/v1/smsVerifyCodeLogin", this::smsLogin);
        server.get(UPM + "privilegeService/v1/menus/list", this::menus);
        server.post(UPM + "userService/v1/modifyPassword", this::modifyPassword);
        server.post("/cas/ssoService/v1/applyCT", this::applyCT);
        server.post("/cas/ssoService/v1/keepAlive", this::keepAlive);
        server.post("/cas/ssoService/v1/logoutByCTGT", this::logout);
        server.get("/core/coreService/v1/products", r -> withToken(r, () -> list(db().getAsJsonArray("products"))));
        server.get("/core/coreService/v1/service", this::service);
        server.get("/core/coreService/v2/service", this::service);
        server.post("/core/coreService/v3/services", this::services);
        server.get("/cnas/api/v1/subPlatforms", r -> ok(db().getAsJsonArray("subPlatforms")));
    }

    private JsonObject db() {
        return server.data(FILE);
    }

    // ---------------------------------------------------------------- UPM

    private JsonObject user(String name) {
        if (name == null) {
            return null;
        }
        for (JsonElement e : db().getAsJsonArray("users")) {
            if (name.equals(str(e.getAsJsonObject(), "userName"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stored salt and hash of a user's password (made from the data file's plain one at first use). */
    private synchronized String[] stored(JsonObject user) throws Exception {
        String name = str(user, "userName");
        String[] saltHash = passwords.get(name);
        if (saltHash == null) {
            String salt = Long.toHexString(random.nextLong());
            saltHash = new String[]{salt, sha256Hex(str(user, "password") + salt)};
            passwords.put(name, saltHash);
        }
        return saltHash;
    }

    private Object userType(PlatformServer.Request r) throws Exception {
        JsonObject user = user(r.query.get("userName"));
        JsonObject data = new JsonObject();
        int type = user == null ? 0 : user.has("userType") ? user.get("userType").getAsInt() : 0;
        data.addProperty("userType", type);
        if (type == 1) {
            data.addProperty("publicKey", Base64.getEncoder().encodeToString(rsa().getPublic().getEncoded()));
        }
        return ok(data);
    }

    private synchronized Object encryptParam(PlatformServer.Request r) throws Exception {
        JsonObject user = user(r.query.get("userName"));
        // a named user gets the salt of the stored password; no name asks a fresh salt for a new one
        String salt = user != null ? stored(user)[0] : Long.toHexString(random.nextLong());
        String codeId = UUID.randomUUID().toString();
        String vCode = Long.toHexString(random.nextLong());
        encryptParams.put(codeId, new String[]{vCode, salt});
        JsonObject data = new JsonObject();
        data.addProperty("codeId", codeId);
        data.addProperty("salt", salt);
        data.addProperty("vCode", vCode);
        data.addProperty("pwEncrypt", 0);
        return ok(data);
    }

    private synchronized Object verifyCodeImage(PlatformServer.Request r) throws Exception {
        String code = String.valueOf(1000 + random.nextInt(9000));
        String id = UUID.randomUUID().toString();
        verifyCodes.put(id, code);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 20, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject data = new JsonObject();
        data.addProperty("verifyCodeId", id);
        data.addProperty("base64Image", Base64.getEncoder().encodeToString(png.toByteArray()));
        return ok(data);
    }

    private synchronized Object clientLogin(PlatformServer.Request r) throws Exception {
        JsonObject body = r.json();
        String name = str(body, "userName");
        JsonObject user = user(name);
        if (user == null) {
            return error(NO_USER, "用户不存在", null);
        }
        int failed = fails.getOrDefault(name, 0);
        int threshold = db().get("verifyCodeThreshold").getAsInt();
        int maxFails = db().get("maxLoginFails").getAsInt();
        if (failed >= maxFails) {
            return error(LOCKED, "用户已锁定", failInfo(failed));
        }
        if (failed >= threshold) {
            String expected = verifyCodes.remove(String.valueOf(str(body, "verifyCodeId")));
            if (expected == null || !expected.equals(str(body, "verifyCodeValue"))) {
                return error(WRONG_VERIFY_CODE, "验证码错误", failInfo(failed));
            }
        }
        if (!passwordMatches(user, body)) {
            fails.put(name, ++failed);
            return error(failed >= maxFails ? LOCKED : WRONG_PASSWORD,
                failed >= maxFails ? "用户已锁定" : "用户名或密码错误", failInfo(failed));
        }
        fails.remove(name);
        if (user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean()) {
            String modifyId = UUID.randomUUID().toString();
            modifyIds.put(modifyId, name);
            // the login info without a ticket: the user, kept by the client for the change
            JsonObject data = new JsonObject();
            data.addProperty("userId", str(user, "userId"));
            data.addProperty("personId", str(user, "personId"));
            data.addProperty("personName", str(user, "personName"));
            data.addProperty("modifyPswId", modifyId);
            data.addProperty("globalPswStrength", 2);
            return error(MUST_CHANGE_PASSWORD, "首次登录请修改密码", data);
        }
        return ok(loginInfo(r, user));
    }

    private boolean passwordMatches(JsonObject user, JsonObject body) throws Exception {
        String sent = str(body, "password");
        if (sent == null) {
            return false;
        }
        String[] saltHash = stored(user);
        if (body.has("authType") && body.get("authType").getAsInt() == 1) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa().getPrivate());
            String plain;
            try {
                plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return false;
            }
            return sha256Hex(plain + saltHash[0]).equals(saltHash[1]);
        }
        String[] param = encryptParams.remove(String.valueOf(str(body, "codeId")));
        return param != null && sent.equals(sha256Hex(saltHash[1] + param[0]));
    }

    private JsonObject failInfo(int failed) {
        int maxFails = db().get("maxLoginFails").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("loginFailTimes", failed);
        data.addProperty("verifyCodeThreshold", db().get("verifyCodeThreshold").getAsInt());
        data.addProperty("numToLock", Math.max(0, maxFails - failed));
        data.addProperty("timeToUnlock", failed >= maxFails ? 1800L : 0L);
        return data;
    }

    /** A new login: a ticket (CTGT), an auto-login ticket and the addresses of the CAS and the core here. */
    private JsonObject loginInfo(PlatformServer.Request r, JsonObject user) {
        String name = str(user, "userName");
        String ctgt = "TGT-" + UUID.randomUUID();
        String autoTicket = UUID.randomUUID().toString();
        tickets.put(ctgt, name);
        autoTickets.put(autoTicket, name);
        String host = "http://" + r.header("Host") + "/";
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(user, "userId"));
        data.addProperty("CTGT", ctgt);
        data.addProperty("casAddr", host + "cas/");
        data.addProperty("coreAddr", host + "core/");
        data.addProperty("multiRouteId", 0);
        data.addProperty("personId", str(user, "personId"));
        data.addProperty("personName", str(user, "personName"));
        data.addProperty("autoLoginTicket", autoTicket);
        data.addProperty("userType", user.has("userType") ? user.get("userType").getAsInt() : 0);
        return data;
    }

    private synchronized Object autoLogin(PlatformServer.Request r) {
        JsonObject body = r.json();
        String name = autoTickets.get(String.valueOf(str(body, "autoLoginTicket")));
        if (name == null || !name.equals(str(body, "userName"))) {
            return error(112201738, "免登录凭证已失效", null);
        }
        return ok(loginInfo(r, user(name)));
    }

    private synchronized Object smsVerifyCode(PlatformServer.Request r) {
        String phone = r.query.get("phoneNo");
        if (userByPhone(phone) == null) {
            return error(112201745, "手机号未绑定用户", null);
        }
        // no SMS gateway here: the code is the last four digits of the phone number, reversed
        smsCodes.put(phone, new StringBuilder(phone.substring(Math.max(0, phone.length() - 4))).reverse().toString());
        return ok("");
    }

    private synchronized Object smsLogin(PlatformServer.Request r) {
        JsonObject body = r.json();
        String phone = str(body, "phoneNo");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(str(body, "smsVerifyCode"))) {
            return error(WRONG_VERIFY_CODE, "短信验证码错误", failInfo(0));
        }
        smsCodes.remove(phone);
        return ok(loginInfo(r, userByPhone(phone)));
    }

    private JsonObject userByPhone(String phone) {
        for (JsonElement e : db().getAsJsonArray("users")) {
            if (phone != null && phone.equals(str(e.getAsJsonObject(), "phoneNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized Object menus(PlatformServer.Request r) {
        String name = tokens.get(String.valueOf(r.header("token")));
        if (name == null) {
            return error(NOT_LOGGED_IN, "未登录", null);
        }
        JsonObject user = user(name);
        boolean system = "1".equals(r.query.get("type"));
        JsonObject data = new JsonObject();
        if (system) {
            data.add("menus", db().getAsJsonArray("systemMenus"));
        } else {
            data.add("menus", user.has("menus") ? user.getAsJsonArray("menus") : db().getAsJsonArray("menus"));
        }
        return ok(data);
    }

    private synchronized Object modifyPassword(PlatformServer.Request r) throws Exception {
        JsonObject body = r.json();
        int type = body.get("type").getAsInt();
        String identity = str(body, "passwordIdentity");
        String name;
        String key;
        if (type == 1) {
            // forced change: the modify id from the login is the credential
            name = modifyIds.get(identity);
            String[] param = encryptParams.remove(String.valueOf(str(body, "codeId")));
            if (name == null || param == null) {
                return error(112201746, "修改密码凭证已失效", null);
            }
            key = sha256Hex(sha256Hex(identity) + param[0]).substring(0, 16);
        } else {
            name = tokens.get(String.valueOf(r.header("token")));
            String[] param = encryptParams.remove(String.valueOf(str(body, "codeId")));
            if (name == null || param == null) {
                return error(NOT_LOGGED_IN, "未登录", null);
            }
            String expected = sha256Hex(stored(user(name))[1] + param[0]);
            if (!expected.equals(str(body, "optPassword"))) {
                return error(WRONG_OLD_PASSWORD, "原密码错误", null);
            }
            key = expected.substring(0, 16);
        }
        String iv = sha256Hex(key).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
            new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String newHash = new String(cipher.doFinal(Base64.getMimeDecoder().decode(str(body, "newPassword"))),
            StandardCharsets.UTF_8);
        passwords.put(name, new String[]{str(body, "salt"), newHash});
        modifyIds.values().remove(name);
        user(name).addProperty("mustChangePassword", false);
        return ok("");
    }

    // ---------------------------------------------------------------- CAS

    private synchronized Object applyCT(PlatformServer.Request r) {
        JsonObject body = r.json();
        String name = tickets.get(String.valueOf(str(body, "CTGT")));
        if (name == null) {
            return error(0x1f910003, "CTGT无效", null);
        }
        String token = "ST-" + UUID.randomUUID();
        tokens.put(token, name);
        JsonObject data = new JsonObject();
        data.addProperty("CT", token);
        return ok(data);
    }

    private synchronized Object keepAlive(PlatformServer.Request r) {
        String ctgt = str(r.json(), "CTGT");
        if (!tickets.containsKey(String.valueOf(ctgt))) {
            return error(0x1f910003, "CTGT无效", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("CTGT", ctgt);
        return ok(data);
    }

    private synchronized Object logout(PlatformServer.Request r) {
        String name = tickets.remove(String.valueOf(str(r.json(), "CTGT")));
        if (name != null) {
            tokens.values().removeIf(name::equals);
        }
        return ok(null);
    }

    /** Drops every login ticket (as when the platform restarts): keep-alive then fails. */
    public synchronized void expireTickets() {
        tickets.clear();
        tokens.clear();
    }

    // ---------------------------------------------------------------- core

    private interface Answer {
        Object get() throws Exception;
    }

    private synchronized Object withToken(PlatformServer.Request r, Answer answer) throws Exception {
        if (!tokens.containsKey(String.valueOf(r.header("Token")))) {
            return error(0x1f910004, "token无效", null);
        }
        return answer.get();
    }

    private Object service(PlatformServer.Request r) throws Exception {
        return withToken(r, () -> {
            JsonObject service = findService(r, r.query.get("componentId"), r.query.get("serviceType"));
            if (service == null) {
                return error(0x1f910005, "服务不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("componentId", str(service, "componentId"));
            data.addProperty("componentVersion", str(service, "componentVersion"));
            data.addProperty("serviceType", str(service, "serviceType"));
            data.addProperty("serviceNodeCode", str(service, "componentId") + "-node");
            data.add("address", service.get("address"));
            data.add("configs", service.get("configs"));
            return ok(data);
        });
    }

    private Object services(PlatformServer.Request r) throws Exception {
        return withToken(r, () -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray("services")) {
                JsonObject asked = e.getAsJsonObject();
                JsonObject service = findService(r, str(asked, "componentId"), str(asked, "serviceType"));
                if (service == null) {
                    continue;
                }
                JsonObject node = new JsonObject();
                node.addProperty("serviceNodeCode", str(service, "componentId") + "-node");
                node.add("serviceNodeAddress", service.get("address"));
                node.add("configs", service.get("configs"));
                JsonArray nodes = new JsonArray();
                nodes.add(node);
                JsonObject item = new JsonObject();
                item.addProperty("componentId", str(service, "componentId"));
                item.addProperty("componentVersion", str(service, "componentVersion"));
                item.addProperty("serviceType", str(service, "serviceType"));
                item.add("serviceNodes", nodes);
                list.add(item);
            }
            return list(list);
        });
    }

    /**
     * A component's service from the data file, its addresses pointing at this server: ip from the
     * request's host, port of this server (the push websocket's port for netProtocol "ws"), and a
     * configs entry "@context" = "/componentId" unless the data gives one.
     */
    private JsonObject findService(PlatformServer.Request r, String componentId, String serviceType) {
        for (JsonElement e : db().getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("componentId").getAsString().equals(componentId)
                || (serviceType != null && !serviceType.isEmpty() && !serviceType.equals(str(s, "serviceType")))) {
                continue;
            }
            JsonObject service = s.deepCopy();
            String host = r.header("Host");
            String ip = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
            for (JsonElement a : service.getAsJsonArray("address")) {
                JsonObject address = a.getAsJsonObject();
                address.addProperty("ip", ip);
                address.addProperty("port", "ws".equals(str(address, "netProtocol"))
                    ? EventsModule.websocketPort(server) : server.port());
            }
            if (!service.has("configs")) {
                JsonArray configs = new JsonArray();
                JsonObject context = new JsonObject();
                context.addProperty("key", "@context");
                context.addProperty("value", "/" + componentId);
                configs.add(context);
                service.add("configs", configs);
            }
            return service;
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private synchronized KeyPair rsa() throws Exception {
        if (rsa == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        }
        return rsa;
    }

    static String sha256Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static JsonObject list(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.add("data", PlatformServer.GSON.toJsonTree(data));
        return answer;
    }

    private static JsonObject error(int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", String.valueOf(code));
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
