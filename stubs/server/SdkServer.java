package server;

import android.util.Base64;

import app.support.Md5Util;

import com.galvolin.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game SDK's server (service/api, events and message hosts), which isn't rebuilt.
 * One HTTP server on 127.0.0.1 answers every path that com.galvolin.network and GalvolinController
 * call. A request to /api/ (but the pingback events and actions) carries its fields in the form field "a",
 * read here with EncryptUtil's scheme and the sign checked against the app key; the message host
 * and the pages take plain fields. Users, tokens, SMS codes, orders, coupons and messages live in
 * memory, and each answer is worked out from them and the request. Orders stay unpaid unless a
 * test calls setPaid. A UDP socket on the same port number counts the heartbeat packets.
 * /download/NAME.apk answers a small file, the update package.
 */
public class SdkServer {

    private static final String HOST = "127.0.0.1";

    private final int wantedPort;
    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private DatagramSocket udp;
    private int heartbeatCount;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> coupons = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<String> pingbacks = new ArrayList<>();
    private final Map<String, Integer> deviceOpens = new HashMap<>();
    private final JSONObject settings = new JSONObject();
    private JSONObject update;
    private boolean guestBindRequired;
    private boolean realNameRequired;
    private int playForbidden;
    private String payType;
    private int nextId = 10001;

    private static class Account {
        String userId, username, mobile, passwordMd5, displayName, token, udid, tpName, tpUid, idcardName, idcardCode;
        boolean guest;
    }

    private static class Order {
        String orderId, userId, productId, productName, productDescription, amount, currency;
        boolean paid;
    }

    private static class Message {
        int id, type;
        String subject, content;
        long expireAt;
        final Set<String> readBy = new HashSet<>();
    }

    /** port 0 takes any free port; appKey is the app's key the signs are made with. */
    public SdkServer(int port, String appKey) {
        this.wantedPort = port;
        this.appKey = appKey;
    }

