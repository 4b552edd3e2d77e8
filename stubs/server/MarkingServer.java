/*
 * 阅卷服务端替身：这些机器上没有阅卷 App 的真实服务端（http://203.0.113.10、api.example、mobile.example，隐私政策页的 privacy-host.example），
 * 这里是一个能干活的小替代品。只用 JDK 的 com.sun.net.httpserver 和 fastjson；
 * 接口与请求/应答的形状见 shared/API.md（以 asyn/*Loader.java 为准），数据从 classpath 的 /server/seed.json 载入，
 * 状态（token、短信码、阅卷任务与分数）都在内存里。测试里 start(0) 后把 baseUrl() 设为系统属性 marking.server。
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class MarkingServer {

    private HttpServer http;
    private ExecutorService pool;
    private JSONObject seed;
    private final Map<String, JSONObject> teachers = new LinkedHashMap<>(); // userId -> 老师
    private final Map<String, JSONObject> papers = new LinkedHashMap<>();   // paperId -> 试卷（带 examId/examName/examDate）
    private final Map<String, String> tokens = new HashMap<>();             // token -> userId
    private final Map<String, String> smsCodes = new HashMap<>();           // 手机号 -> 最近一次的动态码
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, Long> joined = new HashMap<>();               // paperId/itemId/userId -> 加入阅卷时间
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, JSONObject> requests = new HashMap<>();      // 路径 -> 最近一次请求的 data
    private final Random random = new SecureRandom();

    /** 一次评阅：某老师对某张答题卡（encode）某小题的第 pjSeq 评；仲裁的评次为小题评次 + 1 */
    static class Task {
        String id, paperId, itemId, encode, pjSeq, groupId, teacherId, teacherName;
        String status = "assigned"; // assigned 已分配 / scored 已给分 / problem 问题卷
        boolean arbitration;
        String problemType, problemDesc;
        JSONArray points;           // [{alias,score}]
        BigDecimal total;
        long time = System.currentTimeMillis();

        Task(String id, JSONObject paper, JSONObject item, String encode, String pjSeq, String groupId) {
            this.id = id;
            this.paperId = paper.getString("paperId");
            this.itemId = item.getString("itemId");
            this.encode = encode;
            this.pjSeq = pjSeq;
            this.groupId = groupId;
        }

        boolean scored() {
            return "scored".equals(status);
        }

        boolean normalScored() {
            return scored() && !arbitration;
        }
    }

    /** 非 200 的应答：HTTP 状态码和 JSON 内容 */
    static class Reply extends RuntimeException {
        final int status;
        final JSONObject body;

        Reply(int status, JSONObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    public static MarkingServer start(int port) throws IOException {
        MarkingServer s = new MarkingServer();
        s.load();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 最近一次发给该手机号的短信动态码（代替短信网关，给测试用） */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** 载入的 seed.json（版本、横幅、考试等按请求读取；测试可改） */
    public synchronized JSONObject seed() {
        return seed;
    }

    /** 最近一次发到该路径的请求的 data（给测试用，看 App 发了什么） */
    public synchronized JSONObject lastRequest(String path) {
        return requests.get(path);
    }

    public static void main(String[] args) throws IOException {
        MarkingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("MarkingServer " + s.baseUrl());
    }

    private void load() throws IOException {
        seed = JSON.parseObject(new String(resource("/server/seed.json"), StandardCharsets.UTF_8));
        for (JSONObject t : seed.getJSONArray("teachers").toJavaList(JSONObject.class)) {
            teachers.put(t.getString("userId"), t.fluentPut("baseInfo", new JSONObject()));
        }
        for (JSONObject exam : seed.getJSONArray("exams").toJavaList(JSONObject.class)) {
            for (JSONObject paper : exam.getJSONArray("papers").toJavaList(JSONObject.class)) {
                papers.put(paper.getString("paperId"), paper.fluentPut("examId", exam.getString("examId"))
                        .fluentPut("examName", exam.getString("examName")).fluentPut("examDate", exam.getString("examDate")));
            }
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = MarkingServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String json = "application/json;charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/video/") && path.endsWith(".mp4")) {
                video(ex, path);
                return;
            }
            byte[] file = file(ex, path);
            if (file != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=utf-8"
                        : "application/vnd.android.package-archive", file);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            JSONObject d = null;
            if (body.trim().startsWith("{")) {
                d = JSON.parseObject(body).getJSONObject("data");
            } else {
                q.putAll(params(body));
            }
            Reply r;
            try {
                synchronized (this) {
                    requests.put(path, d == null ? new JSONObject() : d);
                    r = new Reply(200, route(ex, path, q, d == null ? new JSONObject() : d));
                }
            } catch (Reply refused) {
                r = refused;
            }
            send(ex, r.status, json, r.body.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, json, fail("服务器错误").toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** 不是 JSON 的内容：答题卡与横幅图片、帮助页、隐私政策页、安装包；别的路径返回 null */
    private synchronized byte[] file(HttpExchange ex, String path) throws IOException {
        if (path.equals("/app/help.html")) {
            return resource("/server/help.html");
        }
        if (path.equals("/studyH5/privacy.html")) {
            return resource("/server/privacy.html");
        }
        if (path.equals(seed.getJSONObject("version").getString("url"))) {
            // The download at the version's url is a short UTF-8 text naming the version, sent
            // with the Android package content type, not an installable package as a real update
            // server would send.
            return ("marking app " + seed.getJSONObject("version").getString("version") + " placeholder package").getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            if (!images.containsKey(path)) {
                // Each image is a generated placeholder PNG of ruled paper with dark blocks, 600
                // by 300 under /img/banner/ and 600 by 800 otherwise, not a real scanned sheet or
                // banner.
                images.put(path, png(600, path.startsWith("/img/banner/") ? 300 : 800, path.hashCode()));
            }
            return images.get(path);
        }
        return null;
    }

    /**
     * 视频（播放页缓存用）：按路径生成的 128K 字节，分块慢慢发出，像真实网络；
     * Range: bytes=N- 时从 N 续传（206），N 超出长度时整段发出
     */
    private static void video(HttpExchange ex, String path) throws IOException, InterruptedException {
        byte[] all = new byte[128 * 1024];
        // The 128 KB of video bytes are random data seeded from the path, so they are the same on
        // each request but are not a playable MP4 file.
        new Random(path.hashCode()).nextBytes(all);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        from = from < all.length ? from : 0;
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, all.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = from; i < all.length; i += 16384) {
                os.write(all, i, Math.min(16384, all.length - i));
                os.flush();
                Thread.sleep(50);
            }
        }
    }

    /** 按请求的 Host 拼出本服务的地址，换端口也能用 */
    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (h == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h);
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("result", true).fluentPut("errorMsg", "").fluentPut("data", data);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("result", false).fluentPut("errorMsg", msg);
    }

    /** 令牌（Authorization: Bearer，或查询参数 accesstoken）对应的老师；没有或不认识时应答 401 */
    private JSONObject me(HttpExchange ex, Map<String, String> q) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null ? auth.replaceFirst("(?i)^bearer\\s+", "").trim() : q.get("accesstoken");
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new Reply(401, fail("登录已过期"));
        }
        return teachers.get(userId);
    }

    // ---------------------------------------------------------------- 路由

    private JSONObject route(HttpExchange ex, String path, Map<String, String> q, JSONObject d) {
        if (!path.startsWith("/api/")) {
            throw new Reply(404, fail("接口不存在"));
        }
        if (path.startsWith("/api/exambaseinfo/sms/") || path.startsWith("/api/exambaseinfo/resetPwdSms/")) {
            String phone = path.substring(path.lastIndexOf('/') + 1);
            if (byMobile(phone) == null) {
                return fail("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            // The code is only kept in memory and printed to standard output, where a test can
            // also read it through lastSmsCode; no text message reaches the phone, unlike a real
            // SMS endpoint.
            System.out.println("SMS " + phone + ": " + code);
            return ok(null);
        }
        switch (path) {
            case "/api/examauth/oauth/token":
                return token(q);
            case "/api/exambaseinfo/user/resetPassword":
                return resetPassword(d);
            case "/api/":
                return q.containsKey("userPhone") ? forgetPassword(q) : about(ex, q);
        }
        JSONObject me = me(ex, q);
        String uid = me.getString("userId");
        if (path.startsWith("/api/exammanager/markConfig/queryMarkableItems/")) {
            String[] parts = path.split("/");
            JSONObject paper = papers.get(parts[parts.length - 2]);
            return paper == null ? fail("试卷不存在") : ok(itemIds(paper, uid, null));
        }
        switch (path) {
            case "/api/examauth/getCurrentUserInfo":
                JSONObject u = new JSONObject(new LinkedHashMap<>(me.getJSONObject("baseInfo")));
                u.putAll(me);
                u.remove("password");
                u.remove("baseInfo");
                return ok(u);
            case "/api/exambaseinfo/user/updatePassword":
                if (!me.getString("password").equals(d.getString("password"))) {
                    return fail("原密码错误");
                }
                if (empty(d.getString("newPassword"))) {
                    return fail("新密码不能为空");
                }
                me.put("password", d.getString("newPassword"));
                return ok(null);
            case "/api/exambaseinfo/user/updateBaseInfo":
                me.getJSONObject("baseInfo").put(d.getString("name"), d.getString("value"));
                return ok(null);
            case "/api/exambaseinfo/mobileApp/ptVersion/android/teacher_app_new":
                JSONObject v = new JSONObject(new LinkedHashMap<>(seed.getJSONObject("version")));
                return ok(v.fluentPut("url", host(ex) + v.getString("url")));
            case "/api/examoperation/app/banners":
                JSONArray banners = new JSONArray();
                for (String b : seed.getJSONArray("banners").toJavaList(String.class)) {
                    banners.add(host(ex) + b);
                }
                return ok(banners);
            case "/api/exammanager/exam-app/getExamList":
                return examList(uid, d.getJSONArray("examStatus"));
        }
        JSONObject paper = papers.get(d.getString("paperId"));
        if (paper == null) {
            return fail("试卷不存在");
        }
        JSONArray groupIds = d.getJSONArray("groupIds");
        switch (path) {
            case "/api/exammanager/exam/queryMarkGroups":
                JSONArray groups = new JSONArray();
                for (JSONObject g : groups(paper)) {
                    groups.add(new JSONObject().fluentPut("groupId", g.getString("groupId")).fluentPut("groupName", g.getString("groupName")));
                }
                return ok(new JSONObject().fluentPut("groups", groups));
            case "/api/exammark-admin/queryMarkProgressBySubject":
                return progressByItem(paper, groupIds);
            case "/api/exammark-admin/queryPaperTaskProgress":
                long done = 0, total = 0;
                for (String itemId : fromGroups(paper, "items", g -> groupIds == null || groupIds.contains(g.getString("groupId")))) {
                    total += sheets(paper).size() * mode(item(paper, itemId));
                    done += count(marks(paper, itemId, null), Task::normalScored);
                }
                return ok(new JSONArray().fluentAdd(new JSONObject().fluentPut("paperId", paper.getString("paperId"))
                        .fluentPut("progress", fraction(done, total))));
            case "/api/exammark/getMarkTaskList":
                return markTaskList(paper, uid, d.getString("groupId"));
        }
        String itemId = d.getString("itemId") != null ? d.getString("itemId") : d.getString("divId");
        JSONObject item = item(paper, itemId);
        if (item == null) {
            return fail("题目不存在");
        }
        switch (path) {
            case "/api/exammark-admin/queryMarkTeacher":
                return markTeachers(paper, item, groupIds);
            case "/api/exammark/app/joinToMark":
                joined.put(paper.getString("paperId") + "/" + itemId + "/" + uid, System.currentTimeMillis());
                return ok(null);
            case "/api/exammark/getMarkedList":
                JSONArray marked = new JSONArray();
                for (Task t : marks(paper, itemId, null)) {
                    if (uid.equals(t.teacherId) && t.normalScored()) {
                        marked.add(new JSONObject().fluentPut("encode", t.encode).fluentPut("pjseq", t.pjSeq).fluentPut("taskid", t.id)
                                .fluentPut("itemid", t.itemId).fluentPut("scorepoints", t.points).fluentPut("imgs", imgs(ex, item, t.encode)));
                    }
                }
                return ok(marked);
            case "/api/exammark/requestTask":
                return requestTask(ex, paper, item, me, d.getString("groupId"));
            case "/api/cardmng/queryItemDetails":
                return ok(new JSONObject().fluentPut("alias", item.getString("itemAlias")).fluentPut("score", item.getString("score"))
                        .fluentPut("scorePoints", item.getJSONArray("scorePoints")));
            case "/api/exammark-admin/getTeacherStatus":
                return teacherStatus(paper, item, uid);
            case "/api/exammark/submitProblemPaper":
                return problemPaper(paper, item, uid, d);
            case "/api/exammark/submitNormalScore":
            case "/api/exammark/resubmitNormalScore":
                return normalScore(paper, item, me, d, path.contains("resubmit"));
            case "/api/exammark/submitArbitrationScore":
                return arbitrationScore(paper, item, me, d);
            case "/api/exammark/submitProblemScore":
                for (Task t : marks(paper, itemId, null)) {
                    if (t.id.equals(d.getString("taskId")) && "problem".equals(t.status)) {
                        return score(t, item, d, me);
                    }
                }
                return fail("问题卷不存在或已处理");
            case "/api/exammark/getProblemPaperList":
                JSONArray problems = new JSONArray();
                for (Task t : marks(paper, itemId, null)) {
                    if ("problem".equals(t.status)) {
                        problems.add(itemVo(ex, paper, item, t.encode, t.id, t.pjSeq, t.groupId).fluentPut("problemType", t.problemType));
                    }
                }
                return ok(problems);
            case "/api/exammark/getArbitrationPaperList":
                return arbitrationList(ex, paper, item, d.getString("groupId"));
            default:
                throw new Reply(404, fail("接口不存在"));
        }
    }

    // ---------------------------------------------------------------- 账号

    private JSONObject byMobile(String mobile) {
        for (JSONObject t : teachers.values()) {
            if (t.getString("mobile").equals(mobile)) {
                return t;
            }
        }
        return null;
    }

    /** 取 token：grant_type=password（username/password）或 sms_code（mobile/code）；拒绝时 400 */
    private JSONObject token(Map<String, String> q) {
        JSONObject t;
        if ("password".equals(q.get("grant_type"))) {
            t = byMobile(q.get("username"));
            if (t == null || !t.getString("password").equals(q.get("password"))) {
                throw new Reply(400, fail("手机号或密码错误"));
            }
        } else if ("sms_code".equals(q.get("grant_type"))) {
            t = byMobile(q.get("mobile"));
            if (t == null || q.get("code") == null || !q.get("code").equals(smsCodes.get(q.get("mobile")))) {
                throw new Reply(400, fail("动态码错误"));
            }
            smsCodes.remove(q.get("mobile"));
        } else {
            throw new Reply(400, fail("不支持的登录方式"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t.getString("userId"));
        return new JSONObject().fluentPut("access_token", token).fluentPut("token_type", "bearer").fluentPut("user_id", t.getString("userId"));
    }

    /** 用动态码重设密码；不带 newPassword 时只校验动态码 */
    private JSONObject resetPassword(JSONObject d) {
        String mobile = d.getString("mobile");
        JSONObject t = byMobile(mobile);
        if (t == null) {
            return fail("该手机号未注册");
        }
        if (d.getString("checkCode") == null || !d.getString("checkCode").equals(smsCodes.get(mobile))) {
            return fail("动态码错误");
        }
        if (!empty(d.getString("newPassword"))) {
            t.put("password", d.getString("newPassword"));
            smsCodes.remove(mobile);
        }
        return ok(null);
    }

    /** mobile.example/api/，表单 userPhone、userPhoneCode、password：旧的忘记密码接口，应答为 code/msg 形式 */
    private JSONObject forgetPassword(Map<String, String> q) {
        JSONObject r = resetPassword(new JSONObject().fluentPut("mobile", q.get("userPhone"))
                .fluentPut("checkCode", q.get("userPhoneCode")).fluentPut("newPassword", q.get("password")));
        return new JSONObject().fluentPut("code", r.getBooleanValue("result") ? "0" : "1").fluentPut("msg", r.getString("errorMsg"));
    }

    /** api.example/api/?accesstoken=&userId=：“关于”文字，应答为 code/msg 形式 */
    private JSONObject about(HttpExchange ex, Map<String, String> q) {
        me(ex, q);
        return new JSONObject().fluentPut("code", "0").fluentPut("msg", seed.getString("about"));
    }

    // ---------------------------------------------------------------- 考试、分组与小题

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject item(JSONObject paper, String itemId) {
        for (JSONObject item : paper.getJSONArray("items").toJavaList(JSONObject.class)) {
            if (item.getString("itemId").equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /** 小题的评次：1 单评，2 双评 */
    private static int mode(JSONObject item) {
        return Integer.parseInt(item.getString("pjSeq"));
    }

    private static List<JSONObject> groups(JSONObject paper) {
        return paper.getJSONArray("groups").toJavaList(JSONObject.class);
    }

    private static List<String> sheets(JSONObject paper) {
        return paper.getJSONArray("sheets").toJavaList(String.class);
    }

    private static boolean paperLeader(JSONObject paper, String uid) {
        return ("," + paper.getString("paperLeaders") + ",").contains("," + uid + ",");
    }

    /** 选中的阅卷组里 key（items 或 teachers）列出的值，去重 */
    private static List<String> fromGroups(JSONObject paper, String key, Predicate<JSONObject> which) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject g : groups(paper)) {
            if (which.test(g)) {
                ids.addAll(g.getJSONArray(key).toJavaList(String.class));
            }
        }
        return new ArrayList<>(ids);
    }

    /** 老师在这份试卷里能评的小题：所在组的小题（试卷组长为全部）；给了 groupId 时为该组的小题 */
    private static List<String> itemIds(JSONObject paper, String uid, String groupId) {
        return fromGroups(paper, "items", g -> empty(groupId) ? paperLeader(paper, uid) || g.getJSONArray("teachers").contains(uid)
                : groupId.equals(g.getString("groupId")));
    }

    /** 评这道小题的老师（groupIds 不为 null 时只看这些组） */
    private static List<String> itemTeachers(JSONObject paper, String itemId, JSONArray groupIds) {
        return fromGroups(paper, "teachers", g -> g.getJSONArray("items").contains(itemId)
                && (groupIds == null || groupIds.contains(g.getString("groupId"))));
    }

    private JSONObject examList(String uid, JSONArray status) {
        JSONArray list = new JSONArray();
        for (JSONObject exam : seed.getJSONArray("exams").toJavaList(JSONObject.class)) {
            JSONArray examPapers = new JSONArray();
            for (JSONObject paper : exam.getJSONArray("papers").toJavaList(JSONObject.class)) {
                JSONObject group = groups(paper).stream().filter(g -> g.getJSONArray("teachers").contains(uid)).findFirst().orElse(null);
                if (group == null && !paperLeader(paper, uid)) {
                    continue;
                }
                JSONObject vo = new JSONObject(new LinkedHashMap<>(paper));
                vo.remove("groups");
                vo.remove("items");
                vo.remove("sheets");
                examPapers.add(vo.fluentPut("candidateCnt", String.valueOf(sheets(paper).size()))
                        .fluentPut("groupId", group == null ? "" : group.getString("groupId"))
                        .fluentPut("groupName", group == null ? "" : group.getString("groupName"))
                        .fluentPut("groupLeader", group != null && group.getJSONArray("leaders").contains(uid))
                        .fluentPut("paperLeader", paperLeader(paper, uid)));
            }
            if (!examPapers.isEmpty() && (status == null || status.contains(exam.getString("examStatus")))) {
                JSONObject vo = new JSONObject(new LinkedHashMap<>(exam));
                vo.remove("papers");
                list.add(vo.fluentPut("examPapers", examPapers));
            }
        }
        return ok(list);
    }

    /** 答题卡图片：每张卡每页一个固定的 URL；切片是该页上的相对矩形（0~1 的小数） */
    private static JSONArray imgs(HttpExchange ex, JSONObject item, String encode) {
        JSONArray imgs = new JSONArray();
        for (JSONObject s : item.getJSONArray("slices").toJavaList(JSONObject.class)) {
            imgs.add(new JSONObject().fluentPut("url", host(ex) + "/img/" + encode + "/" + s.getString("page") + ".png")
                    .fluentPut("relativex", s.getString("x")).fluentPut("relativey", s.getString("y"))
                    .fluentPut("relativew", s.getString("w")).fluentPut("relativeh", s.getString("h")));
        }
        return imgs;
    }

    /** ItemVo 的形状（键与 ItemVo 的属性名一致） */
    private static JSONObject itemVo(HttpExchange ex, JSONObject paper, JSONObject item, String encode, String taskId,
                                     String pjSeq, String groupId) {
        return new JSONObject().fluentPut("id", taskId).fluentPut("taskId", taskId).fluentPut("encode", encode)
                .fluentPut("examid", paper.getString("examId")).fluentPut("groupid", groupId).fluentPut("paperid", paper.getString("paperId"))
                .fluentPut("itemid", item.getString("itemId")).fluentPut("itemname", item.getString("itemName"))
                .fluentPut("itemalias", item.getString("itemAlias")).fluentPut("pjseq", pjSeq)
                .fluentPut("optionFlag", item.getString("optionFlag")).fluentPut("imgs", imgs(ex, item, encode));
    }

    // ---------------------------------------------------------------- 阅卷任务与分数

    /** 这道小题（encode 不为 null 时只看这张卡）的全部评阅，按分配先后 */
    private List<Task> marks(JSONObject paper, String itemId, String encode) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks) {
            if (t.paperId.equals(paper.getString("paperId")) && t.itemId.equals(itemId) && (encode == null || t.encode.equals(encode))) {
                list.add(t);
            }
        }
        return list;
    }

    private static int count(List<Task> list, Predicate<Task> which) {
        return (int) list.stream().filter(which).count();
    }

    /** 各评都已给分、最高与最低分差超过小题阈值、还没仲裁 */
    private boolean needsArbitration(JSONObject paper, JSONObject item, String encode) {
        List<Task> ts = marks(paper, item.getString("itemId"), encode);
        List<BigDecimal> totals = ts.stream().filter(Task::normalScored).map(t -> t.total).toList();
        return mode(item) > 1 && totals.size() >= mode(item) && ts.stream().noneMatch(t -> t.arbitration)
                && Collections.max(totals).subtract(Collections.min(totals)).compareTo(new BigDecimal(item.getString("threshold"))) > 0;
    }

    private int arbitrationCount(JSONObject paper, JSONObject item) {
        return (int) sheets(paper).stream().filter(e -> needsArbitration(paper, item, e)).count();
    }

    /**
     * 记下分数：每个得分点都要给分且在 0 到该点满分之间（按 alias 对应，只用 alias 和 score），
     * 存为 [{alias,score}]；给分人记为当前老师。
     */
    private static JSONObject score(Task t, JSONObject item, JSONObject d, JSONObject me) {
        JSONArray given = d.getJSONArray("scorePoints");
        JSONArray points = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject sp : item.getJSONArray("scorePoints").toJavaList(JSONObject.class)) {
            String score = null;
            for (int i = 0; given != null && i < given.size(); i++) {
                if (sp.getString("alias").equals(given.getJSONObject(i).getString("alias"))) {
                    score = given.getJSONObject(i).getString("score");
                }
            }
            BigDecimal v;
            try {
                v = new BigDecimal(score.trim());
            } catch (RuntimeException e) {
                return fail("请给每个得分点打分");
            }
            if (v.signum() < 0 || v.compareTo(new BigDecimal(sp.getString("score"))) > 0) {
                return fail(sp.getString("alias") + " 的分数超出范围");
            }
            points.add(new JSONObject().fluentPut("alias", sp.getString("alias")).fluentPut("score", plain(v)));
            total = total.add(v);
        }
        t.points = points;
        t.total = total;
        t.status = "scored";
        t.teacherId = me.getString("userId");
        t.teacherName = me.getString("name");
        t.time = System.currentTimeMillis();
        return ok(null);
    }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    /** 下一份：先给还没交的已分配任务；否则按顺序找这位老师没评过、评次未满、没有问题卷的答题卡；都没有时 data 为空 */
    private JSONObject requestTask(HttpExchange ex, JSONObject paper, JSONObject item, JSONObject me, String groupId) {
        String uid = me.getString("userId");
        for (Task t : marks(paper, item.getString("itemId"), null)) {
            if (uid.equals(t.teacherId) && "assigned".equals(t.status)) {
                return ok(itemVo(ex, paper, item, t.encode, t.id, t.pjSeq, t.groupId));
            }
        }
        for (String encode : sheets(paper)) {
            List<Task> ts = marks(paper, item.getString("itemId"), encode);
            if (ts.size() < mode(item) && ts.stream().noneMatch(t -> t.arbitration || uid.equals(t.teacherId) || "problem".equals(t.status))) {
                if (empty(groupId)) {
                    groupId = groups(paper).stream().filter(g -> g.getJSONArray("items").contains(item.getString("itemId"))
                            && g.getJSONArray("teachers").contains(uid)).map(g -> g.getString("groupId")).findFirst().orElse("");
                }
                Task t = new Task(String.valueOf(tasks.size() + 1), paper, item, encode, String.valueOf(ts.size() + 1), groupId);
                t.teacherId = uid;
                t.teacherName = me.getString("name");
                tasks.add(t);
                return ok(itemVo(ex, paper, item, encode, t.id, t.pjSeq, t.groupId));
            }
        }
        return ok(null);
    }

    /** 按答题卡、小题、评次找这位老师的评阅（给分与回评都不带 taskId） */
    private Task findMine(JSONObject paper, JSONObject item, String uid, JSONObject d) {
        for (Task t : marks(paper, item.getString("itemId"), d.getString("encode"))) {
            if (uid.equals(t.teacherId) && t.pjSeq.equals(d.getString("pjSeq")) && !t.arbitration) {
                return t;
            }
        }
        return null;
    }

    private JSONObject normalScore(JSONObject paper, JSONObject item, JSONObject me, JSONObject d, boolean resubmit) {
        Task t = findMine(paper, item, me.getString("userId"), d);
        if (t == null || "problem".equals(t.status) || (resubmit && !t.scored())) {
            return fail(resubmit ? "没有找到这份评阅记录" : "没有找到这份阅卷任务");
        }
        return score(t, item, d, me);
    }

    /** 报问题卷：自己手上还没给分的任务；组长在问题卷页重新报时改的是那份问题卷；在仲裁页报的待仲裁卷记为仲裁评次的问题卷 */
    private JSONObject problemPaper(JSONObject paper, JSONObject item, String uid, JSONObject d) {
        Task t = findMine(paper, item, uid, d);
        for (Task p : marks(paper, item.getString("itemId"), d.getString("encode"))) {
            if (t == null && "problem".equals(p.status) && p.pjSeq.equals(d.getString("pjSeq"))) {
                t = p;
            }
        }
        if (t == null && d.getString("encode") != null && needsArbitration(paper, item, d.getString("encode"))) {
            t = new Task(String.valueOf(tasks.size() + 1), paper, item, d.getString("encode"), String.valueOf(mode(item) + 1), d.getString("groupId"));
            t.arbitration = true;
            t.teacherId = uid;
            tasks.add(t);
        }
        if (t == null || t.scored()) {
            return fail("没有找到这份阅卷任务");
        }
        t.status = "problem";
        t.problemType = d.getString("problemType");
        t.problemDesc = d.getString("problemDesc");
        return ok(null);
    }

    private JSONObject arbitrationScore(JSONObject paper, JSONObject item, JSONObject me, JSONObject d) {
        String encode = d.getString("encode");
        if (encode == null || !needsArbitration(paper, item, encode)) {
            return fail("这份试卷无需仲裁");
        }
        Task t = new Task(String.valueOf(tasks.size() + 1), paper, item, encode, String.valueOf(mode(item) + 1), d.getString("groupId"));
        t.arbitration = true;
        JSONObject r = score(t, item, d, me);
        if (t.scored()) {
            tasks.add(t);
        }
        return r;
    }

    /** 仲裁卷：各评的总分（firstMark…：userId、gettedScore）和明细（firstMarkDetails…）；taskId 为 encode-itemId */
    private JSONObject arbitrationList(HttpExchange ex, JSONObject paper, JSONObject item, String groupId) {
        String[] names = {"first", "second", "third"};
        JSONArray list = new JSONArray();
        for (String encode : sheets(paper)) {
            if (needsArbitration(paper, item, encode)) {
                JSONObject vo = itemVo(ex, paper, item, encode, encode + "-" + item.getString("itemId"), String.valueOf(mode(item) + 1), groupId);
                List<Task> ts = marks(paper, item.getString("itemId"), encode);
                for (int i = 0; i < ts.size() && i < names.length; i++) {
                    Task t = ts.get(i);
                    vo.put(names[i] + "Mark", new JSONObject().fluentPut("userId", t.teacherId).fluentPut("gettedScore", plain(t.total)));
                    vo.put(names[i] + "MarkDetails", new JSONArray().fluentAdd(
                            new JSONObject().fluentPut("teacherName", t.teacherName).fluentPut("scorePoints", t.points)));
                }
                list.add(vo);
            }
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- 进度与统计

    /** 0~1 的进度，最多四位小数 */
    private static String fraction(long done, long total) {
        return total == 0 ? "0" : plain(BigDecimal.valueOf(done).divide(BigDecimal.valueOf(total), 4, RoundingMode.HALF_UP));
    }

    private static double avg(BigDecimal sum, int n, int scale) {
        return n == 0 ? 0 : sum.divide(BigDecimal.valueOf(n), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** 各评次（1、2、3…，仲裁也按其评次）已给分的份数 */
    private static int[] rounds(List<Task> list) {
        int[] rounds = new int[4];
        for (Task t : list) {
            rounds[Math.min(3, Integer.parseInt(t.pjSeq))] += t.scored() ? 1 : 0;
        }
        return rounds;
    }

    private static BigDecimal sum(List<Task> list) {
        return list.stream().filter(Task::normalScored).map(t -> t.total).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private JSONObject markTaskList(JSONObject paper, String uid, String groupId) {
        JSONArray list = new JSONArray();
        for (String itemId : itemIds(paper, uid, groupId)) {
            JSONObject item = item(paper, itemId);
            List<Task> ts = marks(paper, itemId, null);
            int done = count(ts, Task::normalScored), total = sheets(paper).size() * mode(item);
            list.add(new JSONObject().fluentPut("pjSeq", item.getString("pjSeq")).fluentPut("itemId", itemId)
                    .fluentPut("itemName", item.getString("itemName")).fluentPut("itemAlias", item.getString("itemAlias"))
                    .fluentPut("taskDone", String.valueOf(done)).fluentPut("taskTotal", String.valueOf(total))
                    .fluentPut("markStatus", done == 0 ? "0" : done < total ? "1" : "2")
                    .fluentPut("arbitrationTotal", String.valueOf(arbitrationCount(paper, item)))
                    .fluentPut("problemTotal", String.valueOf(count(ts, t -> "problem".equals(t.status)))));
        }
        return ok(list);
    }

    private JSONObject progressByItem(JSONObject paper, JSONArray groupIds) {
        JSONArray list = new JSONArray();
        for (String itemId : fromGroups(paper, "items", g -> groupIds == null || groupIds.contains(g.getString("groupId")))) {
            JSONObject item = item(paper, itemId);
            List<Task> ts = marks(paper, itemId, null);
            int done = count(ts, Task::normalScored);
            int[] rounds = rounds(ts);
            List<String> uids = itemTeachers(paper, itemId, groupIds);
            long online = uids.stream().filter(u -> joined.containsKey(paper.getString("paperId") + "/" + itemId + "/" + u)).count();
            list.add(new JSONObject().fluentPut("paperName", paper.getString("paperName")).fluentPut("examName", paper.getString("examName"))
                    .fluentPut("itemId", itemId).fluentPut("itemName", item.getString("itemName")).fluentPut("pjSeq", item.getString("pjSeq"))
                    .fluentPut("markProgress", fraction(done, (long) sheets(paper).size() * mode(item)))
                    .fluentPut("arbitrationPaperCnt", String.valueOf(arbitrationCount(paper, item)))
                    .fluentPut("problemPaperCnt", String.valueOf(count(ts, t -> "problem".equals(t.status))))
                    .fluentPut("groupTeacherCnt", uids.size()).fluentPut("onlineTeacherCnt", (int) online)
                    .fluentPut("firstTaskCnt", rounds[1]).fluentPut("secondTaskCnt", rounds[2]).fluentPut("thirdTaskCnt", rounds[3])
                    .fluentPut("avgScoreIncludeZero", (int) Math.round(avg(sum(ts), done, 0))).fluentPut("papersCnt", sheets(paper).size()));
        }
        return ok(list);
    }

    /** 各老师在这道小题上的阅卷量；groupTaskCnt/groupRemainCnt 是全组已评/未评份数，teachersInfo.totalCnt 是老师人数 */
    private JSONObject markTeachers(JSONObject paper, JSONObject item, JSONArray groupIds) {
        List<Task> ts = marks(paper, item.getString("itemId"), null);
        List<String> uids = itemTeachers(paper, item.getString("itemId"), groupIds);
        int done = count(ts, Task::normalScored);
        JSONArray list = new JSONArray();
        for (String uid : uids) {
            long last = ts.stream().filter(t -> uid.equals(t.teacherId) && t.scored()).mapToLong(t -> t.time).max().orElse(0);
            list.add(new JSONObject().fluentPut("userName", teachers.get(uid).getString("name"))
                    .fluentPut("mobile", teachers.get(uid).getString("mobile"))
                    .fluentPut("totalCnt", count(ts, t -> uid.equals(t.teacherId) && t.scored()))
                    .fluentPut("groupTaskCnt", done).fluentPut("groupRemainCnt", sheets(paper).size() * mode(item) - done)
                    .fluentPut("lastScoreTime", String.valueOf(last)));
        }
        return ok(new JSONObject().fluentPut("teachers", list).fluentPut("teachersInfo", new JSONObject().fluentPut("totalCnt", uids.size())));
    }

    /** 我的各评份数与均分；groupTaskCnt 为本组已评份数，groupAvgTaskCnt 为每人应评份数，groupAvgScoreIncludeZero 为全组均分 */
    private JSONObject teacherStatus(JSONObject paper, JSONObject item, String uid) {
        List<Task> ts = marks(paper, item.getString("itemId"), null);
        List<Task> mine = ts.stream().filter(t -> uid.equals(t.teacherId)).toList();
        int[] rounds = rounds(mine);
        int teacherCnt = Math.max(1, itemTeachers(paper, item.getString("itemId"), null).size());
        return ok(new JSONObject().fluentPut("firstTaskCnt", rounds[1]).fluentPut("secondTaskCnt", rounds[2]).fluentPut("thirdTaskCnt", rounds[3])
                .fluentPut("candidateCnt", sheets(paper).size())
                .fluentPut("groupAvgTaskCnt", (sheets(paper).size() * mode(item) + teacherCnt - 1) / teacherCnt)
                .fluentPut("groupTaskCnt", count(ts, Task::normalScored))
                .fluentPut("avgScoreIncludeZero", avg(sum(mine), count(mine, Task::normalScored), 2))
                .fluentPut("groupAvgScoreIncludeZero", avg(sum(ts), count(ts, Task::normalScored), 2)));
    }

    // ---------------------------------------------------------------- 占位图片

    /** 占位 PNG：白底浅蓝横线，按 seed 画一些深色“字迹”块；同一路径总是同样的图 */
    static byte[] png(int w, int h, int seed) throws IOException {
        Random r = new Random(seed);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            px[i] = (i / w) % 40 == 39 ? 0xd0d8e8 : 0xffffff;
        }
        int ink = 0x203060 + r.nextInt(0x60) * 0x10101;
        for (int k = 0; k < 60; k++) {
            int x0 = r.nextInt(w - 80), y0 = r.nextInt(h - 12), bw = 10 + r.nextInt(70), bh = 4 + r.nextInt(8);
            for (int y = y0; y < y0 + bh; y++) {
                for (int x = x0; x < x0 + bw; x++) {
                    px[y * w + x] = ink;
                }
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // 行过滤方式：无
                for (int x = 0; x < w; x++) {
                    z.write(new byte[] {(byte) (px[y * w + x] >> 16), (byte) (px[y * w + x] >> 8), (byte) px[y * w + x]});
                }
            }
        }
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0}); // 8 位 RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.writeInt(data.length);
        o.write(type.getBytes(StandardCharsets.US_ASCII));
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
