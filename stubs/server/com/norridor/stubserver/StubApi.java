/*
 * StubApi: the paths of the stand-in backend (see StubServer). Each method reads the request params
 * (a JSON object of strings) and the in-memory data, answers {"status","message","data"} and, for the
 * writing paths, changes the data. Row field names follow the app's models (getter minus "get").
 * Lists answer status 1 with an empty data array when nothing matches; status 0 is for unknown
 * users/records and refused input.
 */
package com.norridor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class StubApi {
    static final int PAGE_SIZE = 10;
    /** RiskLever filter numbers 1..4 = the app's CommonCode.getRiskLeverList() order. */
    static final List<String> LEVELS = Arrays.asList("低", "一般", "较大", "重大");
    static final String[] RISK_TYPES = {"", "风险", "危险", "隐患"};
    static final String[] INSPECT_STATUS = {"", "待巡检", "整改中", "已整改"};

    private final JsonObject data;
    private final Path uploadDir;

    StubApi(JsonObject data, Path uploadDir) {
        this.data = data;
        this.uploadDir = uploadDir;
    }

    /** The answer for a .ashx path, or null for an unknown path (404). */
    JsonObject call(String path, JsonObject p, String host) throws IOException {
        switch (path.toLowerCase()) {
            case "notice/gethighernotice.ashx": return notices(p, "to");
            case "notice/getallnotice.ashx": return notices(p, "school");
            case "notice/getmynotice.ashx": return notices(p, "mine");
            case "news/getnewslist.ashx": return newsList(p, host);
            case "risk/getriskhandlelist.ashx": return riskHandleList(p);
            case "geren/getriskcontrollist.ashx": return riskControlList(p);
            case "risk/getriskhandledetail.ashx": return riskDetail(p);
            case "risk/donoriskover.ashx": return riskOver(p);
            case "risk/getsafeinspectlist.ashx": return inspectList(p);
            case "risk/getsafeinspectdetail.ashx": return inspectDetail(p);
            case "risk/doimprove.ashx": return improve(p);
            case "risk/getriskarea.ashx": return areas(p);
            case "risk/getchargers.ashx": return people(p, "1", "2", "暂无负责人");
            case "risk/gethandlers.ashx": return people(p, "3", "4", "暂无处理人");
            case "risk/addrisk.ashx": return addRisk(p, false);
            case "risk/addriskappoint.ashx": return addRisk(p, true);
            case "user/editpassword.ashx": return editPassword(p);
            case "user/edituseravatar.ashx": return editAvatar(p);
            case "user/addfeedback.ashx": return addFeedback(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- notices and articles

    /** to: notices whose Recipients hold F_UserId; school: notices of F_DepartmentId; mine: issued by F_UserId. */
    private JsonObject notices(JsonObject p, String by) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : table("notices")) {
            boolean hit;
            if (by.equals("school")) {
                hit = !s(p, "F_DepartmentId").isEmpty() && s(n, "F_DepartmentId").equals(s(p, "F_DepartmentId"));
            } else if (by.equals("mine")) {
                hit = !s(p, "F_UserId").isEmpty() && s(n, "PublisherId").equals(s(p, "F_UserId"));
            } else {
                hit = n.has("Recipients") && n.getAsJsonArray("Recipients").toString().contains("\"" + s(p, "F_UserId") + "\"");
            }
            if (hit) {
                JsonObject r = new JsonObject();
                copy(n, r, "ID", "MainTitle", "F_CreateDate", "Remark");
                r.addProperty("Publisher", userName(s(n, "PublisherId")));
                rows.add(r);
            }
        }
        return list(newestFirst(rows), "暂无通知");
    }

    private JsonObject newsList(JsonObject p, String host) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : table("articles")) {
            if (!s(a, "CategoryId").equals(s(p, "CategoryId"))) continue;
            JsonObject r = new JsonObject();
            copy(a, r, "ID", "MainTitle", "Brief", "F_CreateDate");
            String cover = s(a, "CoverImg");
            if (!cover.isEmpty() && !cover.startsWith("http") && host != null) cover = "http://" + host + "/" + cover;
            r.addProperty("CoverImg", cover);
            r.addProperty("Webaddr", "News/Page.html?ID=" + s(a, "ID"));
            rows.add(r);
        }
        return list(newestFirst(rows), "暂无文章");
    }

    /** The HTML page of an article (GET News/Page.html?ID=..), or null. */
    String articlePage(String id) {
        JsonObject a = find("articles", "ID", id);
        if (a == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(s(a, "MainTitle")) + "</title></head><body>"
                + "<h1>" + esc(s(a, "MainTitle")) + "</h1><p class=\"date\">" + esc(s(a, "F_CreateDate")) + "</p>"
                + "<p class=\"brief\">" + esc(s(a, "Brief")) + "</p><div class=\"content\">" + esc(s(a, "Content")) + "</div></body></html>";
    }

    // ---------------------------------------------------------------- risks

    /**
     * InpectPointID given: the risks of that inspection point. Otherwise the risks handled by F_UserId,
     * filtered by status (1 wait, 2 in progress, 3 over) and SearchValue (1 巡检, 2 整改) when non-empty,
     * paged by PageIndex when sent.
     */
    private JsonObject riskHandleList(JsonObject p) {
        String point = s(p, "InpectPointID");
        List<JsonObject> rows = new ArrayList<>();
        if (!point.isEmpty()) {
            for (JsonObject r : table("risks")) {
                if (s(r, "InpectPointID").equals(point)) rows.add(handleRow(r));
            }
            return list(newestFirst(rows), "暂无巡检风险内容");
        }
        if (user(s(p, "F_UserId")) == null) return fail("用户不存在");
        String status = s(p, "status");
        String search = s(p, "SearchValue");
        for (JsonObject r : table("risks")) {
            if (!s(r, "HandlerId").equals(s(p, "F_UserId"))) continue;
            if (!status.isEmpty() && !s(r, "Status").equals(status)) continue;
            if (!search.isEmpty() && !s(r, "SearchValue").equals(search)) continue;
            rows.add(handleRow(r));
        }
        return list(page(newestFirst(rows), p), "暂无数据");
    }

    /** The risks of the user's department, RiskType 1..3 and RiskLever 1..4 ("0" or "" = all), paged by PageIndex. */
    private JsonObject riskControlList(JsonObject p) {
        JsonObject u = user(s(p, "F_UserId"));
        if (u == null) return fail("用户不存在");
        String type = s(p, "RiskType"), lever = s(p, "RiskLever");
        String leverText = lever.matches("[1-4]") ? LEVELS.get(Integer.parseInt(lever) - 1) : lever;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : table("risks")) {
            if (!s(r, "F_DepartmentId").equals(s(u, "F_DepartmentId"))) continue;
            if (!type.isEmpty() && !type.equals("0") && !s(r, "RiskType").equals(type)) continue;
            if (!lever.isEmpty() && !lever.equals("0") && !s(r, "RiskLever").contains(leverText)) continue;
            rows.add(controlRow(r));
        }
        return list(page(newestFirst(rows), p), "暂无数据");
    }

    private JsonObject riskDetail(JsonObject p) {
        JsonObject r = find("risks", "ID", s(p, "RiskId"));
        if (r == null) return fail("风险不存在");
        return list(Collections.singletonList(controlRow(r)), "");
    }

    /** Marks the risk handled: Status "3", StatusStr "已完成". */
    private JsonObject riskOver(JsonObject p) {
        JsonObject r = find("risks", "ID", s(p, "RiskId"));
        if (r == null) return fail("风险不存在");
        r.addProperty("Status", "3");
        r.addProperty("StatusStr", "已完成");
        r.addProperty("CompleteTime", now());
        r.addProperty("CompleteUserId", s(p, "F_UserId"));
        return done("处理完毕");
    }

    /**
     * AddRisk (transfer): the form + ChargeID; AddRiskAppoint: the form + HandlerId. Stores a new risk
     * (every param kept as sent, PublishImg saved as a file and replaced by its path) handled by that
     * person, Status "1" (待确认 / 待处理), in the publisher's department.
     */
    private JsonObject addRisk(JsonObject p, boolean appoint) throws IOException {
        JsonObject publisher = user(s(p, "F_UserId"));
        if (publisher == null) return fail("用户不存在");
        if (s(p, "MainTitle").isEmpty()) return fail("请输入标题");
        String handlerId = appoint ? s(p, "HandlerId") : s(p, "ChargeID");
        if (user(handlerId) == null) return fail(appoint ? "请选择处理人" : "请选择负责人");
        String id = nextId("risks", "r");
        JsonObject r = new JsonObject();
        for (String k : p.keySet()) r.addProperty(k, s(p, k));
        r.addProperty("ID", id);
        r.addProperty("PublisherId", s(publisher, "F_UserId"));
        r.addProperty("HandlerId", handlerId);
        r.addProperty("F_DepartmentId", s(publisher, "F_DepartmentId"));
        r.addProperty("Status", "1");
        r.addProperty("StatusStr", appoint ? "待处理" : "待确认");
        r.addProperty("SearchValue", s(p, "SearchValue").isEmpty() ? "1" : s(p, "SearchValue"));
        for (String k : new String[]{"SonArea", "CheckType", "CheckTypestr", "HandleDate1", "HandleDate2", "InpectPointID"}) {
            r.addProperty(k, s(p, k));
        }
        String img = s(p, "PublishImg");
        String saved = img.isEmpty() ? "" : saveImage(img, "risk_" + id + ".jpg");
        r.addProperty("PublishImg", saved == null ? img : saved);
        r.addProperty("F_CreateDate", now());
        data.getAsJsonArray("risks").add(r);
        return done(appoint ? "指派成功" : "发布成功");
    }

    private JsonObject handleRow(JsonObject r) {
        JsonObject o = new JsonObject();
        copy(r, o, "ID", "MainTitle", "F_CreateDate");
        o.addProperty("Publisher", userName(s(r, "PublisherId")));
        o.addProperty("Status", s(r, "StatusStr"));
        return o;
    }

    /** The RiskControlModel row (also the detail answer). */
    private JsonObject controlRow(JsonObject r) {
        JsonObject o = new JsonObject();
        copy(r, o, "ID", "MainTitle", "RiskLever", "SonArea", "StatusStr", "CheckType", "CheckTypestr",
                "HandleDate1", "HandleDate2", "CheckItems", "PublishImg", "RiskType", "F_CreateDate", "Status");
        o.addProperty("RiskArea", areaName(s(r, "RiskAreaID")));
        o.addProperty("Pubilisher", userName(s(r, "PublisherId")));
        o.addProperty("Handler", userName(s(r, "HandlerId")));
        return o;
    }

    // ---------------------------------------------------------------- inspections

    /** The inspections of F_UserId (their UserId), SearchValue 1 巡检 / 2 整改 / 3 done when non-empty, paged by PageIndex when sent. */
    private JsonObject inspectList(JsonObject p) {
        if (user(s(p, "F_UserId")) == null) return fail("用户不存在");
        String search = s(p, "SearchValue");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : table("inspections")) {
            if (!s(i, "UserId").equals(s(p, "F_UserId"))) continue;
            if (!search.isEmpty() && !s(i, "SearchValue").equals(search)) continue;
            JsonObject o = new JsonObject();
            copy(i, o, "ID", "MainTitle", "HandleDate1", "CheckType", "SearchValue");
            o.addProperty("Charger", userName(s(i, "ChargerId")));
            rows.add(o);
        }
        return list(page(newestFirst(rows), p), "暂无数据");
    }

    /**
     * One inspection in SafeInspectionDetailModel's shape. InspectionId may be an inspection's ID or a
     * risk's ID (RiskControlActivity sends the risk ID): then the inspection of that risk, or else the
     * risk itself shown as one.
     */
    private JsonObject inspectDetail(JsonObject p) {
        String id = s(p, "InspectionId");
        JsonObject i = inspection(id);
        JsonObject risk = i != null ? find("risks", "ID", s(i, "RiskId")) : find("risks", "ID", id);
        if (i == null && risk == null) return fail("巡检记录不存在");
        JsonObject src = i != null ? i : new JsonObject();
        JsonObject rk = risk != null ? risk : new JsonObject();
        String sv = i != null ? s(i, "SearchValue") : (s(rk, "Status").equals("3") ? "3" : or(s(rk, "SearchValue"), "1"));
        JsonObject o = new JsonObject();
        o.addProperty("ID", i != null ? s(i, "ID") : s(rk, "ID"));
        o.addProperty("checkType", or(s(src, "CheckType"), s(rk, "CheckType")));
        o.addProperty("checkTypeStr", or(s(src, "CheckTypeStr"), s(rk, "CheckTypestr")));
        o.addProperty("MainTitle", or(s(src, "MainTitle"), s(rk, "MainTitle")));
        String area = areaName(or(s(src, "RiskAreaID"), s(rk, "RiskAreaID")));
        String son = s(rk, "SonArea");
        o.addProperty("RiskArea", son.isEmpty() ? area : area + "-" + son);
        o.addProperty("CheckItems", or(s(src, "CheckItems"), s(rk, "CheckItems")));
        o.addProperty("RiskLever", or(s(src, "RiskLever"), s(rk, "RiskLever")));
        String type = or(s(src, "RiskType"), s(rk, "RiskType"));
        o.addProperty("RiskType", type.matches("[1-3]") ? RISK_TYPES[Integer.parseInt(type)] : type);
        o.addProperty("Publisher", userName(or(s(src, "PublisherId"), s(rk, "PublisherId"))));
        o.addProperty("F_Department", deptName(or(s(src, "F_DepartmentId"), s(rk, "F_DepartmentId"))));
        o.addProperty("PublishImg", or(s(src, "PublishImg"), s(rk, "PublishImg")));
        o.addProperty("ImproveRemark", s(src, "ImproveRemark"));
        o.addProperty("ImproveImg", s(src, "ImproveImg"));
        o.addProperty("Handles", userName(i != null ? s(i, "ChargerId") : s(rk, "HandlerId")));
        o.addProperty("HandleDate1", or(s(src, "HandleDate1"), s(rk, "HandleDate1")));
        o.addProperty("HandleDate2", or(s(src, "HandleDate2"), s(rk, "HandleDate2")));
        o.addProperty("status", sv);
        o.addProperty("statusStr", sv.matches("[1-3]") ? INSPECT_STATUS[Integer.parseInt(sv)] : "");
        o.addProperty("F_CreateDate", or(s(src, "F_CreateDate"), s(rk, "F_CreateDate")));
        o.addProperty("CompleteTime", s(src, "CompleteTime"));
        return list(Collections.singletonList(o), "");
    }

    /**
     * Stores the improvement remark (Remark) and picture (ImproveImg, Base64,
     * optional) on the inspection and moves it to SearchValue "3". A risk ID with no inspection gets a
     * new inspection record for F_UserId.
     */
    private JsonObject improve(JsonObject p) throws IOException {
        String id = s(p, "InspectionId");
        String remark = s(p, "Remark");
        if (remark.isEmpty()) return fail("请填写整改意见");
        JsonObject i = inspection(id);
        if (i == null) {
            JsonObject risk = find("risks", "ID", id);
            if (risk == null) return fail("巡检记录不存在");
            i = new JsonObject();
            i.addProperty("ID", nextId("inspections", "i"));
            i.addProperty("RiskId", id);
            i.addProperty("UserId", s(p, "F_UserId"));
            i.addProperty("ChargerId", s(risk, "HandlerId"));
            i.addProperty("MainTitle", s(risk, "MainTitle"));
            i.addProperty("CheckType", s(risk, "CheckType"));
            i.addProperty("CheckTypeStr", s(risk, "CheckTypestr"));
            i.addProperty("HandleDate1", s(risk, "HandleDate1"));
            i.addProperty("HandleDate2", s(risk, "HandleDate2"));
            i.addProperty("F_CreateDate", now());
            data.getAsJsonArray("inspections").add(i);
        }
        i.addProperty("ImproveRemark", remark);
        String img = s(p, "ImproveImg");
        if (!img.isEmpty()) {
            String saved = saveImage(img, "improve_" + s(i, "ID") + ".jpg");
            i.addProperty("ImproveImg", saved == null ? img : saved);
        }
        i.addProperty("SearchValue", "3");
        i.addProperty("CompleteTime", now());
        i.addProperty("ImproveUserId", s(p, "F_UserId"));
        return done("提交成功");
    }

    /** By ID, else the inspection of the risk with that ID. */
    private JsonObject inspection(String id) {
        JsonObject i = find("inspections", "ID", id);
        return i != null ? i : find("inspections", "RiskId", id);
    }

    // ---------------------------------------------------------------- release pickers

    /** Areas of F_DepartmentId. */
    private JsonObject areas(JsonObject p) {
        String dept = s(p, "F_DepartmentId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : table("areas")) {
            if (!s(a, "F_DepartmentId").equals(dept)) continue;
            JsonObject o = new JsonObject();
            copy(a, o, "ID", "AreaName");
            rows.add(o);
        }
        return list(rows, "暂无区域");
    }

    /** Users of the department (F_DepartmentId, or F_UserId's: the chargers request sends only that) of the two given types, the asker excluded. */
    private JsonObject people(JsonObject p, String typeA, String typeB, String empty) {
        String dept = dept(p);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : table("users")) {
            if (!s(u, "F_DepartmentId").equals(dept) || s(u, "F_UserId").equals(s(p, "F_UserId"))) continue;
            if (!s(u, "F_UserType").equals(typeA) && !s(u, "F_UserType").equals(typeB)) continue;
            JsonObject o = new JsonObject();
            copy(u, o, "F_UserId", "F_RealName", "F_UserType");
            rows.add(o);
        }
        return list(rows, empty);
    }

    private String dept(JsonObject p) {
        if (!s(p, "F_DepartmentId").isEmpty()) return s(p, "F_DepartmentId");
        JsonObject u = user(s(p, "F_UserId"));
        return u == null ? "" : s(u, "F_DepartmentId");
    }

    // ---------------------------------------------------------------- user

    /** Sets Password to NewPassword (the app checks the old one itself). */
    private JsonObject editPassword(JsonObject p) {
        JsonObject u = user(s(p, "F_UserId"));
        if (u == null) return fail("用户不存在");
        if (s(p, "NewPassword").isEmpty()) return fail("请输入新密码");
        u.addProperty("Password", s(p, "NewPassword"));
        return done("密码修改成功");
    }

    /** Saves the Base64 Avatar as upload/avatar_<user>_<n>.jpg, stores that path as the user's Avatar and answers it in message. */
    private JsonObject editAvatar(JsonObject p) throws IOException {
        JsonObject u = user(s(p, "F_UserId"));
        if (u == null) return fail("用户不存在");
        if (s(p, "Avatar").isEmpty()) return fail("请选择头像");
        int n = 1;
        while (Files.exists(uploadDir.resolve("avatar_" + s(u, "F_UserId") + "_" + n + ".jpg"))) n++;
        String path = saveImage(s(p, "Avatar"), "avatar_" + s(u, "F_UserId") + "_" + n + ".jpg");
        if (path == null) return fail("图片格式错误");
        u.addProperty("Avatar", path);
        return done(path);
    }

    /** Stores feedbackContent for F_UserId in "feedback". */
    private JsonObject addFeedback(JsonObject p) {
        if (user(s(p, "F_UserId")) == null) return fail("用户不存在");
        String text = s(p, "feedbackContent");
        if (text.isEmpty()) return fail("请填写反馈内容");
        if (text.length() > 300) return fail("反馈内容超过300");
        JsonObject f = new JsonObject();
        f.addProperty("ID", nextId("feedback", "f"));
        f.addProperty("F_UserId", s(p, "F_UserId"));
        f.addProperty("Content", text);
        f.addProperty("F_CreateDate", now());
        data.getAsJsonArray("feedback").add(f);
        return done("反馈成功");
    }

    // ---------------------------------------------------------------- helpers

    /** Decodes Base64 (a data: prefix allowed, '+' turned to ' ' by form decoding mended) into uploadDir; "upload/<name>" or null. */
    private String saveImage(String base64, String name) throws IOException {
        String b = base64.trim();
        if (b.startsWith("data:") && b.contains(",")) b = b.substring(b.indexOf(',') + 1);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        Files.write(uploadDir.resolve(name), bytes);
        return "upload/" + name;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        o.add("data", new JsonArray());
        return o;
    }

    static JsonObject done(String message) {
        JsonObject o = fail(message);
        o.addProperty("status", 1);
        return o;
    }

    /** status 1; message "获取成功", or the given one when there are no rows. */
    static JsonObject list(List<JsonObject> rows, String emptyMessage) {
        JsonObject o = done(rows.isEmpty() ? emptyMessage : "获取成功");
        JsonArray a = o.getAsJsonArray("data");
        for (JsonObject r : rows) a.add(r);
        return o;
    }

    /** The PageIndex'th page of PAGE_SIZE rows (1-based) when PageIndex is sent, else all rows. */
    private static List<JsonObject> page(List<JsonObject> rows, JsonObject p) {
        if (!s(p, "PageIndex").matches("\\d+")) return rows;
        int from = Math.max(0, (Integer.parseInt(s(p, "PageIndex")) - 1) * PAGE_SIZE);
        if (from >= rows.size()) return new ArrayList<>();
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** Stable sort, latest F_CreateDate first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> s(b, "F_CreateDate").compareTo(s(a, "F_CreateDate")));
        return rows;
    }

    private List<JsonObject> table(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : table(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private JsonObject user(String id) {
        return find("users", "F_UserId", id);
    }

    private String userName(String id) {
        JsonObject u = user(id);
        return u == null ? "" : s(u, "F_RealName");
    }

    private String areaName(String id) {
        JsonObject a = find("areas", "ID", id);
        return a == null ? "" : s(a, "AreaName");
    }

    private String deptName(String id) {
        JsonObject d = find("departments", "F_DepartmentId", id);
        return d == null ? "" : s(d, "F_FullName");
    }

    /** prefix + (largest number after prefix in that table + 1). */
    private String nextId(String table, String prefix) {
        int max = 0;
        for (JsonObject o : table(table)) {
            String id = s(o, "ID");
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return prefix + (max + 1);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.addProperty(k, s(from, k));
    }

    /** A field as a string; "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
