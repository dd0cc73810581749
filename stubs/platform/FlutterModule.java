/*
 * Stand-in for the seqmas paths the Flutter equipment pages' native camera page calls:
 * GET /seqmas/app/equipment/camera/v1/getCameraList?equipmentUuid=... answers the cameras linked to
 * that piece of equipment (platform/flutter.json "equipment", camera fields from platform/video.json
 * "cameras", so the player finds them), in the BBGResponse envelope.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FlutterModule implements PlatformServer.Module {
    private PlatformServer server;

    @Override
    public void register(PlatformServer s) {
        server = s;
        s.get("/seqmas/app/equipment/camera/v1/getCameraList", this::cameraList);
    }

    private Object cameraList(PlatformServer.Request r) {
        String equipmentUuid = r.query.get("equipmentUuid");
        JsonObject answer = new JsonObject();
        if (equipmentUuid == null || equipmentUuid.isEmpty()) {
            answer.addProperty("code", "0x00c10002");
            answer.addProperty("msg", "设备编号不能为空");
            return answer;
        }
        JsonArray list = new JsonArray();
        JsonObject equipment = server.data("flutter.json").getAsJsonObject("equipment").getAsJsonObject(equipmentUuid);
        if (equipment != null) {
            for (JsonElement link : equipment.getAsJsonArray("cameras")) {
                JsonObject camera = camera(link.getAsJsonObject().get("indexCode").getAsString());
                if (camera == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("cameraUuid", camera.get("indexCode").getAsString());
                item.addProperty("cameraName", camera.get("name").getAsString());
                item.addProperty("cameraType", camera.get("cameraType").getAsInt());
                item.addProperty("onlineStatus", camera.get("onlineStatus").getAsInt());
                item.addProperty("transType", camera.get("transType").getAsInt());
                item.addProperty("channelNo", camera.get("channelNo").getAsInt());
                item.addProperty("decodeTag", camera.get("decodeTag").getAsString());
                item.addProperty("relType", link.getAsJsonObject().get("relType").getAsInt());
                list.add(item);
            }
        }
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.add("data", list);
        return answer;
    }

    private JsonObject camera(String indexCode) {
        for (JsonElement e : server.data("video.json").getAsJsonArray("cameras")) {
            if (indexCode.equals(e.getAsJsonObject().get("indexCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
