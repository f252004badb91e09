// Stands in for the app's HTTP API server (and its SMS gateway): in-memory state, data from stubs/api/data.json.
package apistub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ApiServer {
    private static final String DIR = "stubs/api", JSON = "application/json; charset=utf-8",
            TEXT = "text/plain; charset=utf-8", HTML = "text/html; charset=utf-8", SMS = "apistub.sms.";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> AUTH = Set.of("index/banner", "index/templates", "user/docollect",
            "user/cancelcollect", "user/logview", "user/collects", "user/views", "user/videos", "user/feedback",
            "user/logout", "order/submit");
    private static final Resp NOT_FOUND = new Resp(404, TEXT, "404 Not Found".getBytes(UTF_8));
    private static final SecureRandom RND = new SecureRandom();
    // Requests are all handled on the server's single dispatcher thread, so this state needs no locking.
    private static final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static Data data;
    private static HttpServer server;
    private static int seq;

    record Tpl(String id, String name, String file, String cover, String category) {}
    record Page(String title, List<String> body) {}
    record Work(String name, String url, String cover) {}
    record Demo(String phone, String password, String username, List<Work> works) {}
    record Data(List<Tpl> templates, List<String> banners, JsonArray prices, String xieyi,
            Map<String, Page> agreements, Demo demo) {}
    record Item(String id, String url, String name, String cover) {}
    record Order(String no, String money, String days, String paytype, boolean paid) {}
    record Resp(int status, String type, byte[] body) {}

    private static final class User {
        final String id = String.valueOf(10001 + users.size()); // made only inside users.computeIfAbsent
        String name, pwd;
        final List<Item> collects = new ArrayList<>(), views = new ArrayList<>(), works = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();

        User(String phone) {
            name = "用户" + phone.substring(phone.length() - 4);
        }

        // Membership comes only from a paid order; nothing in this stub ever marks an order paid, so the paywall holds.
        boolean vip() {
            return orders.stream().anyMatch(Order::paid);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
        start(port);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void startOnce(int port) {
        if (server != null) return;
        try {
            start(port);
        } catch (BindException e) {
            // port taken: a server started from another class loader in this JVM is already serving
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last SMS code made for the phone. Kept in a system property so any class loader in the JVM sees it. */
    public static String lastCode(String phone) {
        return System.getProperty(SMS + phone);
    }

    private static void start(int port) throws IOException {
        data = GSON.fromJson(Files.readString(Path.of(DIR, "data.json")), Data.class);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Demo d = data.demo();
        User u = users.computeIfAbsent(d.phone(), User::new);
        u.name = d.username();
        u.pwd = d.password();
        d.works().forEach(w -> u.works.add(item(w.url(), w.name(), w.cover())));
        s.createContext("/", ApiServer::handle);
        s.start();
        server = s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp r;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            r = route(ex.getRequestURI().getPath(), params(ex),
                    host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        } catch (Exception e) {
            e.printStackTrace();
            r = new Resp(500, TEXT, String.valueOf(e).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length);
        ex.getResponseBody().write(r.body());
        ex.close();
    }

    /** Query-string and form-body parameters together, so every endpoint takes GET or POST. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String q : new String[] {ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), UTF_8)}) {
            if (q == null) continue;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return p;
    }

    private static Resp route(String path, Map<String, String> p, String host) throws Exception {
        if (path.startsWith("/static/"))
            return path.matches("/static/[\\w.-]+\\.(?i:png|jpe?g|gif|webp)")
                    ? new Resp(200, "image/png", Files.readAllBytes(Path.of(DIR, "static/placeholder.png"))) : NOT_FOUND;
        String ep = path.startsWith("/api/") ? path.substring(5) : "";
        User u = tokens.get(p.get("token"));
        if (AUTH.contains(ep) && u == null) return r(401, "请先登录");
        String phone = a(p, "mobile", "mobileNumber"), url = a(p, "url");
        return switch (ep) {
            case "sms/send" -> {
                if (!phone.matches("\\d{11}")) yield r(0, "手机号格式不正确");
                String c = String.format("%04d", RND.nextInt(10000));
                codes.put(phone, c);
                System.setProperty(SMS + phone, c);
                System.out.println("SMS to " + phone + ": " + c);
                yield r(1, "验证码已发送");
            }
            case "user/mobilelogin" -> codeOk(phone, a(p, "captcha", "verificationCode"))
                    ? login(users.computeIfAbsent(phone, User::new), "登录成功", host) : r(0, "验证码错误");
            case "user/login" -> {
                User x = users.get(a(p, "account"));
                yield x != null && x.pwd != null && x.pwd.equals(p.get("password"))
                        ? login(x, "登录成功", host) : r(0, "账号或密码错误");
            }
            case "user/register" -> {
                String pw = a(p, "password");
                if (users.containsKey(phone)) yield r(0, "该手机号已注册");
                if (pw.isEmpty()) yield r(0, "密码不能为空");
                if (!codeOk(phone, a(p, "code"))) yield r(0, "验证码错误");
                User x = users.computeIfAbsent(phone, User::new);
                x.pwd = pw;
                yield login(x, "注册成功", host);
            }
            case "user/resetpwd" -> {
                String pw = a(p, "newpassword");
                User x = users.get(phone);
                if (pw.isEmpty()) yield r(0, "密码不能为空");
                if (!pw.equals(p.get("repeat_newpassword"))) yield r(0, "两次输入的密码不一致");
                if (x == null) yield r(0, "该手机号未注册");
                if (!codeOk(phone, a(p, "captcha"))) yield r(0, "验证码错误");
                x.pwd = pw;
                yield login(x, "重置成功", host);
            }
            case "index/status" -> j(o("code", 1, "data", o("verify_status", "1")));
            case "index/banner" -> {
                JsonArray b = new JsonArray(), t = new JsonArray();
                data.banners().forEach(s -> b.add(abs(host, s)));
                for (Tpl x : data.templates()) {
                    String f = abs(host, x.file());
                    t.add(o("id", x.id(), "name", x.name(), "file", f, "cover_image", abs(host, x.cover()),
                            "isCollected", has(u.collects, f) ? 1 : 0, "category", o("name", x.category())));
                }
                yield ok(o("banners", b, "templates", t));
            }
            case "index/templates" -> ok(items(data.templates().stream().filter(x -> x.name().contains(a(p, "name")))
                    .map(x -> new Item(x.id(), x.file(), x.name(), x.cover())).toList(), u, host));
            case "user/docollect" -> {
                if (url.isEmpty()) yield r(0, "缺少url");
                if (!has(u.collects, url)) u.collects.add(item(url, a(p, "name"), a(p, "cover_img")));
                yield r(1, "收藏成功");
            }
            case "user/cancelcollect" -> u.collects.removeIf(i -> i.url().equals(url)) ? r(1, "已取消收藏") : r(0, "未收藏");
            case "user/logview" -> {
                if (url.isEmpty()) yield r(0, "缺少url");
                u.views.removeIf(i -> i.url().equals(url));
                u.views.add(0, item(url, a(p, "name"), a(p, "cover_img")));
                yield r(1, "已记录");
            }
            case "user/collects" -> ok(items(u.collects, u, host));
            case "user/views" -> ok(items(u.views, u, host));
            case "user/videos" -> ok(items(u.works, u, host));
            case "user/feedback" -> {
                String c = a(p, "content").trim();
                if (c.isEmpty()) yield r(0, "反馈内容不能为空");
                u.feedback.add(c);
                yield r(1, "提交成功");
            }
            case "user/logout" -> {
                tokens.remove(p.get("token"));
                yield r(1, "退出成功");
            }
            case "index/prices" -> ok(o("prices", data.prices(), "xieyi", data.xieyi()));
            case "order/submit" -> order(u, a(p, "money"), a(p, "days"), a(p, "paytype"));
            case "index/agreement" -> {
                Page g = data.agreements().get(a(p, "type"));
                yield g == null ? NOT_FOUND : new Resp(200, HTML, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + g.title()
                        + "</title></head><body><h2>" + g.title() + "</h2><p>" + String.join("</p><p>", g.body())
                        + "</p></body></html>").getBytes(UTF_8));
            }
            default -> NOT_FOUND;
        };
    }

    private static Resp order(User u, String money, String days, String type) throws Exception {
        if (!type.equals("alipay") && !type.equals("wechat")) return r(0, "不支持的支付方式");
        if (money.isEmpty() || days.isEmpty()) return r(0, "缺少金额或天数");
        String no = String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(), ++seq);
        u.orders.add(new Order(no, money, days, type, false)); // created unpaid; nothing here ever pays it
        if (type.equals("alipay")) {
            String s = "app_id=stub&out_trade_no=" + no + "&total_amount=" + money + "&subject=" + days + "天会员";
            return new Resp(200, TEXT, (s + "&sign=" + sha(s)).getBytes(UTF_8));
        }
        String prepay = "wx" + no, nonce = token(), ts = String.valueOf(System.currentTimeMillis() / 1000);
        return j(o("partnerid", "stub", "prepayid", prepay, "noncestr", nonce, "timestamp", ts,
                "sign", sha("partnerid=stub&prepayid=" + prepay + "&noncestr=" + nonce + "&timestamp=" + ts)));
    }

    private static Resp login(User x, String msg, String host) {
        String t = token();
        tokens.put(t, x);
        return j(o("code", 1, "msg", msg, "data", o("userinfo", o("token", t, "avatar", abs(host, "static/avatar.png"),
                "username", x.name, "user_id", x.id), "vip_expired", x.vip() ? 0 : 1)));
    }

    /** True when code matches the code last sent to phone; a matching code is used up. */
    private static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    private static Item item(String url, String name, String cover) {
        return new Item(String.valueOf(++seq), url, name, cover);
    }

    private static boolean has(List<Item> l, String url) {
        return l.stream().anyMatch(i -> i.url().equals(url));
    }

    private static JsonArray items(List<Item> l, User u, String host) {
        JsonArray a = new JsonArray();
        l.forEach(i -> a.add(o("id", i.id(), "url", abs(host, i.url()), "name", i.name(), "cover_img", abs(host, i.cover()),
                "isCollected", has(u.collects, abs(host, i.url())) ? 1 : 0)));
        return a;
    }

    /** Data paths are relative; clients see them as URLs on the host they called. */
    private static String abs(String host, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : "http://" + host + "/" + path;
    }

    /** First non-empty value among the given parameter names, else "". */
    private static String a(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        return "";
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    private static Resp ok(Object data) {
        return j(o("code", 1, "msg", "ok", "data", data));
    }

    private static Resp r(int code, String msg) {
        return j(o("code", code, "msg", msg));
    }

    private static Resp j(Object o) {
        return new Resp(200, JSON, GSON.toJson(o).getBytes(UTF_8));
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String sha(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8)));
    }
}
