/*
 * Stand-in for the site components' server paths: attendance and worker gathering (ccms,
 * absolute /ccms/api/...), environment monitoring (envms), helmets (ihms) and the special-task /
 * progress pages (insmas). Answers are computed from platform/site.json and from what clients send
 * (kept in memory). The envms and ihms paths are served with and without their component name in
 * front, whichever context path the service address carries.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SiteModule implements PlatformServer.Module {
    private static final String FILE = "site.json";
    private PlatformServer server;
    private int nextId = 100;
    private final Map<String, byte[]> faces = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public void register(PlatformServer s) {
        server = s;
        for (String base : new String[]{"", "/ccms", "/envms", "/ihms"}) {
            s.get(base + "/api/wisManageService/v1/getSites", this::sites);
        }
        String ccms = "/ccms/api/";
        s.get(ccms + "construction/v1/list/unit", r -> ok(filter(arr("units"), "siteUuid", r.query.get("siteUuid"))));
        s.get(ccms + "construction/v1/list/team", r -> ok(filter(filter(arr("teams"), "siteUuid", r.query.get("siteUuid")),
                "unitUuid", r.query.get("unitUuid"))));
        s.get(ccms + "attendance/v1/getApiAttendanceDetailStatistics", this::statistics);
        s.get(ccms + "attendance/v1/getApiSimpleAttendanceDetail", this::attendanceDetail);
        s.get(ccms + "attendance/v1/listApiAttendancePresentStatistics", r -> {
            JsonElement trend = db().getAsJsonObject("presentTrend").get(r.query.getOrDefault("siteUuid", ""));
            return ok(trend == null ? new JsonArray() : trend);
        });
        s.get(ccms + "attendance/v1/listApiUnitAttendanceOnlineStatistics", r -> ok(online(r, "unitName", "unitUuid")));
        s.get(ccms + "attendance/v1/listApiWorkAttendanceOnlineStatistics", r -> ok(online(r, "workName", "workTypeUuid")));
        s.get(ccms + "worker/v1/listPersonV2", this::persons);
        s.get(ccms + "worker/v1/queryPerson", r -> {
            JsonObject p = find(arr("persons"), "workerTeamRelationUuid", r.query.get("workerTeamRelationUuid"));
            return p == null ? fail("人员不存在") : ok(p);
        });
        s.post(ccms + "worker/v1/addPerson", this::addPerson);
        s.post(ccms + "worker/v1/updatePerson", this::updatePerson);
        s.post(ccms + "worker/v1/batchUploadPersonFacePhoto", this::uploadFaces);
        s.get(ccms + "worker/v1/updateFaceUploadStatus", this::faceStatus);
        s.get("/ccms/face/*", r -> {
            byte[] face = faces.get(r.path.substring("/ccms/face/".length()).replace(".jpg", ""));
            return face == null ? new PlatformServer.Status(404, "{\"code\":\"404\",\"msg\":\"no such picture\"}") : face;
        });
        s.get(ccms + "worker/v1/listWorkerTypeDataDictionary", r -> ok(arr("workerTypes")));
        s.get(ccms + "workType/v1/getWorkTypePage", r -> {
            JsonArray list = like(arr("workTypes"), "workName", r.query.get("workName"));
            return ok(page(list, r, "pageNo"));
        });
        s.get(ccms + "workType/v1/getWorkTypesByWorkClass", r -> ok(like(filter(arr("workTypes"), "workClass",
                r.query.get("workClass")), "workName", r.query.get("workName"))));
        for (String base : new String[]{"", "/envms", "/ihms"}) {
            s.get(base + "/api/resources/v1/unites", r -> ok(wrapList(filter(arr("units"), "siteUuid", r.query.get("regionIndexCode")))));
            s.get(base + "/api/resources/v1/teams", r -> ok(wrapList(filter(filter(arr("teams"), "siteUuid",
                    r.query.get("regionIndexCode")), "unitUuid", r.query.get("unitUuid")))));
        }
        for (String base : new String[]{"", "/envms"}) {
            String envms = base + "/api/v1/mobile/data/";
            s.get(envms + "original/newInfo", this::newestReadings);
            s.get(envms + "device/list", r -> ok(limits(r.query.get("regionCode"))));
            s.get(envms + "original/pageList", r -> readings(r, true));
            s.post(envms + "original/pageList", r -> readings(r, true));
            s.get(envms + "original/list", r -> readings(r, false));
            s.post(envms + "original/list", r -> readings(r, false));
        }
        for (String base : new String[]{"", "/ihms"}) {
            String ihms = base + "/api/v1/mobile/helmet/";
            s.get(ihms + "wearInfo", this::wearInfo);
            s.get(ihms + "wearTrend", this::wearTrend);
            s.get(ihms + "pageList", this::helmets);
            s.get(ihms + "status", r -> {
                JsonArray list = new JsonArray();
                for (JsonElement e : arr("helmetStates")) {
                    JsonObject st = e.getAsJsonObject().deepCopy();
                    st.addProperty("name", st.get("statusName").getAsString());
                    list.add(st);
                }
                return ok(wrapList(list));
            });
            s.get(ihms + "workTypes", r -> {
                JsonArray list = new JsonArray();
                for (JsonElement e : arr("workTypes")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("uuid", e.getAsJsonObject().get("uuid").getAsString());
                    t.addProperty("name", e.getAsJsonObject().get("workName").getAsString());
                    list.add(t);
                }
                return ok(wrapList(list));
            });
        }
        s.get("/insmas/app/checkTaskExecution", r -> page("专项任务执行", "checkTasks", r.query.get("checkTaskId")));
        s.get("/insmas/app/taskProcess", r -> page("进度管理", "progress", null));
    }

    // ---- common

    private JsonObject db() {
        return server.data(FILE);
    }

    private JsonArray arr(String name) {
        return db().getAsJsonArray(name);
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "success");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : PlatformServer.GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0x00c10001");
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Rows whose key equals the value; all rows when no value is given. */
    private static JsonArray filter(JsonArray in, String key, String value) {
        if (empty(value)) {
            return in;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Rows whose key contains the text; all rows when no text is given. */
    private static JsonArray like(JsonArray in, String key, String text) {
        if (empty(text)) {
            return in;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (str(e.getAsJsonObject(), key).contains(text)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray in, String key, String value) {
        JsonArray found = empty(value) ? new JsonArray() : filter(in, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject wrapList(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", list.size());
        return o;
    }

    private static int intParam(PlatformServer.Request r, String key, int def) {
        String v = r.query.containsKey(key) ? r.query.get(key) : str(r.json(), key);
        try {
            return empty(v) ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page of rows: list, pageNo, pageSize, total, totalPage. */
    private static JsonObject page(JsonArray all, PlatformServer.Request r, String pageKey) {
        int pageNo = Math.max(1, intParam(r, pageKey, 1));
        int pageSize = Math.max(1, intParam(r, "pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        o.addProperty("hasNext", pageNo * pageSize < all.size());
        return o;
    }

    private JsonObject sites(PlatformServer.Request r) {
        return ok(page(like(arr("sites"), "name", r.query.get("name")), r, "pageNo"));
    }

    private String nameOf(String array, String uuid) {
        JsonObject o = find(arr(array), "uuid", uuid);
        return o == null ? "" : str(o, "name");
    }

    // ---- attendance

    /** Attendance rows of a person within [startDate, endDate] (yyyy-MM-dd, both optional). */
    private List<JsonObject> records(String personUuid, String start, String end, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("attendance")) {
            JsonObject a = e.getAsJsonObject();
            String date = str(a, "date");
            if (personUuid.equals(str(a, "personUuid")) && (empty(start) || date.compareTo(start) >= 0)
                    && (empty(end) || date.compareTo(end) <= 0) && (empty(status) || status.equals(str(a, "attendanceStatus")))) {
                out.add(a);
            }
        }
        return out;
    }

    private static String hours(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject a : rows) {
            sum += Double.parseDouble(str(a, "actualWorkTime"));
        }
        return String.format(java.util.Locale.ROOT, "%.1f", sum);
    }

    private JsonObject statistics(PlatformServer.Request r) {
        Map<String, String> q = r.query;
        if (empty(q.get("siteUuid"))) {
            return fail("缺少工地");
        }
        JsonArray persons = like(filter(filter(filter(filter(arr("persons"), "siteUuid", q.get("siteUuid")),
                "unitUuid", q.get("unitUuid")), "teamUuid", q.get("teamUuid")), "workTypeUuid", q.get("workUuid")),
                "personName", q.get("workerName"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : persons) {
            JsonObject p = e.getAsJsonObject();
            List<JsonObject> recs = records(str(p, "personUuid"), q.get("startDate"), q.get("endDate"), null);
            JsonObject row = new JsonObject();
            row.addProperty("siteUuid", str(p, "siteUuid"));
            row.addProperty("siteName", nameOf("sites", str(p, "siteUuid")));
            row.addProperty("unitUuid", str(p, "unitUuid"));
            row.addProperty("unitName", nameOf("units", str(p, "unitUuid")));
            row.addProperty("teamUuid", str(p, "teamUuid"));
            row.addProperty("teamName", nameOf("teams", str(p, "teamUuid")));
            row.addProperty("workUuid", str(p, "workTypeUuid"));
            row.addProperty("workName", str(p, "workTypeName"));
            row.addProperty("workerUuid", str(p, "personUuid"));
            row.addProperty("workerName", str(p, "personName"));
            row.addProperty("attendanceDays", String.valueOf(recs.size()));
            row.addProperty("attendanceHours", hours(recs));
            rows.add(row);
        }
        JsonObject pg = page(rows, r, "pageNo");
        JsonObject data = new JsonObject();
        data.add("list", pg.get("list"));
        data.add("hasNext", pg.get("hasNext"));
        return ok(data);
    }

    private JsonObject attendanceDetail(PlatformServer.Request r) {
        Map<String, String> q = r.query;
        JsonObject p = find(arr("persons"), "personUuid", q.get("workerUuid"));
        if (p == null) {
            return fail("人员不存在");
        }
        List<JsonObject> recs = records(str(p, "personUuid"), q.get("startDate"), q.get("endDate"), q.get("attendanceStatus"));
        JsonArray rows = new JsonArray();
        for (JsonObject a : recs) {
            JsonObject row = new JsonObject();
            row.addProperty("attendanceDate", str(a, "date"));
            row.addProperty("checkInTime", str(a, "checkInTime"));
            row.addProperty("checkOutTime", str(a, "checkOutTime"));
            row.addProperty("actualWorkTime", str(a, "actualWorkTime"));
            row.addProperty("attendanceStatus", str(a, "attendanceStatus"));
            rows.add(row);
        }
        JsonObject pg = page(rows, r, "pageNo");
        List<JsonObject> all = records(str(p, "personUuid"), q.get("startDate"), q.get("endDate"), null);
        JsonObject data = new JsonObject();
        data.add("list", pg.get("list"));
        data.add("hasNext", pg.get("hasNext"));
        data.addProperty("workerName", str(p, "personName"));
        data.addProperty("workName", str(p, "workTypeName"));
        data.addProperty("attendanceDays", String.valueOf(all.size()));
        data.addProperty("attendanceHours", hours(all));
        return ok(data);
    }

    /** People on a site now, counted by the person's unit or work type. */
    private JsonArray online(PlatformServer.Request r, String nameKey, String groupKey) {
        String site = r.query.getOrDefault("siteUuid", "");
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement e : arr("present")) {
            JsonObject p = find(arr("persons"), "personUuid", str(e.getAsJsonObject(), "personUuid"));
            if (p == null || !site.equals(str(p, "siteUuid"))) {
                continue;
            }
            String group = str(p, groupKey);
            counts.merge(group, 1, Integer::sum);
            names.put(group, "unitUuid".equals(groupKey) ? nameOf("units", group) : str(p, "workTypeName"));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(nameKey, names.get(c.getKey()));
            o.addProperty("amount", c.getValue());
            o.addProperty("item", c.getKey());
            out.add(o);
        }
        return out;
    }

    // ---- workers

    private JsonObject persons(PlatformServer.Request r) {
        Map<String, String> q = r.query;
        JsonArray list = like(filter(filter(filter(arr("persons"), "siteUuid", q.get("siteUuid")), "unitUuid",
                q.get("unitUuid")), "teamUuid", q.get("teamUuid")), "personName", q.get("personName"));
        list = filter(list, "faceStatus", q.get("faceStatus"));
        return ok(page(list, r, "pageNo"));
    }

    private synchronized JsonObject addPerson(PlatformServer.Request r) {
        JsonObject body = r.json();
        if (empty(str(body, "personName")) || empty(str(body, "siteUuid"))) {
            return fail("人员信息不完整");
        }
        int id = nextId++;
        body.addProperty("personUuid", "p-" + id);
        body.addProperty("workerTeamRelationUuid", "r-" + id);
        if (!body.has("faceStatus")) {
            body.addProperty("faceStatus", 0);
        }
        arr("persons").add(body);
        return ok(new JsonObject());
    }

    private synchronized JsonObject updatePerson(PlatformServer.Request r) {
        JsonObject body = r.json();
        JsonObject p = find(arr("persons"), "workerTeamRelationUuid", str(body, "workerTeamRelationUuid"));
        if (p == null) {
            return fail("人员不存在");
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            // the face and its state change only by upload (the form hands back what it read)
            if (!e.getValue().isJsonNull() && !e.getKey().startsWith("face")) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return ok(new JsonObject());
    }

    /** Stores each Base64 photo in memory and hands back its address, where GET /ccms/face/ serves it. */
    private synchronized JsonObject uploadFaces(PlatformServer.Request r) {
        JsonArray photos = r.json().getAsJsonArray("personFacePhotoReqVos");
        if (photos == null || photos.size() == 0) {
            return fail("没有人脸照片");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : photos) {
            JsonObject photo = e.getAsJsonObject();
            JsonObject p = find(arr("persons"), "personUuid", str(photo, "personUuid"));
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(str(photo, "facePhotoBase64Data"));
            } catch (IllegalArgumentException ex) {
                return fail("照片格式错误");
            }
            if (p == null || bytes.length == 0) {
                return fail("照片上传失败");
            }
            faces.put(str(p, "personUuid"), bytes);
            String host = r.header("Host") == null ? "127.0.0.1" : r.header("Host");
            String url = "http://" + host + "/ccms/face/" + str(p, "personUuid") + ".jpg";
            p.addProperty("facePhotoUrl", url);
            p.addProperty("faceFullPhotoUrl", url);
            p.addProperty("faceBytes", bytes.length);
            p.addProperty("faceStatus", 2);
            JsonObject o = new JsonObject();
            o.addProperty("personUuid", str(p, "personUuid"));
            o.addProperty("pictureFullUrl", url);
            out.add(o);
        }
        return ok(out);
    }

    private synchronized JsonObject faceStatus(PlatformServer.Request r) {
        JsonObject p = find(arr("persons"), "personUuid", r.query.get("personUuid"));
        if (p == null) {
            return fail("人员不存在");
        }
        p.addProperty("faceStatus", intParam(r, "faceStatus", 0));
        return ok(new JsonObject());
    }

    // ---- environment

    private JsonArray devicesOf(String site) {
        return filter(arr("devices"), "siteUuid", empty(site) ? "-" : site);
    }

    private JsonArray limits(String site) {
        JsonArray out = new JsonArray();
        for (JsonElement e : devicesOf(site)) {
            JsonObject d = e.getAsJsonObject();
            JsonObject o = d.getAsJsonObject("limits").deepCopy();
            o.addProperty("deviceCode", str(d, "deviceCode"));
            o.addProperty("deviceName", str(d, "deviceName"));
            out.add(o);
        }
        return out;
    }

    /** A reading in the app's shape; each status is the multiple of the upper limit, 0 within it. */
    private JsonObject reading(JsonObject read) {
        JsonObject device = find(arr("devices"), "deviceCode", str(read, "deviceCode"));
        JsonObject lim = device.getAsJsonObject("limits");
        JsonObject o = new JsonObject();
        o.addProperty("deviceCode", str(device, "deviceCode"));
        o.addProperty("deviceName", str(device, "deviceName"));
        o.addProperty("deviceTime", str(read, "deviceTime"));
        String[][] keys = {{"pm25", "pm25", "pm25High"}, {"pm10", "pm10", "pm10High"}, {"noise", "noise", "noiseHigh"},
                {"tem", "tem", "temHigh"}, {"humidity", "humidity", "humidityHigh"}, {"windSpeed", "windSpeed", "windHigh"},
                {"airPressure", "airPressure", "airHigh"}};
        int status = 0;
        for (String[] k : keys) {
            double v = read.get(k[1]).getAsDouble();
            double high = lim.get(k[2]).getAsDouble();
            double over = v > high ? Math.round(v / high * 10) / 10.0 : 0;
            if (over > 0) {
                status = 1;
            }
            o.addProperty(k[0] + "Value", String.valueOf(v));
            o.addProperty(k[0] + "Status", over);
        }
        o.addProperty("windDirection", str(read, "windDirection"));
        o.addProperty("status", status);
        return o;
    }

    private JsonObject newestReadings(PlatformServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement d : devicesOf(r.query.get("regionCode"))) {
            JsonObject newest = null;
            for (JsonElement e : filter(arr("readings"), "deviceCode", str(d.getAsJsonObject(), "deviceCode"))) {
                if (newest == null || str(e.getAsJsonObject(), "deviceTime").compareTo(str(newest, "deviceTime")) > 0) {
                    newest = e.getAsJsonObject();
                }
            }
            if (newest != null) {
                out.add(reading(newest));
            }
        }
        return ok(out);
    }

    /** Readings of a device in a time range: GET with startTime (envms 1.0.0) or POST with ISO beginTime. */
    private JsonObject readings(PlatformServer.Request r, boolean paged) {
        JsonObject params = r.json();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            params.addProperty(e.getKey(), e.getValue());
        }
        String code = str(params, "deviceCode");
        if (empty(code)) {
            return fail("缺少设备");
        }
        String start = plainTime(str(params, "GET".equals(r.method) ? "startTime" : "beginTime"));
        String end = plainTime(str(params, "endTime"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : filter(arr("readings"), "deviceCode", code)) {
            String t = str(e.getAsJsonObject(), "deviceTime");
            if ((empty(start) || t.compareTo(start) >= 0) && (empty(end) || t.compareTo(end) <= 0)) {
                rows.add(reading(e.getAsJsonObject()));
            }
        }
        if (!paged) {
            return ok(wrapList(rows));
        }
        return ok(page(rows, r, "currentPage"));
    }

    /** "2026-12-12T08:00:00.000+08:00" or "2026-12-12 08:00:00" to "2026-12-12 08:00:00". */
    private static String plainTime(String t) {
        if (empty(t)) {
            return t;
        }
        t = t.replace('T', ' ');
        return t.length() > 19 ? t.substring(0, 19) : t;
    }

    // ---- helmets

    private JsonArray helmetsOf(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("helmets")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject p = find(arr("persons"), "personUuid", str(h, "personUuid"));
            if (p == null || !matches(p, "siteUuid", q.get("regionIndexCode")) || !matches(p, "unitUuid", q.get("unitUuid"))
                    || !matches(p, "teamUuid", q.get("teamUuid")) || !matches(p, "workTypeUuid", q.get("workTypeUuid"))
                    || !matches(h, "hatStatus", q.get("hatStatus"))) {
                continue;
            }
            String keyword = q.get("keyword");
            if (!empty(keyword) && !str(p, "personName").contains(keyword) && !str(h, "serialNo").contains(keyword)) {
                continue;
            }
            JsonObject o = h.deepCopy();
            o.addProperty("personName", str(p, "personName"));
            o.addProperty("workerTypeName", str(p, "workTypeName"));
            o.addProperty("unitName", nameOf("units", str(p, "unitUuid")));
            o.addProperty("teamName", nameOf("teams", str(p, "teamUuid")));
            JsonObject state = find(arr("helmetStates"), "hatStatus", str(h, "hatStatus"));
            o.addProperty("statusName", state == null ? "" : str(state, "statusName"));
            out.add(o);
        }
        return out;
    }

    private static boolean matches(JsonObject o, String key, String value) {
        return empty(value) || java.util.Arrays.asList(value.split(",")).contains(str(o, key));
    }

    private JsonObject wearInfo(PlatformServer.Request r) {
        if (empty(r.query.get("regionIndexCode"))) {
            return fail("缺少工地");
        }
        JsonArray helmets = helmetsOf(r.query);
        int online = 0;
        int worn = 0;
        Map<String, Integer> byState = new LinkedHashMap<>();
        for (JsonElement e : helmets) {
            String s = str(e.getAsJsonObject(), "hatStatus");
            byState.merge(s, 1, Integer::sum);
            if (!"0".equals(s)) {
                online++;
            }
            if ("1".equals(s) || "3".equals(s)) {
                worn++;
            }
        }
        JsonArray pie = new JsonArray();
        for (JsonElement e : arr("helmetStates")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", str(st, "statusName"));
            o.addProperty("hatStatus", str(st, "hatStatus"));
            o.addProperty("value", byState.getOrDefault(str(st, "hatStatus"), 0));
            pie.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalNum", helmets.size());
        data.add("wearRate", percent(worn, online));
        data.add("onlinePieChart", percent(online, helmets.size()));
        data.add("statusPieChart", pie);
        return ok(data);
    }

    private static JsonObject percent(int part, int whole) {
        JsonObject o = new JsonObject();
        o.addProperty("percent", whole == 0 ? "" : Math.round(part * 100.0 / whole) + "%");
        return o;
    }

    private JsonObject wearTrend(PlatformServer.Request r) {
        JsonObject trend = db().getAsJsonObject("wearTrend");
        JsonArray values = new JsonArray();
        for (JsonElement e : trend.getAsJsonArray("rates")) {
            values.add(String.valueOf(Math.round(e.getAsDouble() * 100)));
        }
        JsonObject row = new JsonObject();
        row.addProperty("name", "佩戴率");
        row.add("yValueList", values);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject data = new JsonObject();
        data.add("xValue", trend.getAsJsonArray("xValue"));
        data.add("rows", rows);
        return ok(data);
    }

    private JsonObject helmets(PlatformServer.Request r) {
        return ok(page(helmetsOf(r.query), r, "pageNo"));
    }

    // ---- insmas pages

    /** A plain page listing the rows of a data array (a checkTaskId shows that task only). */
    private String page(String title, String array, String id) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3><ul>");
        for (JsonElement e : arr(array)) {
            JsonObject o = e.getAsJsonObject();
            if (!empty(id) && !id.equals(str(o, "checkTaskId"))) {
                continue;
            }
            html.append("<li>").append(str(o, "name")).append(' ')
                    .append(o.has("status") ? str(o, "status") : str(o, "percent") + "%").append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
