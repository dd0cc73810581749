/*
 * Stand-in paths of the platform's video components (vms, the streaming gateway vnsc, storage
 * sac, the resource directory irds, the user service's resource privileges, and the access
 * service dac/daf that passes PTZ commands to a camera), answered from
 * platform/video.json: regions, cameras, the daily recording and picture times, presets and the
 * privilege codes each camera (and its encoding device) grants. Presets that clients change, and
 * what each camera was last told to do (move, preset, zoom), are kept in memory. Each path is
 * served under every video component's context, so the app finds it whichever address the
 * platform hands out for the component it asks.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class VideoModule implements PlatformServer.Module {

    static final String[] CONTEXTS = {"/vms/", "/vnsc/", "/sac/", "/irds/", "/isupm/"};
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    /** Error code the video component gives for an unknown camera. */
    static final String ERR_NO_CAMERA = "0x00072001";
    static final String ERR_PARAM = "0x00072002";

    private PlatformServer server;

    @Override
    public void register(PlatformServer server) {
        this.server = server;
        both("POST", "api/v1/regions/searches", this::regions);
        both("GET", "api/v1/regions/searches", this::regions);
        both("POST", "service/rs/v2/regionCatalog/subNodes", this::regions);
        both("POST", "api/v1/regions/onlineCameras", this::onlineCameras);
        both("POST", "api/v1/channels/searches", this::channels);
        both("GET", "api/v1/channels/searches", this::channels);
        both("POST", "api/v2/channelExtInfo/searches", this::channels);
        both("POST", "api/v1/cameras/recLocations/searches", this::channels);
        both("POST", "service/rs/v1/preview/mobile/getPreviewParam", this::previewParam);
        both("POST", "service/rs/v1/talk/mobile/getTalkParam", this::talkParam);
        both("POST", "service/rs/v1/playback/mobile/getPlaybackParam", this::playbackParam);
        both("GET", "service/rs/v1/record/monthRecord", this::monthRecord);
        both("GET", "api/v1/currentTime", r -> ok(obj("currentTime", now().format(ISO))));
        both("GET", "api/privilegeService/v1/resources/privilegecodes", this::privileges);
        both("GET", "api/v1/presetPoints", this::presets);
        both("POST", "api/v1/presetPoints/update", this::updatePreset);
        both("POST", "api/v1/presetPoints/delete", this::deletePreset);
        both("POST", "api/v1/cameras/pictures/searches", this::pictureCameras);
        both("POST", "api/v1/pictureInfos", this::pictures);
        server.route("GET", "/vms/pictures/*", this::pictureFile);
        server.route("GET", "/dac/dms/v2/das", this::das);
        server.route("POST", "/daf/v1/transparentchannel", this::transparentChannel);
    }

    private void both(String method, String path, PlatformServer.Handler handler) {
        for (String context : CONTEXTS) {
            server.route(method, context + path, handler);
        }
    }

    private JsonObject data() {
        return server.data("video.json");
    }

    /** Where "now" comes from. */
    static Clock clock = Clock.systemDefaultZone();

    static OffsetDateTime now() {
        return OffsetDateTime.now(clock);
    }

    // ---- answers ----

    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.add("data", PlatformServer.GSON.toJsonTree(data));
        return answer;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, PlatformServer.GSON.toJsonTree(value));
        return o;
    }

    /** Query and body parameters together. */
    static JsonObject params(PlatformServer.Request request) {
        JsonObject p = request.json();
        for (Map.Entry<String, String> e : request.query.entrySet()) {
            if (!p.has(e.getKey())) {
                p.addProperty(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsString());
            }
        } else if (e != null && e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** One page of items: {pageNo, pageSize, total, list}. */
    static JsonObject page(List<JsonObject> items, int pageNo, int pageSize) {
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", items.size());
        JsonArray list = new JsonArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = Math.max(0, from); i < Math.min(items.size(), from + pageSize); i++) {
            list.add(items.get(i));
        }
        page.add("list", list);
        return page;
    }

    // ---- regions and cameras ----

    private List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject camera(String indexCode) {
        for (JsonObject c : all("cameras")) {
            if (c.get("indexCode").getAsString().equals(indexCode)) {
                return c;
            }
        }
        return null;
    }

    /** Cameras in the region and the regions below it. */
    private List<JsonObject> camerasUnder(String regionIndexCode) {
        List<String> regions = new ArrayList<>();
        regions.add(regionIndexCode);
        for (int i = 0; i < regions.size(); i++) {
            for (JsonObject r : all("regions")) {
                if (regions.get(i).equals(str(r, "parentIndexCode"))) {
                    regions.add(str(r, "indexCode"));
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("cameras")) {
            if (regions.contains(str(c, "regionIndexCode"))) {
                out.add(c);
            }
        }
        return out;
    }

    private String pathName(String regionIndexCode) {
        StringBuilder path = new StringBuilder();
        String code = regionIndexCode;
        while (code != null && !"-1".equals(code)) {
            JsonObject region = null;
            for (JsonObject r : all("regions")) {
                if (code.equals(str(r, "indexCode"))) {
                    region = r;
                }
            }
            if (region == null) {
                break;
            }
            path.insert(0, "/" + str(region, "name"));
            code = str(region, "parentIndexCode");
        }
        return path.length() == 0 ? "" : path.substring(1);
    }

    private JsonObject regionAnswer(JsonObject region) {
        JsonObject r = region.deepCopy();
        String code = str(region, "indexCode");
        r.addProperty("regionIndexCode", code);
        r.addProperty("isCascade", 0);
        r.addProperty("cascadeType", 0);
        r.addProperty("regionPath", pathName(code));
        List<JsonObject> cameras = camerasUnder(code);
        int online = 0;
        for (JsonObject c : cameras) {
            online += num(c, "onlineStatus", 0) == 1 ? 1 : 0;
        }
        r.addProperty("cameraNumber", cameras.size());
        r.addProperty("onlineNumber", online);
        return r;
    }

    private JsonObject cameraAnswer(JsonObject camera) {
        JsonObject c = camera.deepCopy();
        c.addProperty("resourceType", "camera");
        c.addProperty("parentIndexCode", str(camera, "deviceIndexCode"));
        c.addProperty("pathName", pathName(str(camera, "regionIndexCode")));
        c.addProperty("cameraName", str(camera, "name"));
        c.addProperty("cameraIndexCode", str(camera, "indexCode"));
        c.addProperty("isCascade", 0);
        return c;
    }

    /** Root region (root=true or parent "-1") or the children of a parent, paged. */
    Object regions(PlatformServer.Request request) {
        JsonObject p = params(request);
        int pageNo = num(p, "pageNo", 1);
        int pageSize = num(p, "pageSize", 1000);
        if (pageNo < 1 || pageSize < 1) {
            return fail(ERR_PARAM, "pageNo/pageSize");
        }
        String parent = "true".equals(str(p, "root")) ? "-1" : str(p, "parentIndexCode");
        if (parent == null) {
            parent = "-1";
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all("regions")) {
            if (parent.equals(str(r, "parentIndexCode"))) {
                out.add(regionAnswer(r));
            }
        }
        return ok(page(out, pageNo, pageSize));
    }

    Object onlineCameras(PlatformServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject r : all("regions")) {
            JsonObject a = regionAnswer(r);
            JsonObject item = new JsonObject();
            item.addProperty("regionIndexCode", str(a, "indexCode"));
            item.add("cameraNumber", a.get("cameraNumber"));
            item.add("onlineNumber", a.get("onlineNumber"));
            list.add(item);
        }
        return ok(obj("onlineCameraList", list));
    }

    /** Cameras by region, by index codes or by a name search, paged. */
    Object channels(PlatformServer.Request request) {
        JsonObject p = params(request);
        int pageNo = num(p, "pageNo", 1);
        int pageSize = num(p, "pageSize", 50);
        if (pageNo < 1 || pageSize < 1) {
            return fail(ERR_PARAM, "pageNo/pageSize");
        }
        List<String> codes = list(p, "resourceIndexCodes");
        String region = str(p, "regionIndexCode");
        String name = str(p, "searchName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("cameras")) {
            boolean match;
            if (!codes.isEmpty()) {
                match = codes.contains(str(c, "indexCode"));
            } else if (region != null) {
                match = region.equals(str(c, "regionIndexCode"));
            } else {
                match = name == null || str(c, "name").contains(name);
            }
            if (match) {
                out.add(cameraAnswer(c));
            }
        }
        return ok(page(out, pageNo, pageSize));
    }

    private Object streamParam(PlatformServer.Request request, String kind) {
        JsonObject p = params(request);
        String code = str(p, "indexCode") != null ? str(p, "indexCode") : str(p, "cameraIndexCode");
        JsonObject camera = code == null ? null : camera(code);
        if (camera == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        if (num(camera, "onlineStatus", 0) != 1) {
            return fail("0x00072003", "camera offline");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "rtsp://127.0.0.1:554/" + kind + "/" + code + "?streamType=" + num(p, "streamType", 0));
        answer.addProperty("token", Integer.toHexString((code + kind).hashCode()));
        return answer;
    }

    Object previewParam(PlatformServer.Request request) {
        Object answer = streamParam(request, "preview");
        return answer instanceof JsonObject && ((JsonObject) answer).has("url") ? ok(answer) : answer;
    }

    Object talkParam(PlatformServer.Request request) {
        JsonObject p = params(request);
        JsonObject camera = camera(str(p, "cameraIndexCode"));
        if (camera == null || !("" + str(camera, "capability")).contains("@talk@")) {
            return fail(ERR_NO_CAMERA, "no talk channel");
        }
        return ok(streamParam(request, "talk"));
    }

    /** The camera's recordings between startTime and endTime: the daily times from "since" on. */
    Object playbackParam(PlatformServer.Request request) {
        JsonObject p = params(request);
        JsonObject camera = camera(str(p, "indexCode"));
        if (camera == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        OffsetDateTime from;
        OffsetDateTime to;
        try {
            from = OffsetDateTime.parse(str(p, "startTime"));
            to = OffsetDateTime.parse(str(p, "endTime"));
        } catch (RuntimeException e) {
            return fail(ERR_PARAM, "startTime/endTime");
        }
        JsonArray segments = new JsonArray();
        for (OffsetDateTime[] segment : recordings(from, to)) {
            JsonObject s = new JsonObject();
            s.addProperty("beginTime", segment[0].withOffsetSameInstant(now().getOffset()).format(ISO));
            s.addProperty("endTime", segment[1].withOffsetSameInstant(now().getOffset()).format(ISO));
            segments.add(s);
        }
        JsonObject answer = new JsonObject();
        answer.add("segmentList", segments);
        answer.addProperty("prefix", "rtsp://127.0.0.1:554/playback/" + str(camera, "indexCode"));
        answer.addProperty("token", Integer.toHexString(str(camera, "indexCode").hashCode()));
        return ok(answer);
    }

    /** Recording segments cut to [from, to], up to now. */
    List<OffsetDateTime[]> recordings(OffsetDateTime from, OffsetDateTime to) {
        JsonObject records = data().getAsJsonObject("records");
        LocalDate since = LocalDate.parse(str(records, "since"));
        OffsetDateTime end = to.isAfter(now()) ? now() : to;
        List<OffsetDateTime[]> out = new ArrayList<>();
        ZoneId zone = now().getOffset();
        for (LocalDate day = from.atZoneSameInstant(zone).toLocalDate(); !day.isAfter(end.atZoneSameInstant(zone).toLocalDate());
             day = day.plusDays(1)) {
            if (day.isBefore(since)) {
                continue;
            }
            for (JsonElement e : records.getAsJsonArray("daily")) {
                JsonArray span = e.getAsJsonArray();
                OffsetDateTime b = LocalDateTime.of(day, LocalTime.parse(span.get(0).getAsString())).atZone(zone).toOffsetDateTime();
                OffsetDateTime f = LocalDateTime.of(day, LocalTime.parse(span.get(1).getAsString())).atZone(zone).toOffsetDateTime();
                if (b.isBefore(from)) {
                    b = from;
                }
                if (f.isAfter(end)) {
                    f = end;
                }
                if (b.isBefore(f)) {
                    out.add(new OffsetDateTime[]{b, f});
                }
            }
        }
        return out;
    }

    /** One flag a day of the month, comma separated: "1" when the day has recordings. */
    Object monthRecord(PlatformServer.Request request) {
        JsonObject p = params(request);
        if (camera(str(p, "cameraIndexCode")) == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        int year = num(p, "year", 0);
        int month = num(p, "month", 0);
        if (year < 1970 || month < 1 || month > 12) {
            return fail(ERR_PARAM, "year/month");
        }
        ZoneId zone = now().getOffset();
        LocalDate first = LocalDate.of(year, month, 1);
        StringBuilder result = new StringBuilder();
        for (LocalDate day = first; day.getMonthValue() == month; day = day.plusDays(1)) {
            OffsetDateTime from = day.atStartOfDay(zone).toOffsetDateTime();
            result.append(result.length() == 0 ? "" : ",").append(recordings(from, from.plusDays(1)).isEmpty() ? '0' : '1');
        }
        return ok(obj("result", result.toString()));
    }

    /** The codes a camera grants, or an encoding device (resourceType encodeDevice): those its cameras grant. */
    Object privileges(PlatformServer.Request request) {
        JsonObject p = params(request);
        String code = str(p, "resourceIndexCode");
        boolean device = "encodeDevice".equals(str(p, "resourceType"));
        StringBuilder capability = new StringBuilder();
        for (JsonObject c : all("cameras")) {
            if (String.valueOf(code).equals(str(c, device ? "deviceIndexCode" : "indexCode"))) {
                capability.append(str(c, "capability"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("privileges")) {
            String c = e.getAsString();
            boolean needs = c.equals("ptzControl") || c.equals("intercom");
            if (capability.length() > 0 && (!needs || capability.toString().contains(c.equals("ptzControl") ? "@ptz@" : "@talk@"))) {
                list.add(c);
            }
        }
        return ok(obj("list", list));
    }

    // ---- presets ----

    private JsonArray presetsOf(String camera) {
        JsonObject all = data().getAsJsonObject("presets");
        if (!all.has(camera)) {
            all.add(camera, new JsonArray());
        }
        return all.getAsJsonArray(camera);
    }

    Object presets(PlatformServer.Request request) {
        String code = str(params(request), "cameraIndexCode");
        if (camera(code) == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        JsonArray presets = new JsonArray();
        for (JsonElement e : presetsOf(code)) {
            JsonObject preset = e.getAsJsonObject().deepCopy();
            preset.addProperty("cameraIndexCode", code);
            presets.add(preset);
        }
        return ok(obj("presets", presets));
    }

    Object updatePreset(PlatformServer.Request request) {
        JsonObject p = params(request);
        String code = str(p, "cameraIndexCode");
        int index = num(p, "presetPointIndex", -1);
        String name = str(p, "presetPointName");
        if (camera(code) == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        if (index < 1 || index > 256 || name == null || name.trim().isEmpty()) {
            return fail(ERR_PARAM, "presetPointIndex/presetPointName");
        }
        synchronized (this) {
            JsonArray presets = presetsOf(code);
            JsonObject found = null;
            for (JsonElement e : presets) {
                if (num(e.getAsJsonObject(), "presetPointIndex", 0) == index) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("presetPointIndex", index);
                presets.add(found);
            }
            found.addProperty("presetPointName", name);
        }
        return ok("");
    }

    Object deletePreset(PlatformServer.Request request) {
        JsonObject p = params(request);
        String code = str(p, "cameraIndexCode");
        int index = num(p, "presetPointIndex", -1);
        if (camera(code) == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        synchronized (this) {
            JsonArray presets = presetsOf(code);
            for (int i = 0; i < presets.size(); i++) {
                if (num(presets.get(i).getAsJsonObject(), "presetPointIndex", 0) == index) {
                    presets.remove(i);
                    return ok("");
                }
            }
        }
        return fail(ERR_PARAM, "no such preset");
    }

    // ---- PTZ: the access service (DAS) that passes commands to the camera's device ----

    /** What the camera was last told, kept under "ptz" in the data: {"moving": command or absent, "speed", "preset", "zoom"}. */
    private synchronized JsonObject ptzState(String camera) {
        if (!data().has("ptz")) {
            data().add("ptz", new JsonObject());
        }
        JsonObject all = data().getAsJsonObject("ptz");
        if (!all.has(camera)) {
            all.add(camera, new JsonObject());
        }
        return all.getAsJsonObject(camera);
    }

    /** The DAS serving a channel: this server's web port (the caller asks with its own protocol). */
    Object das(PlatformServer.Request request) {
        JsonObject p = params(request);
        JsonObject camera = camera(str(p, "channelIndexCode"));
        if (camera == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        String host = request.header("Host") == null ? "127.0.0.1" : request.header("Host");
        JsonObject address = new JsonObject();
        address.addProperty("key", "webPort");
        address.addProperty("netprotocol", "http");
        address.addProperty("ip", host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host);
        address.addProperty("port", server.port());
        JsonArray list = new JsonArray();
        list.add(address);
        JsonObject answer = new JsonObject();
        answer.addProperty("indexCode", "das-" + str(camera, "deviceIndexCode"));
        answer.add("addressList", list);
        return ok(answer);
    }

    /**
     * One command for the channel in the ChannelIndexCode header: PTZControl (action 0 starts the
     * command at the speed, 1 stops it), GotoPreset / SetPreset (an index of the camera's presets),
     * PTZSelZoom (a rectangle to zoom to). Only cameras with the @ptz@ capability take them.
     */
    Object transparentChannel(PlatformServer.Request request) {
        String code = request.header("ChannelIndexCode");
        JsonObject camera = code == null ? null : camera(code);
        if (camera == null) {
            return fail(ERR_NO_CAMERA, "camera not found");
        }
        if (!("" + str(camera, "capability")).contains("@ptz@")) {
            return fail("0x00072004", "no ptz");
        }
        JsonObject body = request.json();
        JsonObject p = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
        JsonObject state = ptzState(code);
        String method = String.valueOf(str(body, "method"));
        synchronized (state) {
            switch (method) {
                case "PTZControl":
                    int command = num(p, "command", -1);
                    int action = num(p, "action", -1);
                    if (command < 0 || (action != 0 && action != 1)) {
                        return fail(ERR_PARAM, "command/action");
                    }
                    if (action == 0) {
                        state.addProperty("moving", command);
                        state.addProperty("speed", num(p, "speed", 0));
                    } else {
                        state.remove("moving");
                    }
                    break;
                case "GotoPreset":
                case "SetPreset":
                    int index = num(p, "presetIndex", -1);
                    boolean known = false;
                    for (JsonElement e : presetsOf(code)) {
                        known |= num(e.getAsJsonObject(), "presetPointIndex", 0) == index;
                    }
                    if (index < 1 || index > 256 || (!known && method.equals("GotoPreset"))) {
                        return fail(ERR_PARAM, "presetIndex");
                    }
                    if (method.equals("GotoPreset")) {
                        state.addProperty("preset", index);
                    }
                    break;
                case "PTZSelZoom":
                    JsonArray zoom = new JsonArray();
                    for (String k : new String[]{"startX", "startY", "endX", "endY"}) {
                        zoom.add(num(p, k, 0));
                    }
                    state.add("zoom", zoom);
                    break;
                default:
                    return fail(ERR_PARAM, "method");
            }
        }
        return ok("");
    }

    // ---- pictures ----

    /** Capture times of every camera between from and to, up to now. */
    List<OffsetDateTime> captureTimes(OffsetDateTime from, OffsetDateTime to) {
        JsonObject pictures = data().getAsJsonObject("pictures");
        LocalDate since = LocalDate.parse(str(pictures, "since"));
        ZoneId zone = now().getOffset();
        List<OffsetDateTime> out = new ArrayList<>();
        for (LocalDate day = from.atZoneSameInstant(zone).toLocalDate(); !day.isAfter(to.atZoneSameInstant(zone).toLocalDate());
             day = day.plusDays(1)) {
            if (day.isBefore(since)) {
                continue;
            }
            for (JsonElement e : pictures.getAsJsonArray("daily")) {
                OffsetDateTime t = LocalDateTime.of(day, LocalTime.parse(e.getAsString())).atZone(zone).toOffsetDateTime();
                if (!t.isBefore(from) && !t.isAfter(to) && !t.isAfter(now())) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** Cameras that have pictures, by name search or of one region. */
    Object pictureCameras(PlatformServer.Request request) {
        JsonObject p = params(request);
        int pageNo = num(p, "pageNo", 1);
        int pageSize = num(p, "pageSize", 50);
        if (pageNo < 1 || pageSize < 1) {
            return fail(ERR_PARAM, "pageNo/pageSize");
        }
        String name = str(p, "searchName");
        String region = str(p, "regionIndexCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("cameras")) {
            if ((name == null || str(c, "name").contains(name))
                    && (region == null || region.equals(str(c, "regionIndexCode")))) {
                out.add(cameraAnswer(c));
            }
        }
        return ok(page(out, pageNo, pageSize));
    }

    /** Pictures of the given cameras in [startTime, endTime], sorted by time (sort 1: newest first). */
    Object pictures(PlatformServer.Request request) {
        JsonObject p = params(request);
        int pageNo = num(p, "pageNo", 1);
        int pageSize = num(p, "pageSize", 50);
        List<String> cameras = list(p, "cameraIndexCodes");
        OffsetDateTime from;
        OffsetDateTime to;
        try {
            from = OffsetDateTime.parse(str(p, "startTime"));
            to = OffsetDateTime.parse(str(p, "endTime"));
        } catch (RuntimeException e) {
            return fail(ERR_PARAM, "startTime/endTime");
        }
        if (pageNo < 1 || pageSize < 1 || cameras.isEmpty() || to.isBefore(from)) {
            return fail(ERR_PARAM, "pageNo/pageSize/cameraIndexCodes/time");
        }
        String host = request.header("Host") == null ? "127.0.0.1" : request.header("Host");
        List<JsonObject> out = new ArrayList<>();
        for (String code : cameras) {
            if (camera(code) == null) {
                return fail(ERR_NO_CAMERA, "camera not found: " + code);
            }
            for (OffsetDateTime t : captureTimes(from, to)) {
                JsonObject picture = new JsonObject();
                String id = code + "-" + t.toEpochSecond();
                picture.addProperty("cameraIndexCode", code);
                picture.addProperty("captureTime", t.format(ISO));
                picture.addProperty("thumbnailUrl", "http://" + host + "/vms/pictures/" + id + "_thumb.jpg");
                picture.addProperty("captureUrl", "http://" + host + "/vms/pictures/" + id + ".jpg");
                picture.addProperty("cameraName", str(camera(code), "name"));
                out.add(picture);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing(o -> OffsetDateTime.parse(str(o, "captureTime")));
        out.sort(num(p, "sort", 0) == 1 ? byTime.reversed() : byTime);
        JsonObject page = page(out, pageNo, pageSize);
        page.addProperty("cameraIndexCode", String.join(",", cameras));
        return ok(page);
    }

    /**
     * The picture file of a capture ({@code <camera>-<epoch second>[_thumb].jpg}): a plain JPEG in
     * the camera's colour with the camera code and the capture time written on it.
     */
    Object pictureFile(PlatformServer.Request request) throws java.io.IOException {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".jpg", "");
        boolean thumb = name.endsWith("_thumb");
        String id = thumb ? name.substring(0, name.length() - "_thumb".length()) : name;
        int dash = id.lastIndexOf('-');
        JsonObject camera = dash < 0 ? null : camera(id.substring(0, dash));
        if (camera == null) {
            return new PlatformServer.Status(404, "{\"code\":\"404\",\"msg\":\"no such picture\"}");
        }
        long second;
        try {
            second = Long.parseLong(id.substring(dash + 1));
        } catch (NumberFormatException e) {
            return new PlatformServer.Status(404, "{\"code\":\"404\",\"msg\":\"no such picture\"}");
        }
        int width = thumb ? 320 : 1280;
        int height = thumb ? 180 : 720;
        return PlatformServer.jpeg(width, height,
                new java.awt.Color(0x30 + (Math.abs(str(camera, "indexCode").hashCode()) % 0x90), 0x60, 0x90),
                str(camera, "indexCode"),
                java.time.Instant.ofEpochSecond(second).atZone(clock.getZone()).toLocalDateTime().toString());
    }
}