    public void start() throws IOException {
        for (int attempt = 0; ; attempt++) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), wantedPort), 0);
            try {
                udp = new DatagramSocket(http.getAddress().getPort(), InetAddress.getByName(HOST));
                break;
            } catch (IOException e) {
                http.stop(0);
                if (wantedPort != 0 || attempt == 5) {
                    throw e;
                }
            }
        }
        if (!settings.has("privacy_url")) {
            setSetting("privacy_url", getAddress() + "/privacy/policy");
        }
        if (!settings.has("privacy_close")) {
            // the privacy consent switch is on, as a live game's is
            setSetting("privacy_close", true);
        }
        http.createContext("/", this::handle);
        http.start();
        Thread counter = new Thread(this::countHeartbeats, "SdkServer-heartbeat");
        counter.setDaemon(true);
        counter.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            udp.close();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the config's hostAddress and apiAddress. */
    public String getAddress() {
        return "http://" + HOST + ":" + getPort();
    }

    // ---- what a test sets or reads ----

    /** check_update answers ret 1 with this update to an app whose version_code is lower. */
    public synchronized void offerUpdate(int versionCode, String versionName, String downloadUrl) {
        try {
            update = new JSONObject().put("version_code", versionCode).put("version_name", versionName)
                    .put("download_url", downloadUrl).put("description", "version " + versionName).put("size", "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** One DynamicConfig setting (its key as in DynamicConfig) that check_update hands out. */
    public synchronized void setSetting(String key, Object value) {
        try {
            settings.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void setGuestBindRequired(boolean required) {
        guestBindRequired = required;
    }

    public synchronized void setRealNameRequired(boolean required) {
        realNameRequired = required;
    }

    /** check_user_status refuses play with this code (-254, -253 ...); 0 lets play go on. */
    public synchronized void setPlayForbidden(int ret) {
        playForbidden = ret;
    }

    /** The pay type that create_order names in extra_data.ggtype (null: none). */
    public synchronized void setPayType(String type) {
        payType = type;
    }

    /** The code last sent to this number, as the player reads it from the SMS. */
    public synchronized String getIdentifyCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void setPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized void setCouponCount(String userId, int count) {
        coupons.put(userId, count);
    }

    /** Adds a notice (type 15 before login, 10 after) and returns its id. */
    public synchronized int addMessage(int type, String subject, String content) {
        Message m = new Message();
        m.id = nextId++;
        m.type = type;
        m.subject = subject;
        m.content = content;
        m.expireAt = System.currentTimeMillis() / 1000 + 86400;
        messages.add(m);
        return m.id;
    }

    /** Moves a notice's expiry (seconds since the epoch), e.g. into the past. */
    public synchronized void setMessageExpiry(int id, long expireAt) {
        for (Message m : messages) {
            if (m.id == id) {
                m.expireAt = expireAt;
            }
        }
    }

    public synchronized int getHeartbeatCount() {
        return heartbeatCount;
    }

    public synchronized List<String> getPingbackEvents() {
        return new ArrayList<>(pingbacks);
    }

    // ---- transport ----

    private void countHeartbeats() {
        byte[] buf = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                int n;
                synchronized (this) {
                    n = ++heartbeatCount;
                }
                System.out.println("[server] heartbeat " + n);
                byte[] reply = ("" + n).getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String answer;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Map<String, String> p = form;
            if (form.containsKey("a")) {
                p = unpack(form.get("a"));
            } else if (path.startsWith("/api/") && !path.matches("/api/pingback/(event|action)")) {
                p = null;
            }
            if (p == null) {
                answer = fail(-2, "bad sign");
            } else {
                synchronized (this) {
                    answer = route(path, p);
                }
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            if (!answer.startsWith("{")) {
                type = "text/html; charset=utf-8";
            }
        } catch (JSONException | RuntimeException e) {
            answer = fail(-1, "bad request: " + e);
        }
        System.out.println("[server] " + path + " -> " + (answer.length() > 200 ? answer.substring(0, 200) + "..." : answer));
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Base64 → EncryptUtil.decryptAES → {"sign","data"}; the sign must match data + app key. */
    private Map<String, String> unpack(String a) {
        try {
            JSONObject packed = new JSONObject(EncryptUtil.decryptAES(Base64.decode(a, Base64.DEFAULT)));
            String data = packed.getString("data");
            if (!EncryptUtil.encryptString(data + appKey).equals(packed.getString("sign"))) {
                return null;
            }
            JSONObject fields = new JSONObject(URLDecoder.decode(data, "UTF-8"));
            Map<String, String> p = new HashMap<>();
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String k = it.next();
                p.put(k, fields.optString(k));
            }
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String fail(int ret, String msg) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message host's shape: {"code":N,"data":...,"msg":...}, with no "ret". */
    private static String message(int code, Object data, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("data", data).put("msg", msg).toString();
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- endpoints ----

    private String route(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/api/server/check_update":
                return checkUpdate(p);
            case "/api/usercenter/login":
                return login(p);
            case "/api/usercenter/login_with_token":
                return tokenLogin(p);
            case "/api/usercenter/register_guest":
                return registerGuest(p);
            case "/api/usercenter/register_user":
                return registerUser(p);
            case "/api/usercenter/exists_user":
                return find(p.get("username"), p.get("mobile")) != null ? fail(-107, "account exists") : ok(new JSONObject());
            case "/api/usercenter/get_identify_code":
                return identifyCode(p);
            case "/api/usercenter/register_mobile":
                return registerMobile(p);
            case "/api/usercenter/pwd_reset_mobile":
                return resetPassword(p);
            case "/api/usercenter/bind_mobile":
                return bindMobile(p);
            case "/api/usercenter/profile":
                return profile(p);
            case "/api/usercenter/logout":
                return logout(p);
            case "/api/usercenter/tp_login":
                return tpLogin(p);
            case "/api/adult/update_user_status":
                return updateUserStatus(p);
            case "/api/adult/check_user_status":
                return checkUserStatus(p);
            case "/api/adult/check_adult":
            case "/api/adult/check_guest":
                return checkAdultOrGuest(path, p);
            case "/api/coupon/check_user_coupon":
                return userCoupons(p);
            case "/api/coupon/coupon_info":
                return couponInfo(p);
            case "/api/pay/create_order":
                return createOrder(p);
            case "/api/pay/check_order":
                return checkOrder(p);
            case "/mobile/pay/select":
                return orderPage(p);
            case "/api/tpuser/weibologin":
            case "/api/tpuser/qqlogin":
                return webLoginPage(path, p);
            case "/api/pingback/event":
            case "/api/pingback/action":
                pingbacks.add(p.containsKey("event_name") ? p.get("event_name")
                        : "action " + (p.containsKey("action_name") ? p.get("action_name") : p.get("action")));
                return ok(new JSONObject().put("count", pingbacks.size()));
            case "/api/pingback/deviceopen":
                return deviceOpen(p);
            case "/message/api/get-event":
                return events(p);
            case "/message/api/get-badge-v1":
                return badges(p);
            case "/message/api/report-event":
                return reportEvent(p);
            case "/ucenter":
                return userCenterPage(p);
            default:
                if (path.startsWith("/download/") && path.endsWith(".apk")) {
                    // the update package: a small file whose bytes name the version asked for
                    return "PK update " + path.substring(10);
                }
                if (path.startsWith("/privacy/")) {
                    return page("Privacy and help", "<p>" + escape(path.substring(9)) + "</p>");
                }
                return null;
        }
    }

    private String checkUpdate(Map<String, String> p) throws JSONException {
        int versionCode = Integer.parseInt(p.get("version_code"));
        if (update != null && versionCode < update.getInt("version_code")) {
            JSONObject data = new JSONObject(settings.toString());
            for (Iterator<String> it = update.keys(); it.hasNext(); ) {
                String k = it.next();
                data.put(k, update.get(k));
            }
            return new JSONObject().put("ret", 1).put("msg", "update available").put("data", data).toString();
        }
        return ok(new JSONObject(settings.toString()));
    }

    private Account find(String username, String mobile) {
        for (Account a : accounts.values()) {
            if (username != null && !username.equals("0") && username.equals(a.username)
                    || mobile != null && !mobile.equals("0") && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose user_id and login_token match, else null. */
    private Account session(Map<String, String> p, String tokenField) {
        Account a = accounts.get(p.get("user_id"));
        return a != null && a.token != null && a.token.equals(p.get(tokenField)) ? a : null;
    }

    private Account newAccount(String displayName) {
        Account a = new Account();
        a.userId = "" + nextId++;
        a.displayName = displayName;
        accounts.put(a.userId, a);
        return a;
    }

    private String newToken(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        a.token = EncryptUtil.encryptString(a.userId + ":" + new String(Base64.encode(b, Base64.NO_WRAP)));
        return a.token;
    }

    private JSONObject sessionData(Account a) throws JSONException {
        JSONObject d = new JSONObject().put("user_id", a.userId).put("display_name", a.displayName).put("login_token", newToken(a));
        if (a.tpName != null) {
            d.put("extra_data", new JSONObject().put("tp_name", a.tpName).put("tp_uid", a.tpUid));
        }
        return d;
    }

    private String login(Map<String, String> p) throws JSONException {
        Account a = find(p.get("username"), p.get("mobile"));
        if (a == null) {
            return fail(-101, "account not found");
        }
        if (a.passwordMd5 == null || !a.passwordMd5.equals(p.get("password"))) {
            return fail(-102, "wrong password");
        }
        return ok(sessionData(a));
    }

    private String tokenLogin(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        return a == null ? fail(-16, "login token expired") : ok(sessionData(a));
    }

    private String registerGuest(Map<String, String> p) throws JSONException {
        String udid = p.get("udid");
        for (Account a : accounts.values()) {
            if (a.guest && udid != null && !udid.isEmpty() && udid.equals(a.udid)) {
                return ok(sessionData(a).put("is_new_user", 1));
            }
        }
        Account a = newAccount(null);
        a.displayName = "guest" + a.userId;
        a.guest = true;
        a.udid = udid;
        return ok(sessionData(a).put("is_new_user", 2));
    }

    private String registerUser(Map<String, String> p) throws JSONException {
        String username = p.get("username");
        if (username == null || username.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
            return fail(-104, "username and password are required");
        }
        if (find(username, null) != null) {
            return fail(-107, "account exists");
        }
        Account a = newAccount(username);
        a.username = username;
        a.passwordMd5 = Md5Util.md5(p.get("password"));
        return ok(new JSONObject().put("user_id", a.userId).put("display_name", a.displayName));
    }

    private String identifyCode(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            return fail(-106, "invalid mobile number");
        }
        smsCodes.put(mobile, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return ok(new JSONObject().put("mobile", mobile));
    }

    /** Checks the code sent to mobile and spends it. */
    private boolean spendCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private String registerMobile(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (find(null, mobile) != null) {
            return fail(-107, "account exists");
        }
        if (!spendCode(mobile, p.get("auth_code"))) {
            return fail(-105, "wrong identify code");
        }
        Account a = newAccount(mobile);
        a.mobile = mobile;
        a.passwordMd5 = Md5Util.md5(p.get("password"));
        return ok(new JSONObject().put("user_id", a.userId).put("display_name", a.displayName));
    }

    private String resetPassword(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        Account a = find(null, mobile);
        if (a == null) {
            return fail(-101, "account not found");
        }
        if (!spendCode(mobile, p.get("identity"))) {
            return fail(-105, "wrong identify code");
        }
        a.passwordMd5 = Md5Util.md5(p.get("new_password"));
        a.token = null;
        return ok(new JSONObject().put("mobile", mobile).put("password", p.get("new_password")));
    }

    private String bindMobile(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        String mobile = p.get("mobile");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        Account other = find(null, mobile);
        if (other != null && other != a) {
            return fail(-107, "mobile already bound");
        }
        if (!spendCode(mobile, p.get("identity"))) {
            return fail(-105, "wrong identify code");
        }
        a.mobile = mobile;
        a.passwordMd5 = Md5Util.md5(p.get("password"));
        return ok(new JSONObject().put("user_id", a.userId).put("mobile", mobile));
    }

    private String profile(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        return ok(new JSONObject().put("ucenter_url", getAddress() + "/ucenter?user_id=" + a.userId));
    }

    private String userCenterPage(Map<String, String> p) {
        Account a = accounts.get(p.get("user_id"));
        if (a == null) {
            return page("User centre", "<p>unknown user</p>");
        }
        return page("User centre", "<p>" + escape(a.displayName) + " (" + a.userId + ")</p><p>mobile: "
                + escape(a.mobile == null ? "-" : a.mobile) + "</p><p>real name: " + (a.idcardCode == null ? "no" : "yes") + "</p>");
    }

    private String logout(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        a.token = null;
        return ok(new JSONObject().put("user_id", a.userId));
    }

    /**
     * A third-party login: the account is found or made by tp_name and extra_data's tp_uid, or the
     * auth code where that is absent.
     */
    private String tpLogin(Map<String, String> p) throws JSONException {
        String tpName = p.get("tp_name");
        String code = p.get("auth_code");
        if (tpName == null || tpName.isEmpty() || code == null || code.isEmpty()) {
            return fail(-108, "third-party authorization missing");
        }
        String extra = p.get("extra_data");
        String tpUid = extra == null || extra.isEmpty() ? "" : new JSONObject(extra).optString("tp_uid");
        if (tpUid.isEmpty()) {
            tpUid = code;
        }
        for (Account a : accounts.values()) {
            if (tpName.equals(a.tpName) && tpUid.equals(a.tpUid)) {
                return ok(sessionData(a));
            }
        }
        Account a = newAccount(tpName + "_" + tpUid);
        a.tpName = tpName;
        a.tpUid = tpUid;
        return ok(sessionData(a));
    }

    private String webLoginPage(String path, Map<String, String> p) {
        String service = path.endsWith("weibologin") ? "weibo" : "qq";
        return page(service + " login", "<p>app " + escape(p.get("app_id")) + "</p><button onclick=\"js2java.payResult("
                + "JSON.stringify({ret:1,authmsg:'not signed in',username:'',authcode:''}))\">close</button>");
    }

    private String updateUserStatus(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        String name = p.get("idcard_name");
        String code = p.get("idcard_code");
        if (name == null || name.trim().isEmpty() || code == null || !code.matches("\\d{17}[\\dXx]")) {
            return fail(-20, "invalid identity card");
        }
        a.idcardName = name;
        a.idcardCode = code;
        return ok(new JSONObject().put("user_id", a.userId).put("adult", isAdult(code)));
    }

    private static boolean isAdult(String idcardCode) {
        int birth = Integer.parseInt(idcardCode.substring(6, 14));
        java.util.Calendar now = java.util.Calendar.getInstance();
        int today = now.get(java.util.Calendar.YEAR) * 10000 + (now.get(java.util.Calendar.MONTH) + 1) * 100
                + now.get(java.util.Calendar.DAY_OF_MONTH);
        return today - birth >= 180000;
    }

    private boolean mustBind(Account a) {
        return guestBindRequired && a.guest && a.mobile == null;
    }

    private boolean mustVerify(Account a) {
        return realNameRequired && a.idcardCode == null;
    }

    private String checkUserStatus(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-22, "login token expired");
        }
        if (playForbidden != 0) {
            return fail(playForbidden, "playing is not allowed now");
        }
        if (mustBind(a)) {
            return fail(-251, "guest account must bind a mobile number");
        }
        if (mustVerify(a)) {
            return fail(-252, "real-name verification required");
        }
        return ok(new JSONObject().put("user_id", a.userId));
    }

    private String checkAdultOrGuest(String path, Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        if (path.endsWith("check_guest")) {
            return mustBind(a) ? fail(-226, "guest account must bind a mobile number")
                    : ok(new JSONObject().put("guest", a.guest).put("source", p.get("source")));
        }
        return mustVerify(a) ? fail(-212, "real-name verification required")
                : ok(new JSONObject().put("adult", a.idcardCode == null || isAdult(a.idcardCode)).put("source", p.get("source")));
    }

    private String userCoupons(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        Integer n = coupons.get(a.userId);
        return ok(new JSONObject().put("coupon_count", n == null ? 0 : n));
    }

    private String couponInfo(Map<String, String> p) {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        Integer n = coupons.get(a.userId);
        return page("Coupons", "<p>" + escape(a.displayName) + ": " + (n == null ? 0 : n) + " coupon(s)</p>");
    }

    private String createOrder(Map<String, String> p) throws JSONException {
        Account a = session(p, "login_token");
        if (a == null) {
            return fail(-16, "login token expired");
        }
        if (mustBind(a)) {
            return fail(-226, "guest account must bind a mobile number before paying");
        }
        if (mustVerify(a)) {
            return fail(-212, "real-name verification required before paying");
        }
        Order o = new Order();
        o.orderId = "O" + nextId++;
        o.userId = a.userId;
        o.productId = p.get("product_id");
        o.productName = p.get("product_name");
        o.productDescription = p.get("product_description");
        o.amount = p.get("amount");
        o.currency = p.get("currency");
        orders.put(o.orderId, o);
        String base = getAddress() + "/";
        JSONObject extra = new JSONObject().put("guest_bind_mobile", a.guest && a.mobile == null ? "1" : "0");
        if (payType != null) {
            extra.put("ggtype", base64(new JSONObject().put("paytype", payType).toString()));
        }
        return ok(new JSONObject().put("sevenga_order_id", o.orderId).put("merchant_url", base64(base)).put("extra_data", extra));
    }

    private static String base64(String s) {
        return new String(Base64.encode(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private Order order(Map<String, String> p) {
        String id = p.get("sevenga_order_id") != null ? p.get("sevenga_order_id") : p.get("order_id");
        return id == null ? null : orders.get(id);
    }

    private String checkOrder(Map<String, String> p) throws JSONException {
        Order o = order(p);
        if (o == null) {
            return fail(-301, "order not found");
        }
        return ok(new JSONObject().put("order_id", o.orderId).put("status", o.paid ? "1000" : "0")
                .put("amount", o.amount).put("product_id", o.productId).put("product_name", o.productName)
                .put("product_description", o.productDescription));
    }

    /** The order page the pay screen loads; its buttons report the order's state to js2java. */
    private String orderPage(Map<String, String> p) {
        Order o = order(p);
        if (o == null || !o.userId.equals(p.get("user_id"))) {
            return fail(-301, "order not found");
        }
        String id = escape(o.orderId);
        return page("Order " + id, "<p>" + escape(o.productName) + " " + escape(o.amount) + " " + escape(o.currency) + "</p><p>"
                + (o.paid ? "paid" : "unpaid") + "</p><button onclick=\"js2java.payResult(JSON.stringify({ret:"
                + (o.paid ? 0 : 4) + ",orderId:'" + id + "'}))\">done</button><button onclick=\"js2java.payResult("
                + "JSON.stringify({ret:5,orderId:'" + id + "'}))\">cancel</button>");
    }

    private String deviceOpen(Map<String, String> p) throws JSONException {
        String bundle = p.get("bundle_id");
        Integer n = deviceOpens.get(bundle);
        deviceOpens.put(bundle, n == null ? 1 : n + 1);
        return ok(new JSONObject().put("bundle_id", bundle).put("open_count", deviceOpens.get(bundle)));
    }

    /** Who reads the message host: the logged-in user, or "" before login. Null for a bad token. */
    private String reader(Map<String, String> p) {
        if (p.get("user_id") == null) {
            return "";
        }
        return session(p, "token") != null ? p.get("user_id") : null;
    }

    private String events(Map<String, String> p) throws JSONException {
        String reader = reader(p);
        if (reader == null) {
            return message(-16, new JSONArray(), "token expired");
        }
        int type = Integer.parseInt(p.get("type"));
        JSONArray list = new JSONArray();
        for (Message m : messages) {
            if (m.type == type && !m.readBy.contains(reader)) {
                list.put(new JSONObject().put("id", m.id).put("subject", m.subject).put("content", m.content)
                        .put("url", "").put("report", true).put("cancelable", true).put("action", "text").put("btn_name", "OK"));
            }
        }
        return message(0, list, "ok");
    }

    private String badges(Map<String, String> p) throws JSONException {
        String reader = reader(p);
        if (reader == null || reader.isEmpty()) {
            return message(-16, new JSONArray(), "login required");
        }
        JSONArray list = new JSONArray();
        for (Message m : messages) {
            if (m.type == 10 && !m.readBy.contains(reader)) {
                list.put(new JSONObject().put("msg_id", "" + m.id).put("msg_expire_at", m.expireAt).put("subject", m.subject));
            }
        }
        return message(0, list, "ok");
    }

    private String reportEvent(Map<String, String> p) throws JSONException {
        String reader = reader(p);
        if (reader == null) {
            return message(-16, null, "token expired");
        }
        int id = Integer.parseInt(p.get("event_id"));
        for (Message m : messages) {
            if (m.id == id) {
                m.readBy.add(reader);
                return message(0, new JSONObject().put("event_id", id), "ok");
            }
        }
        return message(-1, null, "no such event");
    }
}
