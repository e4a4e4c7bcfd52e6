/*
 * Serves every path from one handler bound to 127.0.0.1. Under a single lock it reads the JSON
 * body and looks the user up by the token header. /user/wxLogin goes through without a token; any
 * other path goes to route, and a null from route becomes code 404. The {code, msg, data} reply
 * always goes out with HTTP status 200. Users, tokens, sessions and orders live only in these
 * in-memory maps and lists, so they are lost when the process ends.
 */
package com.weltario.qingpai.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine
 * that keeps everything in memory. It answers every call of EnpcryptionRetrofitWrapper as
 * {code, msg, data}: sign-in with a WeChat code (the code stands for the WeChat account), the
 * users' 功德 figures and rankings, saved sessions, and WeChat Pay orders, which WeChat never
 * confirms here. Calls other than sign-in need a known token, else code 401.
 * Run alone: java ... com.weltario.qingpai.server.StubServer [port]
 */
public class StubServer implements HttpHandler {
    public static class User {
        public String openId;
        public String nickName;
        public String gongdeDay;
        public int todayGongde;
        public int totalGongde;
    }

    public static class Session {
        public String kind;
        public String nickName;
        public String img;
        public String content;
        public int time;
        public String createTime;
    }

    public static class Order {
        public String nickName;
        public String prepayId;
    }

    private final Gson gson = new Gson();
    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    public final List<Session> sessions = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    private HttpServer httpServer;

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.httpServer.createContext("/", server);
        server.httpServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("StubServer listening");
    }

    public void stop() {
        httpServer.stop(0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Signs in the WeChat account the code stands for, making it on first sight, and gives a new
     * token for it.
     */
    public synchronized String login(String code) {
        User user = usersByOpenId.get(code);
        if (user == null) {
            user = new User();
            user.openId = code;
            user.nickName = "微信用户" + (usersByOpenId.size() + 1);
            usersByOpenId.put(code, user);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    private JsonObject info(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("nickName", user.nickName);
        info.addProperty("todayGongde", today().equals(user.gongdeDay) ? user.todayGongde : 0);
        info.addProperty("totalGongde", user.totalGongde);
        return info;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object data;
        int code = 0;
        String msg = "";
        synchronized (this) {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            JsonObject body = readBody(exchange.getRequestBody());
            User user = usersByToken.get(exchange.getRequestHeaders().getFirst("token"));
            if (path.equals("/user/wxLogin")) {
                String wxCode = body.has("code") ? body.get("code").getAsString() : "";
                if (wxCode.isEmpty()) {
                    data = null;
                    code = 1;
                    msg = "微信授权码无效";
                } else {
                    JsonObject resp = new JsonObject();
                    resp.addProperty("token", login(wxCode));
                    data = resp;
                }
            } else if (user == null) {
                data = null;
                code = 401;
                msg = "登录已失效，请重新登录";
            } else {
                data = route(path, uri.getQuery(), body, user);
                if (data == null) {
                    code = 404;
                    msg = "未知接口";
                }
            }
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object route(String path, String query, JsonObject body, User user) {
        if (path.equals("/gongde/mine")) {
            return info(user);
        }
        if (path.equals("/gongde/update")) {
            user.gongdeDay = today();
            user.todayGongde = body.get("todayGongde").getAsInt();
            user.totalGongde = body.get("totalGongde").getAsInt();
            return info(user);
        }
        if (path.equals("/gongde/ranking")) {
            final boolean isToday = "type=today".equals(query);
            List<User> ranked = new ArrayList<>();
            for (User u : usersByOpenId.values()) {
                if (u.gongdeDay != null && (!isToday || today().equals(u.gongdeDay))) {
                    ranked.add(u);
                }
            }
            ranked.sort(new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    return isToday ? b.todayGongde - a.todayGongde : b.totalGongde - a.totalGongde;
                }
            });
            List<JsonObject> rows = new ArrayList<>();
            for (User u : ranked) {
                rows.add(info(u));
            }
            return rows;
        }
        if (path.equals("/session/hongSheep") || path.equals("/session/zhuanZhu")) {
            Session session = gson.fromJson(body, Session.class);
            session.kind = path.substring("/session/".length());
            session.nickName = user.nickName;
            session.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            sessions.add(session);
            return session;
        }
        if (path.equals("/pay/wxOrder")) {
            Order order = new Order();
            order.nickName = user.nickName;
            order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            orders.add(order);
            JsonObject req = new JsonObject();
            req.addProperty("appId", "YOUR_WECHAT_APP_ID");
            req.addProperty("partnerId", "stub-merchant");
            req.addProperty("prepayId", order.prepayId);
            req.addProperty("packageValue", "Sign=WXPay");
            req.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the MD5 of this JSON text, and the partnerId is fixed. The prepayId
            // comes from a random UUID, not from WeChat Pay, so unlike a real order this one
            // cannot be paid; the client only gets a well-formed PayReq.
            req.addProperty("sign", md5(req.toString()));
            return req;
        }
        return null;
    }

    private JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        JsonObject body = bytes.size() == 0 ? null : gson.fromJson(bytes.toString("UTF-8"), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
