/*
 * Stand-in for the patrol engine's app API (api/v1/appApi/...) that the patrol module calls.
 * Answers are computed from platform/patrol.json and from what clients send (kept in memory):
 * tasks, problems and their flow, leave agents, bindings, records and statistics.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

public final class PatrolModule implements PlatformServer.Module {
    static final String API = "/api/v1/appApi/";
    private static final String FILE = "patrol.json";
    private PlatformServer server;
    private int nextId = 100;

    @Override
    public void register(PlatformServer server) {
        this.server = server;
        // the service address handed out for "patrolengine" may carry the component name as a path
        for (String base : new String[]{API, "/patrolengine" + API}) {
            server.get(base + "*", r -> handle(r, r.path.substring(r.path.indexOf(API) + API.length())));
            server.post(base + "*", r -> handle(r, r.path.substring(r.path.indexOf(API) + API.length())));
        }
    }

    private JsonObject db() {
        return server.data(FILE);
    }

    private synchronized Object handle(PlatformServer.Request r, String path) throws Exception {
        // a picture upload is a multipart file, not a form
        JsonObject body = path.equals("common/uploadPicToAsw") ? new JsonObject() : r.json();
        String me = user(r);
        switch (path) {
            // ---------- common ----------
            case "common/getParkConfig": {
                JsonObject data = new JsonObject();
                data.add("appId", db().getAsJsonArray("appIds"));
                return ok(data);
            }
            case "config/appConfig": {
                JsonObject item = new JsonObject();
                item.addProperty("configDetail", db().getAsJsonObject("appConfig").toString());
                item.addProperty("appIdentify", "public");
                JsonArray list = new JsonArray();
                list.add(item);
                return ok(list);
            }
            case "planSchema/list":
                return ok(listOf(db().getAsJsonArray("planSchemas"), db().getAsJsonArray("planSchemas").size()));
            case "getRegionList":
                return ok(regions(r));
            case "patrolObjType/search":
                return ok(page(db().getAsJsonArray("objTypes"), body, "rows"));
            case "common/getUserInfoByUserIds": {
                JsonArray list = new JsonArray();
                String ids = str(body, "userIds");
                for (JsonElement u : db().getAsJsonArray("users")) {
                    if (ids != null && (("," + ids + ",").contains("," + str(u.getAsJsonObject(), "userId") + ","))) {
                        list.add(u);
                    }
                }
                return ok(listOf(list, list.size()));
            }
            case "common/getPersonListByOrg/search":
            case "common/getUserListInSameOrg/search":
                return ok(page(db().getAsJsonArray("users"), query(r), "list"));
            case "common/getUserList/search":
                return ok(db().getAsJsonArray("users"));
            case "common/personnel/verification": {
                JsonArray ids = body.has("personIdList") ? body.getAsJsonArray("personIdList") : new JsonArray();
                if (ids.size() > db().get("maxPersons").getAsInt()) {
                    return err("0x00052001", "人数超过上限");
                }
                // the people linked to a user come back; one missing is shown as unlinked
                JsonArray linked = new JsonArray();
                for (JsonElement u : db().getAsJsonArray("users")) {
                    if (ids.contains(u.getAsJsonObject().get("personId"))) {
                        linked.add(u);
                    }
                }
                return ok(linked);
            }
            case "asw/objstore":
                return ok(db().getAsJsonObject("objstore"));
            case "common/uploadPicToAsw": {
                JsonObject pic = new JsonObject();
                String id = "pic" + (nextId++);
                pic.addProperty("picId", id);
                pic.addProperty("picUrl", "/pics/" + id + ".jpg");
                return ok(pic);
            }
            // ---------- leave agents ----------
            case "agent/search": {
                JsonArray list = new JsonArray();
                for (JsonElement e : db().getAsJsonArray("agents")) {
                    JsonObject a = e.getAsJsonObject();
                    if (me.equals(str(a, "submitterUserId")) || me.equals(str(a, "agentUserId"))) {
                        list.add(agentView(a));
                    }
                }
                return ok(listOf(list, list.size()));
            }
            case "agent/judgeAgentInfo": {
                JsonObject info = new JsonObject();
                int has = 0;
                StringBuilder who = new StringBuilder();
                for (JsonElement e : db().getAsJsonArray("agents")) {
                    JsonObject a = e.getAsJsonObject();
                    int status = agentStatus(a);
                    if (status < 2 && me.equals(str(a, "submitterUserId"))) {
                        has = 1;
                    }
                    if (status == 1 && me.equals(str(a, "agentUserId"))) {
                        who.append(who.length() == 0 ? "" : ",").append(str(a, "submitterUserId"));
                    }
                }
                info.addProperty("hasSubmitAgent", has);
                // I stand in for someone right now: the app names them (by user id) and stops me leaving
                info.addProperty("hasJudgeTask", who.length() == 0 ? 0 : 1);
                info.addProperty("whoSubmitByYou", who.length() == 0 ? null : who.toString());
                return ok(info);
            }
            case "agent/agentUserList": {
                JsonArray list = new JsonArray();
                for (JsonElement u : db().getAsJsonArray("users")) {
                    if (!me.equals(str(u.getAsJsonObject(), "userId"))) {
                        JsonObject p = new JsonObject();
                        p.addProperty("agentUserId", str(u.getAsJsonObject(), "userId"));
                        p.addProperty("agentUser", str(u.getAsJsonObject(), "personName"));
                        list.add(p);
                    }
                }
                return ok(list);
            }
            case "agent/add":
                return addAgent(me, body);
            case "agent/getDetail": {
                JsonObject a = agent(r.query.get("agentPersonId"));
                return a == null ? err("0x00052004", "代理不存在") : ok(agentView(a));
            }
            case "agent/delete": {
                JsonObject a = agent(str(body, "agentPersonId"));
                if (a == null) {
                    return err("0x00052004", "代理不存在");
                }
                if (agentStatus(a) != 0) {
                    return err("0x00052005", "代理已开始，不能删除");
                }
                db().getAsJsonArray("agents").remove(a);
                return ok(null);
            }
            case "agent/withdrawalOfLeave": {
                JsonObject a = agent(str(body, "agentPersonId"));
                if (a == null) {
                    return err("0x00052004", "代理不存在");
                }
                if (agentStatus(a) != 1) {
                    return err("0x00052006", "只能撤回进行中的代理");
                }
                a.addProperty("endTime", format(new Date()));
                return ok(null);
            }
            // ---------- records ----------
            case "patrolObj/searchList": {
                JsonArray list = new JsonArray();
                String name = str(body, "objName");
                String region = str(body, "regionId");
                for (JsonElement e : db().getAsJsonArray("patrolObjects")) {
                    JsonObject o = e.getAsJsonObject();
                    if ((name == null || str(o, "patrolObjName").contains(name))
                            && (region == null || region.equals(str(o, "patrolObjRegion")))) {
                        list.add(o);
                    }
                }
                return ok(page(list, body, "list"));
            }
            case "patrolObj/searchItemList": {
                JsonArray list = new JsonArray();
                String obj = str(body, "objId");
                String keyword = str(body, "keyword");
                String conclusion = str(body, "resultId");
                String start = str(body, "startDate");
                String end = str(body, "endDate");
                for (JsonElement e : db().getAsJsonArray("itemRecords")) {
                    JsonObject o = e.getAsJsonObject();
                    String day = str(o, "resultTime").substring(0, 10);
                    if ((obj == null || obj.equals(str(o, "patrolObjId")))
                            && (keyword == null || str(o, "itemName").contains(keyword))
                            && (conclusion == null || conclusion.equals(str(o, "orId")))
                            && (start == null || day.compareTo(start) >= 0)
                            && (end == null || day.compareTo(end) <= 0)) {
                        list.add(o);
                    }
                }
                return ok(page(list, body, "list"));
            }
            case "conclusion/search": {
                JsonArray list = new JsonArray();
                String type = str(body, "objTypeId");
                for (JsonElement e : db().getAsJsonArray("conclusions")) {
                    if (type == null || type.equals(str(e.getAsJsonObject(), "objTypeId"))) {
                        list.add(e);
                    }
                }
                return ok(listOf(list, list.size()));
            }
            // ---------- statistics ----------
            case "analysis/statistic":
                return ok(statistic(r.query));
            case "analysis/task/timeOut/rank":
                return ok(timeoutRank(r.query));
            case "analysis/problem/rate/trend":
                return ok(rateTrend(r.query));
            // ---------- inspection tasks ----------
            case "task/sitePlanInspectionList/search":
            case "task/planList/search":
                return ok(tasks(me, r.query));
            case "task/taskRecive/add": {
                JsonObject task = task(str(body, "taskId"));
                if (task == null) {
                    return err("0x00052004", "任务不存在");
                }
                if (task.get("status").getAsInt() != 0) {
                    return err("0x00052010", "任务已被领取");
                }
                task.addProperty("status", 1);
                task.addProperty("executorUserId", me);
                return ok(null);
            }
            // ---------- problem handling ----------
            case "task/getObjListByPerson/search":
                return ok(issueObjects(me, r.query));
            case "transactionFlow/listByObjId/search": {
                JsonArray list = new JsonArray();
                for (JsonObject i : myIssues(me, r.query)) {
                    if (empty(r.query.get("patrolObjId")) || r.query.get("patrolObjId").equals(str(i, "patrolObjId"))) {
                        list.add(issueView(i));
                    }
                }
                return ok(page(list, query(r), "list"));
            }
            case "transactionFlow/getQuestionInfo/by_TransationId": {
                JsonObject i = issue(r.query.get("transactionId"));
                return i == null ? err("0x00052004", "问题不存在") : ok(issueView(i));
            }
            case "transactionFlow/question/acceptProblem": {
                JsonObject i = issue(str(body, "relativeId"));
                if (i == null || !me.equals(str(i, "handlerUserId"))) {
                    return err("0x00052011", "不是当前处理人");
                }
                i.addProperty("isAccept", 2);
                return ok(null);
            }
            case "transactionFlow/question/add":
                return handleIssue(me, body);
            case "task/createQuestionByApp/add":
                return report(me, body);
            case "task/getFirstPatrolItemListByPerson/search":
                return ok(issueFirstItems(me, r.query));
            case "transactionFlow/getQuestionlistByFirstItemId/get": {
                JsonArray list = new JsonArray();
                for (JsonObject i : myIssues(me, r.query)) {
                    if (str(i, "firstItemName").equals(r.query.get("patrolTaskItemId"))) {
                        list.add(issueView(i));
                    }
                }
                return ok(page(list, query(r), "list"));
            }
            case "transactionFlow/getTransactionFlowList/search": {
                JsonObject i = issue(r.query.get("transactionId"));
                return i == null ? err("0x00052004", "问题不存在") : ok(i.getAsJsonArray("flow"));
            }
            // ---------- binding ----------
            case "patrolObj/search": {
                JsonArray list = new JsonArray();
                for (JsonElement e : filterByName(db().getAsJsonArray("patrolObjects"), str(body, "patrolObjName"))) {
                    JsonObject o = e.getAsJsonObject();
                    boolean match = true;
                    for (String key : new String[]{"patrolObjCode", "patrolObjNfc", "patrolObjId"}) {
                        String want = str(body, key);
                        match &= want == null || want.equals(str(o, key));
                    }
                    if (match) {
                        list.add(o);
                    }
                }
                return ok(page(list, body.has("page") ? body.getAsJsonObject("page") : body, "list"));
            }
            case "patrolObj/editPatrolObj/update":
                return bind(body);
            case "bind/query":
                return ok(regionBin(str(body, "regionId"), str(body, "binId")));
            case "bind/add":
                return bindRegion(body);
            // ---------- pictures ----------
            case "common/getImageDetail": {
                // a picture key of the object storage -> the address its picture is served from
                String key = str(body, "imgUrl");
                if (empty(key)) {
                    return err("0x00052004", "图片不存在");
                }
                JsonObject pic = new JsonObject();
                pic.addProperty("picUrl", "http://" + r.header("Host") + API + "common/picture?picId="
                        + java.net.URLEncoder.encode(key, "UTF-8"));
                return ok(pic);
            }
            case "common/picture":
                return picture(r.query.get("picId"));
            // ---------- a task's objects, punches and items ----------
            case "patrolObject/getObjectListByOrgId/get": {
                JsonArray list = new JsonArray();
                for (JsonElement e : db().getAsJsonArray("patrolObjects")) {
                    if (inRegion(str(e.getAsJsonObject(), "patrolObjRegion"), r.query.get("regionId"))) {
                        list.add(e);
                    }
                }
                return ok(listOf(list, list.size()));
            }
            case "patrolItems/getPatrolItemsByObjectId/get": {
                JsonObject obj = patrolObject(r.query.get("patrolObjId"));
                return obj == null ? err("0x00052004", "巡检对象不存在") : ok(listOf(itemsOf(obj, true), itemsOf(obj, true).size()));
            }
            case "item/getPageJson": {
                if (item(r.query.get("itemId")) == null) {
                    return err("0x00052004", "检查项不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageJson", db().get("reportForm").toString());
                return ok(data);
            }
            case "task/patrolObjListInRegionByTaskId/search": {
                JsonObject task = task(r.query.get("patrolTaskId"));
                return task == null ? err("0x00052004", "任务不存在") : ok(taskDetails(task));
            }
            case "task/getExtendInfo": {
                JsonObject task = task(r.query.get("patrolTaskId"));
                return task == null ? err("0x00052004", "任务不存在") : ok(extendInfo(task));
            }
            case "punch/in/direct": {
                JsonObject task = task(str(body, "taskId"));
                if (task == null || !inRegion(str(body, "regionId"), str(task, "regionId"))) {
                    return err("0x00052005", "不在任务区域内");
                }
                results(task, "punched").addProperty(str(body, "regionId"), me);
                return ok(null);
            }
            case "task/getTaskItemListbyTaskIdAndObjId/search": {
                JsonObject task = task(r.query.get("patrolTaskId"));
                JsonObject obj = patrolObject(r.query.get("patrolObjId"));
                if (task == null || obj == null || !task.getAsJsonArray("objIds").contains(obj.get("patrolObjId"))) {
                    return err("0x00052004", "任务下无此对象");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : itemsOf(obj)) {
                    JsonObject i = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    String id = str(task, "patrolTaskId") + "_" + str(obj, "patrolObjId") + "_" + str(i, "itemId");
                    row.addProperty("patrolTaskItemId", id);
                    row.addProperty("patrolItemPath", str(i, "partrolItemsPath"));
                    row.addProperty("path", str(obj, "regionPathName"));
                    row.add("patrolResult", results(task, "itemResults").get(id));
                    list.add(row);
                }
                return ok(page(list, query(r), "list"));
            }
            case "task/submit": {
                JsonObject task = task(str(body, "taskId"));
                if (task == null) {
                    return err("0x00052004", "任务不存在");
                }
                task.addProperty("status", 3);
                // the finished list shows when it was done
                task.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS").format(new Date()));
                return ok(null);
            }
            // ---------- a task item's details and conclusions ----------
            case "task/getTaskItemDetailByIdForApp/getDetailByTaskItemId/get": {
                JsonObject[] at = taskItem(r.query.get("patrolTaskItemId"));
                return at == null ? err("0x00052004", "检查项不存在") : ok(taskItemDetails(at));
            }
            case "common/getPatrolResultByTaskItemId": {
                // the conclusions of the item's object type
                JsonObject[] at = taskItem(r.query.get("patrolTaskItemId"));
                if (at == null) {
                    return err("0x00052004", "检查项不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonElement c : db().getAsJsonArray("conclusions")) {
                    if (str(c.getAsJsonObject(), "objTypeId").equals(str(at[1], "objTypeId"))) {
                        list.add(c);
                    }
                }
                return ok(listOf(list, list.size()));
            }
            case "inspectionConclusion/add": {
                // one conclusion for the listed task items, one of the object type's (not held for the
                // punch: the offline queue sends both at once)
                if (!body.has("itemResultList") || body.getAsJsonArray("itemResultList").size() == 0) {
                    return err("0x00052004", "检查项不存在");
                }
                for (JsonElement e : body.getAsJsonArray("itemResultList")) {
                    String id = str(e.getAsJsonObject(), "taskItemId");
                    JsonObject[] at = taskItem(id);
                    if (at == null) {
                        return err("0x00052004", "检查项不存在");
                    }
                    JsonObject conclusion = null;
                    for (JsonElement c : db().getAsJsonArray("conclusions")) {
                        JsonObject co = c.getAsJsonObject();
                        if (str(co, "orId").equals(str(body, "patrolResult")) && str(co, "objTypeId").equals(str(at[1], "objTypeId"))) {
                            conclusion = co;
                        }
                    }
                    if (conclusion == null) {
                        return err("0x00052007", "巡检结论不存在");
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("conclusionType", str(conclusion, "orId"));
                    result.addProperty("orName", str(conclusion, "orName"));
                    result.addProperty("triggerNext", conclusion.has("triggerNext") ? conclusion.get("triggerNext").getAsInt() : 0);
                    result.addProperty("resultDesc", str(body, "resultDesc"));
                    result.addProperty("picUrl", str(body, "picUrl"));
                    result.addProperty("execUser", me);
                    results(at[0], "itemResults").add(id, result);
                }
                return ok(null);
            }
            case "task/unified/submit": {
                // items handled together get the object type's first conclusion (normal), no next step
                JsonObject task = task(str(body, "patrolTaskId"));
                JsonObject obj = patrolObject(str(body, "patrolObjId"));
                if (task == null || obj == null || !body.has("patrolTaskItemIds")) {
                    return err("0x00052004", "任务下无此对象");
                }
                // not held back for the region's punch: the phone punches first on screen, and its
                // offline upload sends punches and items at once (five at a time), in no fixed order
                JsonObject normal = new JsonObject();
                for (JsonElement c : db().getAsJsonArray("conclusions")) {
                    if (!normal.has("orName") && str(c.getAsJsonObject(), "objTypeId").equals(str(obj, "objTypeId"))) {
                        normal.addProperty("orName", str(c.getAsJsonObject(), "orName"));
                        normal.addProperty("triggerNext", 0);
                    }
                }
                for (JsonElement id : body.getAsJsonArray("patrolTaskItemIds")) {
                    results(task, "itemResults").add(id.getAsString(), normal);
                }
                return ok(null);
            }
            // ---------- patrol (offline) ----------
            case "task/downloadPatrolTaskOfflineData": {
                JsonObject task = task(r.query.get("patrolTaskId"));
                return task == null ? err("0x00052004", "任务不存在") : ok(offlineData(task));
            }
            case "checkPoint/list": {
                // the check point (bin) of each region the task's objects stand in
                JsonObject task = task(r.query.get("patrolTaskId"));
                if (task == null) {
                    return err("0x00052004", "任务不存在");
                }
                JsonArray list = new JsonArray();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonElement id : task.getAsJsonArray("objIds")) {
                    String region = str(patrolObject(id.getAsString()), "patrolObjRegion");
                    if (seen.add(region)) {
                        list.add(regionBin(region, null));
                    }
                }
                return ok(list);
            }
            default:
                return new PlatformServer.Status(404, err("404", "no such path " + path));
        }
    }

    // ---------- agents ----------
    private Object addAgent(String me, JsonObject body) {
        String agentUser = str(body, "agentUserId");
        Date start = parse(str(body, "startTime"));
        Date end = parse(str(body, "endTime"));
        if (agentUser == null || start == null || end == null) {
            return err("0x00052002", "参数错误");
        }
        if (!end.after(start)) {
            return err("0x00052003", "结束时间须晚于开始时间");
        }
        if (agentUser.equals(me)) {
            return err("0x00052007", "不能设置自己为代理人");
        }
        for (JsonElement e : db().getAsJsonArray("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (me.equals(str(a, "submitterUserId")) && agentStatus(a) < 2
                    && start.before(parse(str(a, "endTime"))) && end.after(parse(str(a, "startTime")))) {
                return err("0x00052008", "该时间段已有代理");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("agentPersonId", "ag" + (nextId++));
        a.addProperty("submitterUserId", me);
        a.addProperty("agentUserId", agentUser);
        a.addProperty("startTime", format(start));
        a.addProperty("endTime", format(end));
        db().getAsJsonArray("agents").add(a);
        return ok(null);
    }

    private JsonObject agent(String id) {
        for (JsonElement e : db().getAsJsonArray("agents")) {
            if (str(e.getAsJsonObject(), "agentPersonId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 0 not started, 1 in progress, 2 over. */
    static int agentStatus(JsonObject a) {
        Date now = new Date();
        if (now.before(parse(str(a, "startTime")))) {
            return 0;
        }
        return now.after(parse(str(a, "endTime"))) ? 2 : 1;
    }

    private JsonObject agentView(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("status", agentStatus(a));
        v.addProperty("agentUser", userName(str(a, "agentUserId")));
        v.addProperty("timeInterval", str(a, "startTime") + " ~ " + str(a, "endTime"));
        return v;
    }

    // ---------- inspection tasks ----------
    /** Tasks to receive (status 0) and my own; status or showStatus ("0_1_3") and region filter them. */
    private JsonObject tasks(String me, java.util.Map<String, String> q) {
        String status = q.get("status");
        String show = q.get("showStatus");
        String region = q.get("regionId");
        JsonArray list = new JsonArray();
        int untreated = 0;
        for (JsonElement e : db().getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int st = t.get("status").getAsInt();
            if (st != 0 && !me.equals(str(t, "executorUserId"))) {
                continue;
            }
            if ((!empty(status) && !status.equals(String.valueOf(st)))
                    || (!empty(show) && !("_" + show + "_").contains("_" + st + "_"))
                    || (!empty(region) && !region.equals(str(t, "regionId")) && !region.equals(parentOf(str(t, "regionId"))))) {
                continue;
            }
            if (st == 0) {
                untreated++;
            }
            JsonObject v = t.deepCopy();
            v.addProperty("regionPath", str(t, "regionPathName"));
            v.addProperty("patrolObjNum", t.getAsJsonArray("objIds").size());
            v.addProperty("currentPerson", str(t, "executorUserId"));
            v.addProperty("currentPersonName", userName(str(t, "executorUserId")));
            v.addProperty("timeStatus", t.get("timeout").getAsBoolean() ? 1 : 0);
            v.addProperty("startTimeStamp", String.valueOf(parse(str(t, "startTime")).getTime()));
            v.addProperty("endTimeStamp", String.valueOf(parse(str(t, "endTime")).getTime()));
            list.add(v);
        }
        JsonObject out = page(list, query(q), "list");
        out.addProperty("untreatedNumber", untreated);
        return out;
    }

    private JsonObject task(String id) {
        for (JsonElement e : db().getAsJsonArray("tasks")) {
            if (str(e.getAsJsonObject(), "patrolTaskId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------- problem handling ----------
    /** Stage asked for by the type code (engine >= 1.4.1: review 0, rectify 3, verify 5; older 1, 2, 3). */
    private String stageOf(String type) {
        boolean newCodes = db().get("engineVersion").getAsString().compareTo("1.4.1") >= 0;
        if (newCodes) {
            return "0".equals(type) ? "review" : "3".equals(type) ? "rectify" : "5".equals(type) ? "verify" : null;
        }
        return "1".equals(type) ? "review" : "2".equals(type) ? "rectify" : "3".equals(type) ? "verify" : null;
    }

    private java.util.List<JsonObject> myIssues(String me, java.util.Map<String, String> q) {
        String stage = stageOf(q.get("type"));
        // isAccept 1 = waiting to be accepted, 2 = accepted; the filter sends the option index (0 all, 1, 2).
        String accept = "0".equals(q.get("isAccept")) ? null : q.get("isAccept");
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : db().getAsJsonArray("issues")) {
            JsonObject i = e.getAsJsonObject();
            if (me.equals(str(i, "handlerUserId")) && (stage == null || stage.equals(str(i, "stage")))
                    && (empty(accept) || accept.equals(str(i, "isAccept")))) {
                out.add(i);
            }
        }
        return out;
    }

    private JsonObject issueObjects(String me, java.util.Map<String, String> q) {
        java.util.Map<String, JsonObject> byObject = new java.util.LinkedHashMap<>();
        for (JsonObject i : myIssues(me, q)) {
            JsonObject o = byObject.computeIfAbsent(str(i, "patrolObjId"), id -> {
                JsonObject v = new JsonObject();
                v.addProperty("id", id);
                v.addProperty("objId", id);
                v.addProperty("objName", str(i, "objName"));
                v.addProperty("objTypeName", str(i, "objTypeName"));
                v.addProperty("firstItemName", str(i, "firstItemName"));
                v.addProperty("regionPathFullName", str(i, "regionPathFullName"));
                v.add("data", new JsonArray());
                return v;
            });
            JsonObject d = new JsonObject();
            d.addProperty("transactionId", str(i, "transactionId"));
            d.addProperty("status", str(i, "stage"));
            o.getAsJsonArray("data").add(d);
        }
        JsonArray list = new JsonArray();
        byObject.values().forEach(list::add);
        JsonObject out = page(list, query(q), "list");
        out.add("rows", out.get("list"));
        return out;
    }

    /** My issues grouped by their first inspection item (its name is the group id). */
    private JsonObject issueFirstItems(String me, java.util.Map<String, String> q) {
        java.util.Map<String, JsonObject> byItem = new java.util.LinkedHashMap<>();
        for (JsonObject i : myIssues(me, q)) {
            byItem.computeIfAbsent(str(i, "firstItemName"), name -> {
                JsonObject v = new JsonObject();
                v.addProperty("id", name);
                v.addProperty("objId", str(i, "patrolObjId"));
                v.addProperty("objName", str(i, "objName"));
                v.addProperty("firstItemName", name);
                v.addProperty("regionPathFullName", str(i, "regionPathFullName"));
                return v;
            });
        }
        JsonArray list = new JsonArray();
        byItem.values().forEach(list::add);
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", list.size());
        return out;
    }

    private JsonObject issue(String id) {
        for (JsonElement e : db().getAsJsonArray("issues")) {
            if (str(e.getAsJsonObject(), "transactionId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject issueView(JsonObject i) {
        JsonObject v = i.deepCopy();
        v.addProperty("relativeId", str(i, "transactionId"));
        v.addProperty("status", "review".equals(str(i, "stage")) ? 0 : "rectify".equals(str(i, "stage")) ? 3
                : "verify".equals(str(i, "stage")) ? 5 : 8);
        v.addProperty("version", i.getAsJsonArray("flow").size());
        v.addProperty("patrolObjectName", str(i, "objName"));
        v.addProperty("resultDesc", str(i, "remark"));
        // the role of the next handler, the title of the people picker
        v.addProperty("taskRoleName", "rectify".equals(str(i, "stage")) ? "复核人" : "done".equals(str(i, "stage")) ? null : "整改人");
        v.remove("flow");
        return v;
    }

    /** A reported problem goes to the rectifier named in the report (or the reporter). */
    private Object report(String me, JsonObject body) {
        String objId = str(body, "patrolObjId");
        JsonObject obj = null;
        for (JsonElement e : db().getAsJsonArray("patrolObjects")) {
            if (str(e.getAsJsonObject(), "patrolObjId").equals(objId)) {
                obj = e.getAsJsonObject();
            }
        }
        if (obj == null || empty(str(body, "patrolItemId"))) {
            return err("0x00052002", "请选择巡检对象和检查项");
        }
        String handler = str(body, "nextHandlerPeople");
        JsonObject i = new JsonObject();
        i.addProperty("transactionId", "tr" + (nextId++));
        i.addProperty("patrolObjId", objId);
        i.addProperty("objName", str(obj, "patrolObjName"));
        i.addProperty("objTypeName", str(obj, "objTypeName"));
        String path = str(body, "patrolItemId");
        for (JsonElement e : itemsOf(obj)) {
            if (str(e.getAsJsonObject(), "itemId").equals(str(body, "patrolItemId"))) {
                path = str(e.getAsJsonObject(), "partrolItemsPath");
            }
        }
        i.addProperty("firstItemName", path.split("/")[0]);
        i.addProperty("itemFullPath", path);
        i.addProperty("regionPathFullName", str(obj, "regionPathName"));
        i.addProperty("stage", "rectify");
        i.addProperty("handlerUserId", empty(handler) ? me : handler.split(",")[0]);
        i.addProperty("isAccept", 1);
        i.addProperty("execUser", me);
        i.addProperty("remark", str(body, "resultDesc"));
        i.addProperty("createTime", format(new Date()));
        i.addProperty("stopTime", 0);
        JsonArray flow = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("userName", userName(me));
        step.addProperty("statusLabel", "上报");
        step.addProperty("remark", str(body, "resultDesc"));
        step.addProperty("picUrl", str(body, "picUrls"));
        step.addProperty("createTime", format(new Date()));
        flow.add(step);
        i.add("flow", flow);
        db().getAsJsonArray("issues").add(i);
        return ok(null);
    }

    /** Rectify -> verify; verify pass -> done, deny -> rectify; review pass -> rectify, deny -> done. */
    private Object handleIssue(String me, JsonObject body) {
        JsonObject i = issue(str(body, "relativeId"));
        if (i == null) {
            return err("0x00052004", "问题不存在");
        }
        if (!me.equals(str(i, "handlerUserId"))) {
            return err("0x00052011", "不是当前处理人");
        }
        if (i.get("isAccept").getAsInt() != 2) {
            return err("0x00052012", "请先受理");
        }
        String stage = str(i, "stage");
        String judge = str(body, "judge");
        String next = str(body, "execUsers");
        String label;
        JsonObject info = body.has("info") && body.get("info").isJsonObject() ? body.getAsJsonObject("info") : new JsonObject();
        if ("rectify".equals(stage)) {
            i.addProperty("stage", "verify");
            i.addProperty("rectificationRemark", str(info, "remark"));
            i.addProperty("rectificationPic", str(info, "picUrl"));
            label = "整改";
        } else if ("verify".equals(stage)) {
            i.addProperty("stage", "deny".equals(judge) ? "rectify" : "done");
            label = "复核";
        } else if ("review".equals(stage)) {
            i.addProperty("stage", "deny".equals(judge) ? "done" : "rectify");
            label = "审核";
        } else {
            return err("0x00052013", "问题已结束");
        }
        i.addProperty("handlerUserId", empty(next) ? me : next.split(",")[0]);
        i.addProperty("isAccept", 1);
        i.addProperty("modifier", me);
        JsonObject step = new JsonObject();
        step.addProperty("userName", userName(me));
        step.addProperty("statusLabel", label);
        step.addProperty("remark", str(info, "remark"));
        step.addProperty("picUrl", str(info, "picUrl"));
        step.addProperty("createTime", format(new Date()));
        i.getAsJsonArray("flow").add(step);
        return ok(null);
    }

    // ---------- statistics ----------
    private JsonArray tasksIn(java.util.Map<String, String> q) {
        JsonArray out = new JsonArray();
        String template = q.get("patrolTemplateId");
        String region = q.containsKey("regionId") ? q.get("regionId") : q.get("regionIds");
        String start = q.get("startDate");
        String end = q.get("endDate");
        for (JsonElement e : db().getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String day = str(t, "startTime").substring(0, 10);
            if ((empty(template) || template.equals(str(t, "psId")))
                    && (empty(region) || ("," + region + ",").contains("," + str(t, "regionId") + ",")
                    || region.equals(parentOf(str(t, "regionId"))))
                    && (empty(start) || day.compareTo(start) >= 0) && (empty(end) || day.compareTo(end) <= 0)) {
                out.add(t);
            }
        }
        return out;
    }

    private JsonObject statistic(java.util.Map<String, String> q) {
        int tasks = 0, complete = 0, items = 0, problems = 0, rectified = 0, timeout = 0;
        java.util.Set<String> objs = new java.util.HashSet<>();
        for (JsonElement e : tasksIn(q)) {
            JsonObject t = e.getAsJsonObject();
            tasks++;
            if (t.get("status").getAsInt() == 3) {
                complete++;
            }
            items += t.get("itemNum").getAsInt();
            problems += t.get("problemNum").getAsInt();
            rectified += t.get("rectifyProblemNum").getAsInt();
            if (t.get("timeout").getAsBoolean()) {
                timeout++;
            }
            for (JsonElement o : t.getAsJsonArray("objIds")) {
                objs.add(o.getAsString());
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("patrolTaskNum", tasks);
        s.addProperty("patrolObjNum", objs.size());
        s.addProperty("completeNum", complete);
        s.addProperty("completeRate", rate(complete, tasks));
        s.addProperty("patrolTaskItemNum", items);
        s.addProperty("problemNum", problems);
        s.addProperty("problemRate", rate(problems, items));
        s.addProperty("rectifyProblemNum", problems);
        s.addProperty("rectifyNum", rectified);
        s.addProperty("rectifyRate", rate(rectified, problems));
        s.addProperty("timeoutNum", timeout);
        s.addProperty("timeoutRate", rate(timeout, tasks));
        return s;
    }

    private JsonArray timeoutRank(java.util.Map<String, String> q) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonElement e : tasksIn(q)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("timeout").getAsBoolean()) {
                counts.merge(str(t, "executorUserId"), 1, Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(en -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", en.getKey());
            o.addProperty("personName", userName(en.getKey()));
            o.addProperty("timeoutNum", en.getValue());
            out.add(o);
        });
        return out;
    }

    /** One line per region (in task order), with the item and problem counts of each day (dateType month: each month) of the range, 0 where none. */
    private JsonObject rateTrend(java.util.Map<String, String> q) {
        java.util.Map<String, java.util.TreeMap<String, int[]>> regions = new java.util.LinkedHashMap<>();
        java.util.Map<String, String> names = new java.util.HashMap<>();
        boolean month = "month".equals(q.get("dateType"));
        java.util.List<String> range = new java.util.ArrayList<>();
        if (!empty(q.get("startDate")) && !empty(q.get("endDate"))) {
            java.time.LocalDate end = java.time.LocalDate.parse(q.get("endDate"));
            for (java.time.LocalDate d = java.time.LocalDate.parse(q.get("startDate")); !d.isAfter(end);
                    d = month ? d.withDayOfMonth(1).plusMonths(1) : d.plusDays(1)) {
                range.add(d.toString().substring(0, month ? 7 : 10));
            }
        }
        for (JsonElement e : tasksIn(q)) {
            JsonObject t = e.getAsJsonObject();
            String region = str(t, "regionId");
            names.put(region, str(t, "regionPathName"));
            String day = str(t, "startTime").substring(0, month ? 7 : 10);
            int[] c = regions.computeIfAbsent(region, k -> new java.util.TreeMap<>()).computeIfAbsent(day, k -> new int[2]);
            c[0] += t.get("problemNum").getAsInt();
            c[1] += t.get("itemNum").getAsInt();
        }
        JsonArray value = new JsonArray();
        regions.forEach((region, days) -> {
            JsonArray list = new JsonArray();
            for (String day : range.isEmpty() ? days.keySet() : range) {
                int[] c = days.getOrDefault(day, new int[2]);
                JsonObject p = new JsonObject();
                p.addProperty("time", day);
                p.addProperty("problemNum", c[0]);
                p.addProperty("patrolTaskItemNum", c[1]);
                list.add(p);
            }
            JsonObject line = new JsonObject();
            line.addProperty("regionName", names.get(region));
            line.add("list", list);
            value.add(line);
        });
        JsonObject out = new JsonObject();
        out.add("value", value);
        return out;
    }

    /** The check-point device of a region (one a region), made when first asked for. */
    private JsonObject regionBin(String regionId, String binId) {
        if (!db().has("regionBins")) {
            db().add("regionBins", new JsonArray());
        }
        for (JsonElement e : db().getAsJsonArray("regionBins")) {
            JsonObject b = e.getAsJsonObject();
            if (!empty(binId) ? binId.equals(str(b, "binId")) : java.util.Objects.equals(str(b, "regionId"), regionId)) {
                return b;
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("binId", empty(binId) ? "bin" + (nextId++) : binId);
        b.addProperty("regionId", regionId);
        db().getAsJsonArray("regionBins").add(b);
        return b;
    }

    /** Sets a region's QR code, NFC tag or clock-in text; unbundling clears the tag given; a tag on another region is refused. */
    private Object bindRegion(JsonObject body) {
        JsonObject bin = regionBin(str(body, "regionId"), str(body, "binId"));
        boolean unbind = body.has("unbundling") && body.get("unbundling").getAsInt() != 0;
        for (String key : new String[]{"binCode", "binNfc"}) {
            String tag = str(body, key);
            if (empty(tag)) {
                continue;
            }
            if (unbind) {
                bin.remove(key);
                continue;
            }
            for (JsonElement e : db().getAsJsonArray("regionBins")) {
                if (e != bin && tag.equals(str(e.getAsJsonObject(), key))) {
                    return err("0x00052007", "该标签已绑定其他点位");
                }
            }
            bin.addProperty(key, tag);
        }
        if (!unbind && body.has("binMsg") && !body.get("binMsg").isJsonNull()) {
            bin.addProperty("binMsg", str(body, "binMsg"));
        }
        return ok(null);
    }

    /** A stored picture (object storage stand-in): a plain JPEG with its key written on it. */
    private static Object picture(String key) throws java.io.IOException {
        if (empty(key)) {
            return new PlatformServer.Status(404, "{\"code\":\"404\",\"msg\":\"no such picture\"}");
        }
        return PlatformServer.jpeg(640, 480, new java.awt.Color(0x40, 0x70 + Math.abs(key.hashCode()) % 0x60, 0x50), key);
    }

    // ---------- binding ----------
    /** nfcSign "2" binds a QR code, otherwise an NFC tag; an empty value unbinds; a tag on another object is refused. */
    private Object bind(JsonObject body) {
        String id = str(body, "patrolObjId");
        String key = "2".equals(str(body, "nfcSign")) ? "patrolObjCode" : "patrolObjNfc";
        String value = str(body, "patrolObjNfc");
        JsonObject target = null;
        for (JsonElement e : db().getAsJsonArray("patrolObjects")) {
            if (str(e.getAsJsonObject(), "patrolObjId").equals(id)) {
                target = e.getAsJsonObject();
            }
        }
        if (target == null) {
            return err("0x00052004", "巡检对象不存在");
        }
        if (!empty(value)) {
            for (JsonElement e : db().getAsJsonArray("patrolObjects")) {
                JsonObject o = e.getAsJsonObject();
                if (o != target && value.equals(str(o, key))) {
                    return err("0x00052009", "该标签已绑定" + str(o, "patrolObjName"));
                }
            }
        }
        target.addProperty(key, value == null ? "" : value);
        return ok(null);
    }

    /** Children of parentId (all when absent), as list and rows so both region beans read them. */
    private JsonObject regions(PlatformServer.Request r) {
        String parent = r.query.get("parentId");
        // "-1" asks for the top level (regions without a parent).
        String wanted = "-1".equals(parent) ? "" : parent;
        JsonArray list = new JsonArray();
        for (JsonElement e : db().getAsJsonArray("regions")) {
            if (empty(parent) || wanted.equals(str(e.getAsJsonObject(), "parentRegionId"))) {
                list.add(e);
            }
        }
        JsonObject out = page(list, query(r), "list");
        out.add("rows", out.get("list"));
        return out;
    }

    /** A task's objects grouped by region, each with its items (task item id = task/object/item). */
    private JsonObject taskDetails(JsonObject task) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"patrolTaskName", "patrolPlanName", "regionPathName", "startTime", "endTime"}) {
            out.addProperty(key, str(task, key));
        }
        out.addProperty("status", task.get("status").getAsInt());
        out.addProperty("startTimeStamp", String.valueOf(parse(str(task, "startTime")).getTime()));
        out.addProperty("endTimeStamp", String.valueOf(parse(str(task, "endTime")).getTime()));
        out.add("extendInfo", extendInfo(task));
        JsonArray regions = new JsonArray();
        for (JsonElement id : task.getAsJsonArray("objIds")) {
            JsonObject obj = patrolObject(id.getAsString());
            JsonObject region = null;
            for (JsonElement e : regions) {
                if (str(e.getAsJsonObject(), "patrolObjRegion").equals(str(obj, "patrolObjRegion"))) {
                    region = e.getAsJsonObject();
                }
            }
            if (region == null) {
                region = new JsonObject();
                region.addProperty("patrolObjRegion", str(obj, "patrolObjRegion"));
                region.addProperty("regionPathName", str(obj, "regionPathName"));
                region.add("data", new JsonArray());
                regions.add(region);
            }
            JsonObject row = obj.deepCopy();
            JsonArray items = new JsonArray();
            int handled = 0;
            for (JsonElement e : itemsOf(obj)) {
                JsonObject i = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("patrolTaskItemId", str(task, "patrolTaskId") + "_" + str(obj, "patrolObjId") + "_" + str(i, "itemId"));
                item.addProperty("patrolItemPath", str(i, "partrolItemsPath"));
                item.addProperty("path", str(i, "partrolItemsPath"));
                items.add(item);
                handled += results(task, "itemResults").has(str(item, "patrolTaskItemId")) ? 1 : 0;
            }
            row.add("patrolItemList", items);
            // not inspected, in progress, completed: by the object's items with a result
            row.addProperty("objectStatus", handled == 0 ? 0 : handled < items.size() ? 1 : 2);
            row.addProperty("status", task.get("status").getAsInt());
            region.getAsJsonArray("data").add(row);
        }
        out.add("list", regions);
        return out;
    }

    // ---------- offline data ----------
    /** The task's details as the phone keeps them offline: each item also holds its details and its object type's conclusions. */
    private JsonObject offlineData(JsonObject task) {
        JsonObject out = taskDetails(task);
        for (JsonElement region : out.getAsJsonArray("list")) {
            for (JsonElement e : region.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject obj = e.getAsJsonObject();
                JsonObject types = new JsonObject();
                types.add("list", new JsonArray());
                for (JsonElement c : db().getAsJsonArray("conclusions")) {
                    if (str(c.getAsJsonObject(), "objTypeId").equals(str(obj, "objTypeId"))) {
                        types.getAsJsonArray("list").add(c);
                    }
                }
                for (JsonElement i : obj.getAsJsonArray("patrolItemList")) {
                    JsonObject details = new JsonObject();
                    for (String key : new String[]{"patrolTaskItemId", "patrolItemPath"}) {
                        details.addProperty(key, str(i.getAsJsonObject(), key));
                    }
                    for (String key : new String[]{"patrolObjId", "patrolObjName", "objTypeId"}) {
                        details.addProperty(key, str(obj, key));
                    }
                    details.addProperty("patrolTaskId", str(task, "patrolTaskId"));
                    i.getAsJsonObject().add("patrolItemDetails", details);
                    i.getAsJsonObject().add("patrolConclutionType", types);
                }
            }
        }
        return out;
    }

    private JsonObject extendInfo(JsonObject task) {
        JsonObject info = new JsonObject();
        info.addProperty("patrolTaskId", str(task, "patrolTaskId"));
        info.addProperty("status", task.get("status").getAsInt());
        // punching in at a check point is required before the items of an object
        info.addProperty("isCmpelCode", 1);
        info.addProperty("taskResultEditable", 1);
        info.addProperty("allowAdjustExecutor", 1);
        info.addProperty("taskSubmitStrategy", 1);
        info.addProperty("startTimeStamp", parse(str(task, "startTime")).getTime());
        return info;
    }

    /** Results given so far in a task, by object id (kept in memory). */
    // ---------- objects, items ----------
    /** A task's record of punches or item results, kept with the task. */
    private static JsonObject results(JsonObject task, String key) {
        if (!task.has(key)) {
            task.add(key, new JsonObject());
        }
        return task.getAsJsonObject(key);
    }

    private JsonObject patrolObject(String id) {
        for (JsonElement e : db().getAsJsonArray("patrolObjects")) {
            if (str(e.getAsJsonObject(), "patrolObjId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The region is the wanted one or lies below it (none wanted = all). */
    private boolean inRegion(String region, String wanted) {
        while (!empty(wanted) && !empty(region) && !region.equals(wanted)) {
            String parent = null;
            for (JsonElement e : db().getAsJsonArray("regions")) {
                if (region.equals(str(e.getAsJsonObject(), "regionId"))) {
                    parent = str(e.getAsJsonObject(), "parentRegionId");
                }
            }
            region = parent;
        }
        return empty(wanted) || wanted.equals(region);
    }

    private JsonObject item(String id) {
        for (JsonElement e : db().getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "itemId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The check items of the object's type (not the categories above them), each with its path of item names from the top. */
    private JsonArray itemsOf(JsonObject obj) {
        return itemsOf(obj, false);
    }

    /** The items of the object's type, with the categories (the item tree) or without. */
    private JsonArray itemsOf(JsonObject obj, boolean categories) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db().getAsJsonArray("items")) {
            boolean category = false;
            for (JsonElement c : db().getAsJsonArray("items")) {
                category |= str(e.getAsJsonObject(), "itemId").equals(str(c.getAsJsonObject(), "parentItem"));
            }
            if ((categories || !category) && str(e.getAsJsonObject(), "objTypeId").equals(str(obj, "objTypeId"))) {
                JsonObject i = e.getAsJsonObject().deepCopy();
                String path = str(i, "itemContent");
                for (JsonObject p = item(str(i, "parentItem")); p != null; p = item(str(p, "parentItem"))) {
                    path = str(p, "itemContent") + "/" + path;
                }
                i.addProperty("partrolItemsPath", path);
                list.add(i);
            }
        }
        return list;
    }

    // ---------- one task item ----------
    /** Task, object and item of a task item id (task_object_item, as the item list hands them out). */
    private JsonObject[] taskItem(String id) {
        String[] parts = id == null ? new String[0] : id.split("_");
        if (parts.length != 3) {
            return null;
        }
        JsonObject task = task(parts[0]);
        JsonObject obj = patrolObject(parts[1]);
        JsonObject item = item(parts[2]);
        if (task == null || obj == null || item == null || !task.getAsJsonArray("objIds").contains(obj.get("patrolObjId"))
                || !str(item, "objTypeId").equals(str(obj, "objTypeId"))) {
            return null;
        }
        return new JsonObject[]{task, obj, item};
    }

    /** The item's details with the result given so far (none yet: no exec record). */
    private JsonObject taskItemDetails(JsonObject[] at) {
        String id = str(at[0], "patrolTaskId") + "_" + str(at[1], "patrolObjId") + "_" + str(at[2], "itemId");
        JsonObject d = new JsonObject();
        d.addProperty("patrolTaskItemId", id);
        d.addProperty("patrolTaskId", str(at[0], "patrolTaskId"));
        d.addProperty("patrolObjId", str(at[1], "patrolObjId"));
        d.addProperty("patrolObjName", str(at[1], "patrolObjName"));
        d.addProperty("objTypeId", str(at[1], "objTypeId"));
        d.addProperty("patrolItemId", str(at[2], "itemId"));
        d.addProperty("itemName", str(at[2], "itemContent"));
        for (JsonElement e : itemsOf(at[1])) {
            if (str(e.getAsJsonObject(), "itemId").equals(str(at[2], "itemId"))) {
                d.addProperty("patrolItemPath", str(e.getAsJsonObject(), "partrolItemsPath"));
            }
        }
        JsonElement result = results(at[0], "itemResults").get(id);
        if (result != null) {
            JsonObject exec = new JsonObject();
            exec.add("patrolResult", result);
            exec.addProperty("resultDesc", str(result.getAsJsonObject(), "resultDesc"));
            exec.addProperty("execUser", str(result.getAsJsonObject(), "execUser"));
            d.add("taskExecList", exec);
            d.addProperty("picUrls", str(result.getAsJsonObject(), "picUrl"));
        }
        return d;
    }

    // ---------- helpers ----------
    private String user(PlatformServer.Request r) {
        String header = r.header("userId");
        if (header == null || header.isEmpty()) {
            return "admin";
        }
        try {
            return new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return header;
        }
    }

    private String userName(String userId) {
        for (JsonElement u : db().getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "userId").equals(userId)) {
                return str(u.getAsJsonObject(), "personName");
            }
        }
        return userId;
    }

    private String parentOf(String regionId) {
        for (JsonElement e : db().getAsJsonArray("regions")) {
            if (str(e.getAsJsonObject(), "regionId").equals(regionId)) {
                return str(e.getAsJsonObject(), "parentRegionId");
            }
        }
        return null;
    }

    private static JsonArray filterByName(JsonArray all, String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (name == null || str(e.getAsJsonObject(), "patrolObjName").contains(name)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject query(PlatformServer.Request r) {
        return query(r.query);
    }

    private static JsonObject query(java.util.Map<String, String> map) {
        JsonObject q = new JsonObject();
        map.forEach(q::addProperty);
        return q;
    }

    /** One page of a list: pageNo / pageSize from the request (default all), under the given key. */
    static JsonObject page(JsonArray all, JsonObject req, String key) {
        int pageNo = req.has("pageNo") ? Integer.parseInt(req.get("pageNo").getAsString()) : 1;
        int pageSize = req.has("pageSize") ? Integer.parseInt(req.get("pageSize").getAsString()) : Math.max(all.size(), 1);
        JsonArray part = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            part.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add(key, part);
        out.addProperty("total", all.size());
        out.addProperty("pageNo", pageNo);
        out.addProperty("pageSize", pageSize);
        return out;
    }

    private static JsonObject listOf(JsonArray list, int total) {
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", total);
        return out;
    }

    static String rate(int part, int whole) {
        return whole == 0 ? "0%" : Math.round(part * 1000.0 / whole) / 10.0 + "%";
    }

    static JsonObject ok(Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("msg", "success");
        out.add("data", PlatformServer.GSON.toJsonTree(data));
        return out;
    }

    static JsonObject err(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Date parse(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }
}
