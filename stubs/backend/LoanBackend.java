// Stand-in for the unavailable loan server (CallUrls.PFURL), for tests and the start command: a small HTTP
// server on 127.0.0.1 that keeps its state in memory and answers every CallUrls endpoint from it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoanBackend {
    public static class User {
        public String userId, phone, userName, idCard, frontFile, backFile;
        public final Set<String> tokens = new LinkedHashSet<>();
        public final Map<String, String> basic = new LinkedHashMap<>();
    }

    public static class Order {
        public String orderId, userId, productId, productName, amount, term, rate, type, applyTime, status;
    }

    public record Product(String id, String name, String max, String min, String rate, String type, String relationId,
                   List<String> terms, List<String> uses) {}

    /** The listed products, in order; a test may take some off the list. */
    public static final List<Product> PRODUCTS = new ArrayList<>(List.of(
            new Product("1", "安心借", "200000", "1000", "1.5", "月利率", null, List.of("3", "6", "12"),
                    List.of("日常消费", "装修", "教育", "旅游")),
            new Product("2", "极速贷", "50000", "500", "0.05", "日利率", "r2", List.of("1", "3", "6"),
                    List.of("日常消费", "应急周转")),
            new Product("3", "信用分期", "80000", "1000", "0.98", "月利率", null, List.of("6", "12", "24"),
                    List.of("日常消费", "装修", "教育", "旅游", "医疗"))));
    static final String[] INFO = {"province", "city", "loanUse", "professional", "education", "creditHistory",
            "sesameCredit", "houseProperty", "carProperty", "socialSecurity", "accumulationFund", "microLoan",
            "lifeInsurance", "creditCard", "flowers", "whiteBar", "monthlyIncome", "salaryType"};

    public static String contact = "kefu@loan.example";
    /** Users by phone. */
    public static final Map<String, User> users = new LinkedHashMap<>();
    /** Uploaded files by id (served at /files/id.jpg). */
    public static final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Orders by orderId, oldest first. */
    public static final Map<String, Order> orders = new LinkedHashMap<>();
    /** Feedback entries: userId, type, text, contact. */
    public static final List<Map<String, String>> feedback = new ArrayList<>();
    static final Map<String, Integer> registrations = new HashMap<>(), downloads = new HashMap<>();
    static final Map<String, String> captchas = new HashMap<>(), sentCaptchas = new HashMap<>();
    static final Map<String, Map<String, String>> headers = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RND = new Random();
    static HttpServer server;
    static String host;
    static int nextUser, nextUpload, nextOrder;

    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext("/", LoanBackend::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "loan-backend");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread so the server's dispatcher thread is a daemon too.
                Thread t = new Thread(s::start);
                t.setDaemon(true);
                t.start();
                t.join();
                server = s;
                host = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return host + "api/";
    }

    /** The last SMS code sent to phone (also after it was used), or null. */
    public static synchronized String lastCaptcha(String phone) { return sentCaptchas.get(phone); }

    public static synchronized int registrations(String userId, String relationId) {
        return registrations.getOrDefault(userId + "/" + relationId, 0);
    }

    public static synchronized int downloads(String userId, String relationId) {
        return downloads.getOrDefault(userId + "/" + relationId, 0);
    }

    /** Headers (case-insensitive names) of the last request to path, e.g. "app/getAppConfig" or "/download/r2.apk". */
    public static synchronized Map<String, String> lastHeaders(String path) {
        return headers.get(path.startsWith("/api/") ? path.substring(5) : path);
    }

    public static synchronized void setOrderStatus(String orderId, String status) { orders.get(orderId).status = status; }

    /** Ends a request early: reply null is HTTP 400 with an empty body. */
    static final class Stop extends RuntimeException {
        final Object reply;
        Stop(Object reply) { super(null, null, false, false); this.reply = reply; }
    }

    static void handle(HttpExchange x) throws IOException {
        try (x) {
            synchronized (LoanBackend.class) { serve(x); }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    static void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        boolean api = path.startsWith("/api/");
        Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        x.getRequestHeaders().forEach((k, v) -> h.put(k, v.isEmpty() ? "" : v.get(0)));
        headers.put(api ? path.substring(5) : path, h);
        byte[] body = x.getRequestBody().readAllBytes();
        Matcher m;
        if (api && "POST".equals(x.getRequestMethod())) {
            Object reply;
            try {
                reply = path.equals("/api/file/upload") ? upload(x, body)
                        : api(path.substring(5), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (Stop s) {
                reply = s.reply;
            } catch (IllegalStateException | com.google.gson.JsonParseException e) {
                reply = null;
            }
            if (reply == null) send(x, 400, null, null);
            else if (reply == Boolean.FALSE) send(x, 404, null, null);
            else send(x, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if ((m = Pattern.compile("/files/(\\w+)\\.jpg").matcher(path)).matches() && uploads.containsKey(m.group(1))) {
            send(x, 200, "image/jpeg", uploads.get(m.group(1)));
        } else if ((m = Pattern.compile("/partner/(\\w+)\\.html").matcher(path)).matches() && partner(m.group(1)) != null) {
            String r = m.group(1), n = partner(r).name();
            send(x, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n
                    + "</title></head><body><h1>" + n + "</h1><p><a id=\"register\" href=\"/partner/" + r
                    + "/register.html\">立即注册</a></p><p><a id=\"download\" href=\"/download/" + r
                    + ".apk\">下载App</a></p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if ((m = Pattern.compile("/partner/(\\w+)/register\\.html").matcher(path)).matches() && partner(m.group(1)) != null) {
            send(x, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册</title></head>"
                    + "<body><h1>" + partner(m.group(1)).name() + " 注册</h1><p>注册成功</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if ((m = Pattern.compile("/download/(\\w+)\\.apk").matcher(path)).matches() && partner(m.group(1)) != null) {
            byte[] apk = new byte[64 * 1024];
            new Random(m.group(1).hashCode()).nextBytes(apk);
            System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
            send(x, 200, "application/vnd.android.package-archive", apk);
        } else {
            send(x, 404, null, null);
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b == null || b.length == 0 ? -1 : b.length);
        if (b != null) x.getResponseBody().write(b);
    }

    static Object api(String p, JsonObject o) {
        User u;
        Product pr;
        switch (p) {
            case "app/getAppConfig":
                need(o, "appId", "channelCode", "version");
                return ok(map("contact", contact));
            case "appLogin/sendCaptcha": {
                String ph = req(o, "phone");
                if (!ph.matches("1\\d{10}")) return fail("手机号格式不正确");
                String c = String.format("%06d", RND.nextInt(1000000));
                captchas.put(ph, c);
                sentCaptchas.put(ph, c);
                System.out.println("[SMS] " + ph + " " + c);
                return ok("1");
            }
            case "user/appLogin/registerUser": {
                need(o, "phone", "captcha", "appId", "channelCode", "version", "device");
                String ph = req(o, "phone");
                if (!req(o, "captcha").equals(captchas.get(ph))) return fail("验证码错误");
                captchas.remove(ph);
                u = users.computeIfAbsent(ph, k -> {
                    User n = new User();
                    n.phone = k;
                    n.userId = String.valueOf(10001 + nextUser++);
                    return n;
                });
                String t = UUID.randomUUID().toString().replace("-", "");
                u.tokens.add(t);
                return ok(map("token", t, "userId", u.userId, "phone", ph));
            }
            case "app/getHomeData": {
                need(o, "appId", "channelCode", "version");
                List<Object> l = new ArrayList<>();
                for (Product d : page(PRODUCTS, o))
                    l.add(map("productId", d.id(), "productName", d.name(), "maxMoney", d.max(), "minMoney", d.min()));
                return ok(map("totalSize", PRODUCTS.size(), "prodList", l));
            }
            case "user/appLogin/getUserStatus":
                u = find(opt(o, "token"), opt(o, "userId"));
                return ok(u == null ? "2" : u.userName == null ? "3" : u.frontFile == null ? "4" : u.basic.isEmpty() ? "5" : "1");
            case "user/appLogin/userReal": {
                u = session(o, "userName", "idCard");
                String n = req(o, "userName").trim(), id = req(o, "idCard").trim();
                if (n.isEmpty() || id.isEmpty()) return fail("请填写姓名和身份证号");
                u.userName = n;
                u.idCard = id;
                return ok("1");
            }
            case "user/appLogin/userRealIdCard": {
                u = session(o, "frontFile", "backFile");
                String f = req(o, "frontFile"), b = req(o, "backFile");
                if (!isUpload(f) || !isUpload(b)) return fail("请上传身份证正反面照片");
                u.frontFile = f;
                u.backFile = b;
                return ok("1");
            }
            case "user/appLogin/userRealInfo":
                u = session(o, INFO);
                for (String k : INFO) u.basic.put(k, req(o, k));
                return ok("1");
            case "app/getProductDetail":
                session(o, "productId");
                if ((pr = product(req(o, "productId"))) == null) return fail("产品不存在");
                return ok(map("productId", pr.id(), "productName", pr.name(), "maxMoney", pr.max(), "minMoney", pr.min(),
                        "terms", pr.terms(), "loanInterestRate", pr.rate(), "loanInterestType", pr.type(), "loanUses", pr.uses()));
            case "app/userApplyLoan": {
                u = session(o, "productId", "amount", "term");
                if ((pr = product(req(o, "productId"))) == null) return fail("产品不存在");
                String a = req(o, "amount"), t = req(o, "term");
                double v;
                try { v = Double.parseDouble(a); } catch (NumberFormatException e) { return fail("借款金额不正确"); }
                if (v < Double.parseDouble(pr.min()) || v > Double.parseDouble(pr.max())) return fail("借款金额超出范围");
                if (!pr.terms().contains(t)) return fail("借款期限不正确");
                Order r = new Order();
                r.orderId = String.valueOf(++nextOrder);
                r.userId = u.userId;
                r.productId = pr.id();
                r.productName = pr.name();
                r.amount = a;
                r.term = t;
                r.rate = pr.rate();
                r.type = pr.type();
                r.applyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                r.status = "申请中";
                orders.put(r.orderId, r);
                String rid = pr.relationId() == null ? "" : pr.relationId();
                return ok(map("orderId", r.orderId, "linkUrl", rid.isEmpty() ? "" : host + "partner/" + rid + ".html", "relationId", rid));
            }
            case "app/getUserOrderDataByOrderId": {
                u = session(o, "orderId");
                Order r = orders.get(req(o, "orderId"));
                if (r == null || !r.userId.equals(u.userId)) return fail("订单不存在");
                return ok(map("orderId", r.orderId, "status", r.status, "productName", r.productName, "loanAmount", r.amount));
            }
            case "user/appLogin/addRegisterStatistic":
                u = session(o, "device", "relationId", "appId", "channelCode", "version");
                registrations.merge(u.userId + "/" + req(o, "relationId"), 1, Integer::sum);
                return ok("1");
            case "app/addDownloadInfo":
                u = session(o, "device", "relationId", "appId", "channelCode", "version");
                if (partner(req(o, "relationId")) == null) return ok("1");
                downloads.merge(u.userId + "/" + req(o, "relationId"), 1, Integer::sum);
                return ok("5");
            case "app/getPersonalInfoNew":
                u = session(o);
                return ok(map("realAuth", u.userName == null ? "0" : "1", "phone", u.phone));
            case "user/appLogin/getUserReal":
                u = session(o);
                if (u.userName == null) return fail("尚未实名认证");
                return ok(map("userName", u.userName, "idCard", u.idCard));
            case "app/getProductOrderList": {
                u = session(o, "appId", "pageSize", "pageNum");
                List<Order> mine = new ArrayList<>();
                for (Order r : orders.values()) if (r.userId.equals(u.userId)) mine.add(0, r);
                List<Object> l = new ArrayList<>();
                for (Order r : page(mine, o))
                    l.add(map("productName", r.productName, "loanAmount", r.amount, "loanInterestRate", r.rate,
                            "loanInterestType", r.type, "applyTime", r.applyTime, "status", r.status));
                return ok(map("totalSize", mine.size(), "content", l));
            }
            case "app/addFeedback": {
                u = session(o, "appId", "channelCode", "version", "feedbackType", "contact", "feedbackDesc");
                if (req(o, "feedbackDesc").trim().isEmpty()) return fail("请填写问题描述");
                Map<String, String> f = new LinkedHashMap<>();
                f.put("userId", u.userId);
                f.put("type", req(o, "feedbackType"));
                f.put("text", req(o, "feedbackDesc"));
                f.put("contact", req(o, "contact"));
                feedback.add(f);
                return ok("1");
            }
            case "user/appLogin/logOut":
                session(o).tokens.remove(req(o, "token"));
                return ok("1");
            case "user/appLogin/logOff":
                users.remove(session(o).phone);
                return ok("1");
            default:
                return Boolean.FALSE;
        }
    }

    static Object upload(HttpExchange x, byte[] body) {
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        int i = ct.indexOf("boundary=");
        if (i < 0) return null;
        String b = ct.substring(i + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1), end = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int hs = pos + delim.length + 2, he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
            if (he < 0) break;
            int next = indexOf(body, end, he + 4);
            if (next < 0) break;
            if (new String(body, hs, he - hs, StandardCharsets.UTF_8).contains(" name=\"file\"")) {
                String id = String.valueOf(++nextUpload);
                uploads.put(id, Arrays.copyOfRange(body, he + 4, next));
                return ok(host + "files/" + id + ".jpg");
            }
            pos = next + 2;
        }
        return null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static boolean isUpload(String url) {
        Matcher m = Pattern.compile(Pattern.quote(host + "files/") + "(\\w+)\\.jpg").matcher(url);
        return m.matches() && uploads.containsKey(m.group(1));
    }

    static Product product(String id) {
        for (Product d : PRODUCTS) if (d.id().equals(id)) return d;
        return null;
    }

    static Product partner(String relationId) {
        for (Product d : PRODUCTS) if (relationId.equals(d.relationId())) return d;
        return null;
    }

    static <T> List<T> page(List<T> all, JsonObject o) {
        int size, from;
        try {
            size = Integer.parseInt(req(o, "pageSize"));
            from = (Integer.parseInt(req(o, "pageNum")) - 1) * size;
        } catch (NumberFormatException e) {
            throw new Stop(null);
        }
        if (size < 1 || from < 0) throw new Stop(null);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static User find(String token, String userId) {
        for (User u : users.values()) if (u.userId.equals(userId) && u.tokens.contains(token)) return u;
        return null;
    }

    /** Checks token, userId and the given fields are present, then that token is a live token of userId. */
    static User session(JsonObject o, String... fields) {
        need(o, "token", "userId");
        need(o, fields);
        User u = find(req(o, "token"), req(o, "userId"));
        if (u == null) throw new Stop(reply("602", "登录信息失效", null));
        return u;
    }

    static void need(JsonObject o, String... fields) {
        for (String f : fields) req(o, f);
    }

    static String req(JsonObject o, String k) {
        String v = opt(o, k);
        if (v == null) throw new Stop(null);
        return v;
    }

    static String opt(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> reply(String code, String message, Object data) {
        Map<String, Object> m = map("code", code, "message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) { return reply("200", "成功", data); }

    static Map<String, Object> fail(String message) { return reply("500", message, null); }
}
