// Stand-in for the lender's backend: answers the app's 40 data-service/api/ paths from in-memory state.
package com.mx.cymerex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.Normalizer;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

/**
 * Local replacement for the lender's backend (contract: shared/analysis/api.md). Every reply is HTTP 200 with the
 * envelope {code, message, success, timestamp, data}; "000000" means success. Codes sent by SMS/voice are printed on
 * the console as one line: {@code >>> SMS code for 5512345678: 4821 (recordId R…, valid until 12:05:01)}.
 * Repayments are confirmed with GET /admin/pay?reference=… (the payment network's part; no app call does it).
 */
public final class BackendServer {
    static final String OK = "000000", SESSION_EXPIRED = "401401", BAD_PHONE = "100001", WRONG_CODE = "100002",
            CODE_EXPIRED = "100003", TOO_MANY_ATTEMPTS = "100004", BAD_PASSWORD = "100005", NO_ACCOUNT = "100006",
            WRONG_PASSWORD = "100007", INVALID = "200001", NOT_FOUND = "200002", CONFLICT = "200003",
            LIMIT_REACHED = "200004", UNKNOWN_PATH = "404000", SERVER_ERROR = "500000";
    static final String API = "/data-service/api/", MAIN_APP = "MEXICAAC", APP_NAME = "CymeRex",
            COMPANY = "CymeRex Servicios Financieros S.A. de C.V.";
    static final int CODE_MINUTES = 5, CODE_ATTEMPTS = 5, POLLS_TO_DECIDE = 3, KYC_UPLOADS_PER_DAY = 5,
            REJECT_DAYS = 7, ORDER_TIMEOUT_MS = 15000, POLL_INTERVAL_MS = 2000, AUTO_LOAN_CNT = 3;
    /** The newest app version and the oldest still allowed: the app's own, unless -Dbackend.latestVersion and
     *  -Dbackend.minVersion raise them (skip/app/v1/version then offers, or requires, an update). */
    static final String LATEST_VERSION = "1.0.0", MIN_VERSION = "1.0.0";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss"),
            STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    static final Pattern CURP = Pattern.compile("^[A-Z][AEIOUX][A-Z]{2}(\\d{2})(\\d{2})(\\d{2})[HMX]"
            + "(AS|BC|BS|CC|CL|CM|CS|CH|DF|DG|GT|GR|HG|JC|MC|MN|MS|NT|NL|OC|PL|QT|QR|SP|SL|SR|TC|TS|TL|VZ|YN|ZS|NE)"
            + "[B-DF-HJ-NP-TV-Z]{3}([A-Z0-9])\\d$");
    /** CLABE bank codes (first three digits of the 18-digit account). */
    static final Map<String, String> BANKS = Map.ofEntries(Map.entry("002", "BANAMEX"), Map.entry("012", "BBVA MEXICO"),
            Map.entry("014", "SANTANDER"), Map.entry("021", "HSBC"), Map.entry("030", "BAJIO"),
            Map.entry("036", "INBURSA"), Map.entry("044", "SCOTIABANK"), Map.entry("058", "BANREGIO"),
            Map.entry("062", "AFIRME"), Map.entry("072", "BANORTE"), Map.entry("127", "AZTECA"),
            Map.entry("130", "COMPARTAMOS"), Map.entry("137", "BANCOPPEL"), Map.entry("638", "NU MEXICO"),
            Map.entry("646", "STP"), Map.entry("722", "MERCADO PAGO W"));
    static final List<Map<String, Object>> RELATION1 = dict("1", "Padre", "2", "Madre", "3", "Cónyuge",
            "4", "Hermano(a)", "5", "Hijo(a)");
    static final List<Map<String, Object>> RELATION2 = dict("6", "Amigo(a)", "7", "Compañero(a) de trabajo",
            "8", "Pariente", "9", "Otro");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;
    private final PublicKey publicKey;
    private final List<Product> products = List.of(
            new Product("2015", MAIN_APP, APP_NAME, 1500, 500, 5000, 7, 0.5, 0),
            new Product("2016", "MEXICAAP", APP_NAME + " Plus", 3000, 1000, 10000, 14, 0.4, 1));
    private final Map<String, User> users = new HashMap<>();          // by phone
    private final Map<String, Session> sessions = new HashMap<>();    // by token
    private final Map<String, Sms> codes = new HashMap<>();           // by recordId
    private final Map<String, Order> orders = new LinkedHashMap<>();  // by orderId, oldest first
    private final Map<String, Payment> payments = new HashMap<>();    // by reference
    private final Map<String, List<String>> referrers = new HashMap<>();  // install referrer reports by deviceId, "referrer|responseCode"
    private final Map<String, List<String>> received = new HashMap<>(); // bodies by API path, oldest first
    private int seq = 1000;

    private BackendServer(int port) throws Exception {
        byte[] der = Base64.getDecoder().decode(BackendKey.PRIVATE_PKCS8);
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        privateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(der));
        RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
        publicKey = rsa.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws Exception {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code sent to a phone (what the console line shows), for tests that type it in. */
    public synchronized String lastCode(String phone) {
        Sms last = null;
        for (Sms s : codes.values()) {
            if (s.phone.equals(phone) && (last == null || s.sentAt >= last.sentAt)) last = s;
        }
        return last == null ? null : last.code;
    }

    /** The install referrer reports a device sent, oldest first, each "referrer|responseCode". */
    public synchronized List<String> referrerReports(String deviceId) {
        return new ArrayList<>(referrers.getOrDefault(deviceId, List.of()));
    }

    /** The bodies (gunzipped) the app sent to a path under data-service/api/, oldest first, for tests that check what arrived. */
    public synchronized List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    /** Port: first argument, else -Dbackend.port, else a free one. */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "0"));
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        long t0 = System.nanoTime();
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8", result;
        byte[] out;
        Call c = null;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            c = new Call(ex, new String(raw, StandardCharsets.UTF_8));
            if (path.startsWith("/h5/")) {
                type = "text/html; charset=utf-8";
                out = page(path).getBytes(StandardCharsets.UTF_8);
                result = "page";
            } else {
                Map<String, Object> env;
                synchronized (this) {
                    env = route(path, c);
                }
                out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
                result = env.get("code") + " " + env.get("message");
            }
        } catch (Exception e) {
            out = GSON.toJson(envelope(SERVER_ERROR, "Error interno: " + e, null)).getBytes(StandardCharsets.UTF_8);
            result = SERVER_ERROR + " " + e;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        String who = c == null || c.user == null ? "-" : c.user.id;
        System.out.printf("[backend] %s %s %s user=%s -> %s (%d ms)%n", LocalDateTime.now().format(CLOCK),
                ex.getRequestMethod(), path, who, result, (System.nanoTime() - t0) / 1_000_000);
    }

    private Map<String, Object> route(String path, Call c) {
        try {
            if (path.equals("/admin/pay")) return ok(confirmPayment(c.query("reference")), "Pago registrado");
            if (!path.startsWith(API)) throw new Fail(UNKNOWN_PATH, "Ruta desconocida: " + path);
            String p = path.substring(API.length());
            received.computeIfAbsent(p, k -> new ArrayList<>()).add(c.text);
            Session session = sessions.get(c.header("token"));
            if (session != null) {
                c.session = session;
                c.user = session.user;
            } else if (p.startsWith("app/")) {
                throw new Fail(SESSION_EXPIRED, "Su sesión ha expirado, inicie sesión de nuevo");
            }
            switch (p) {
                case "skip/v1/pwd/status": return passwordStatus(c);
                case "skip/v1/user/sendSms": return sendCode(c, phoneOf(c, "phone"), "SMS");
                case "skip/v1/user/sendVoiceCode": return sendCode(c, phoneOf(c, "phone"), "VOICE");
                case "app/v1/pwd/resetPwdSms": return resetPasswordCode(c);
                case "skip/v1/pwd/loginAndSetPwd": return loginAndSetPassword(c);
                case "skip/v1/pwd/login": return login(c);
                case "app/v1/pwd/resetPwd": return resetPassword(c);
                case "app/v1/user/logout": return logout(c);
                case "skip/app/v1/version": return version(c);
                case "skip/app/install/referrer": return installReferrer(c);
                case "app/v1/domainService": return ok(webBase(c), "OK");
                case "app/v1/personalCenter/me": return ok(me(c.user), "OK");
                case "app/v1/personalCenter/updateAutoLoan": return updateAutoLoan(c);
                case "app/v1/repayPlan/lsOrders": return ok(unpaidOrders(c.user), "OK");
                case "app/v1/dict/personalDetails": return ok(personalDetailsDict(), "OK");
                case "app/v1/authenticate/personalDetailsV2": return personalDetails(c);
                case "app/v1/dict/relations": return ok(m("relation1Type", RELATION1, "relation2Type", RELATION2), "OK");
                case "app/v1/authenticate/emeContacts": return emergencyContacts(c);
                case "app/v1/authenticate/questionnaire": return questionnaire(c);
                case "app/v2/knowYourCustomer/getAliyunAcsInfo": return storageCredentials(c);
                case "app/v1/authenticate/kycExpireInfo": return ok(kycStatus(c.user), "OK");
                case "app/v1/mxKnowYourCustomer/parseMXCardField": return parseCard(c);
                case "app/v1/mxKnowYourCustomer/submitOcrInfo": return submitCurp(c);
                case "app/v1/mxAuthenticate": return ok(authStatus(c.user, product(c.str("productId"))), "OK");
                case "app/v1/userApply/applyNow": return "POST".equals(c.str("scene")) ? createOrder(c) : currentOrder(c);
                case "app/v1/userApply/orderStatus": return orderStatus(c);
                case "app/v1/mxUserApply/bankName": return isCard(c.str("bankNumb"))   // no bank name: the user types it
                        ? ok(m(), "Banco desconocido para esta tarjeta, escriba su nombre") : ok(m("bankName", bankOf(c.str("bankNumb"))), "OK");
                case "app/v1/mxUserApply/addAccount": return addAccount(c);
                case "app/v1/mx/product/app/list": return ok(productList(c.user), "OK");
                case "app/v1/mx/stp/createSPEIPayOrder": return paymentReference(c);
                case "app/v1/mxKnowYourCustomer/submitFaceInfo": return faceCheck(c);
                case "app/v1/fcm/token/add":
                    c.user.fcmToken = c.str("token");
                    return ok(null, "Token guardado");
                case "app/v1/IDF1EEEC8F76D26FABDF4970BC2BBD8F":
                    c.user.device = c.obj();
                    return ok(null, "Datos recibidos");
                case "app/v2/A8C8138BF33E47D20837B3B98D0FEEBP":
                case "app/v2/S6D8F2FF892B4B57D55F9912D5EED22S":
                    c.user.uploads.add(p.substring(7, 11) + ":" + c.text);
                    return ok(null, "Datos recibidos (" + c.text.length() + " caracteres)");
                case "app/v1/userAction/recordCollection":
                case "app/v1/ads/event":
                    return events(c);
                case "app/v1/device/permission/status":
                    c.user.permissions = c.obj();
                    return ok(null, "Permisos registrados");
                case "app/v1/mx/product/app/synchronization":
                    c.user.syncedAt = LocalDateTime.now();
                    return ok(null, "Productos sincronizados");
                case "app/v1/loanPay/confirmLoan": return confirmLoan(c);
                default: throw new Fail(UNKNOWN_PATH, "Ruta desconocida: " + p);
            }
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    // ------------------------------------------------------------------ sign-up, login, password

    private Map<String, Object> passwordStatus(Call c) {
        User u = users.get(phoneOf(c, "phone"));
        return ok(m("pwdStatus", u != null && u.pwdHash != null ? "Y" : "N"), "OK");
    }

    private Map<String, Object> sendCode(Call c, String phone, String kind) {
        Sms s = new Sms();
        s.recordId = "R" + hex(12);
        s.phone = phone;
        s.code = String.format("%04d", random.nextInt(10000));
        s.kind = kind;
        s.sentAt = System.currentTimeMillis();
        s.expiresAt = s.sentAt + CODE_MINUTES * 60_000L;
        codes.put(s.recordId, s);
        System.out.printf(">>> %s code for %s: %s (recordId %s, valid until %s)%n", kind, phone, s.code,
                s.recordId, LocalDateTime.now().plusMinutes(CODE_MINUTES).format(CLOCK));
        // The app stores recordId and later runs it through DeviceUtils.rsaDecrypt (with the public key),
        // so it travels encrypted with the private key.
        return ok(m("recordId", rsa(Cipher.ENCRYPT_MODE, privateKey, s.recordId)),
                ("VOICE".equals(kind) ? "Le llamaremos con el código" : "Código enviado por SMS") + " al " + phone);
    }

    private Map<String, Object> resetPasswordCode(Call c) {
        String type = c.str("codeType");
        if (!"SMS_CODE".equals(type) && !"VOICE_CODE".equals(type)) throw new Fail(INVALID, "Tipo de código no válido");
        return sendCode(c, c.user.phone, type.startsWith("VOICE") ? "VOICE" : "SMS");
    }

    /** Checks recordId + verifyCode (expiry → 100003, attempts → 100004) and uses the record up. */
    private Sms verifyCode(Call c) {
        Sms s = codes.get(openRecordId(c.str("recordId")));
        if (s == null || s.used || System.currentTimeMillis() > s.expiresAt) {
            throw new Fail(CODE_EXPIRED, "El código ha caducado, solicite uno nuevo");
        }
        if (s.attempts >= CODE_ATTEMPTS) throw new Fail(TOO_MANY_ATTEMPTS, "Demasiados intentos, solicite un código nuevo");
        if (!s.code.equals(decrypt(c.str("verifyCode")))) {
            s.attempts++;
            if (s.attempts >= CODE_ATTEMPTS) throw new Fail(TOO_MANY_ATTEMPTS, "Demasiados intentos, solicite un código nuevo");
            throw new Fail(WRONG_CODE, "Código incorrecto, le quedan " + (CODE_ATTEMPTS - s.attempts) + " intentos");
        }
        s.used = true;
        return s;
    }

    private String newPassword(Call c) {
        String pwd = decrypt(c.str("password"));
        if (pwd == null || !pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,18}")) {
            throw new Fail(BAD_PASSWORD, "La contraseña debe tener de 6 a 18 letras y números");
        }
        return pwd;
    }

    private Map<String, Object> loginAndSetPassword(Call c) {
        String pwd = newPassword(c);
        Sms s = verifyCode(c);
        User u = users.get(s.phone);
        boolean register = u == null;
        if (register) {
            u = new User();
            u.id = "U" + (++seq);
            u.phone = s.phone;
            users.put(u.phone, u);
            u.notify("Bienvenido a " + APP_NAME + ", su cuenta fue creada");
        }
        u.setPassword(pwd, random);
        u.loginChannel = c.str("loginChannel");
        u.instanceId = c.str("instanceId");
        if (c.str("referrer") != null && !c.str("referrer").isEmpty()) u.referrer = c.str("referrer");
        return ok(loginData(u, register, s.recordId), register ? "Registro exitoso" : "Contraseña establecida");
    }

    private Map<String, Object> login(Call c) {
        User u = users.get(phoneOf(c, "phone"));
        if (u == null || u.pwdHash == null) throw new Fail(NO_ACCOUNT, "Esta cuenta no tiene contraseña, ingrese con SMS");
        if (!u.checkPassword(decrypt(c.str("password")))) throw new Fail(WRONG_PASSWORD, "Contraseña incorrecta");
        u.loginChannel = c.str("loginChannel");
        u.instanceId = c.str("instanceId");
        return ok(loginData(u, false, null), "Inicio de sesión exitoso");
    }

    private Map<String, Object> resetPassword(Call c) {
        String pwd = newPassword(c);
        Sms s = verifyCode(c);
        if (!s.phone.equals(c.user.phone)) throw new Fail(CODE_EXPIRED, "El código no corresponde a esta cuenta");
        c.user.setPassword(pwd, random);
        c.user.notify("Su contraseña fue cambiada");
        return ok(null, "Contraseña cambiada");
    }

    /** One token for the main app plus one per partner product (parasiticAppList); logout ends them all. */
    private Map<String, Object> loginData(User u, boolean register, String recordId) {
        String loginId = hex(8);
        String token = newSession(u, loginId);
        List<Object> partners = new ArrayList<>();
        for (Product p : products) {
            if (!p.appId.equals(MAIN_APP)) partners.add(m("appId", p.appId, "token", newSession(u, loginId)));
        }
        return m("recordId", recordId, "appId", MAIN_APP, "phone", u.phone, "token", token, "userId", u.id,
                "pwdStatus", "Y", "register", register ? "Yes" : "No", "parasiticAppList", partners);
    }

    private String newSession(User u, String loginId) {
        String token = hex(16);
        sessions.put(token, new Session(u, loginId));
        return token;
    }

    private Map<String, Object> logout(Call c) {
        sessions.values().removeIf(s -> s.loginId.equals(c.session.loginId));
        return ok(null, "Sesión cerrada");
    }

    // ------------------------------------------------------------------ app start / config

    private Map<String, Object> version(Call c) {
        String tag = c.header("appVersion");   // CymeRex_<versionName>_200111_GA
        String[] parts = tag == null ? new String[0] : tag.split("_");
        String v = parts.length > 1 ? parts[1] : "0";
        String latest = System.getProperty("backend.latestVersion", LATEST_VERSION), min = System.getProperty("backend.minVersion", MIN_VERSION);
        int status = compareVersions(v, min) < 0 ? 2 : compareVersions(v, latest) < 0 ? 1 : 0;
        List<String> msg = status == 0 ? List.of()
                : List.of("Versión " + latest + " disponible", "Mejoras de estabilidad y seguridad");
        return ok(m("updateStatus", status, "updateUrl", status == 0 ? null : webBase(c) + "download.html",
                "updateMsg", msg), status == 0 ? "Versión actual" : "Actualización disponible");
    }

    private Map<String, Object> installReferrer(Call c) {
        String referrer = c.str("referrer") == null ? "" : c.str("referrer");
        referrers.computeIfAbsent(String.valueOf(c.header("deviceId")), k -> new ArrayList<>()).add(referrer + "|" + c.str("responseCode"));
        return ok(referrer, "Referrer registrado");
    }

    private String webBase(Call c) {
        String host = c.header("Host");
        return (host == null ? baseUrl() : "http://" + host + "/") + "h5/";
    }

    // ------------------------------------------------------------------ documents

    private Map<String, Object> personalDetails(Call c) {
        String name = trim(c.str("fullName")), email = trim(c.str("email")), city = trim(c.str("currentCity"));
        if (name == null || name.split("\\s+").length < 2) throw new Fail(INVALID, "Ingrese su nombre completo");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new Fail(INVALID, "Por favor ingrese su correo electrónico válido");
        }
        if (city == null || city.isEmpty()) throw new Fail(INVALID, "Ingrese su ciudad actual");
        c.user.fullName = name;
        c.user.email = email;
        c.user.currentCity = city;
        return ok(null, "Datos personales guardados");
    }

    private Map<String, Object> emergencyContacts(Call c) {
        String n1 = contactNumber(decrypt(c.str("number1"))), n2 = contactNumber(decrypt(c.str("number2")));
        if (!codeIn(RELATION1, c.str("relationShip1")) || !codeIn(RELATION2, c.str("relationShip2"))) {
            throw new Fail(INVALID, "Seleccione la relación de cada contacto");
        }
        if (isBlank(c.str("name1")) || isBlank(c.str("name2"))) throw new Fail(INVALID, "Ingrese el nombre de cada contacto");
        if (n1 == null || n2 == null) throw new Fail(INVALID, "Los teléfonos de contacto deben tener 10 dígitos");
        if (n1.equals(n2)) throw new Fail(INVALID, "Los dos contactos deben tener teléfonos distintos");
        if (c.user.phone.endsWith(n1) || c.user.phone.endsWith(n2)) {
            throw new Fail(INVALID, "No puede usar su propio teléfono como contacto");
        }
        c.user.contacts = m("relationShip1", c.str("relationShip1"), "name1", c.str("name1"), "number1", n1,
                "relationShip2", c.str("relationShip2"), "name2", c.str("name2"), "number2", n2);
        return ok(null, "Contactos guardados");
    }

    private Map<String, Object> questionnaire(Call c) {
        String overdue = c.str("overdueStatus");
        if (!"Y".equals(overdue) && !"N".equals(overdue)) throw new Fail(INVALID, "Responda si tiene pagos atrasados");
        Map<String, Object> q = m("overdueStatus", overdue, "daysOverdue", c.str("daysOverdue"),
                "loanCount", c.str("loanCount"), "loanProductsToRepay", c.str("loanProductsToRepay"),
                "amountDue", c.str("amountDue"));
        for (Object v : q.values()) if (isBlank((String) v)) throw new Fail(INVALID, "Responda todas las preguntas");
        c.user.survey = q;
        return ok(null, "Gracias por completar el cuestionario");
    }

    private Map<String, Object> storageCredentials(Call c) {
        long t = System.currentTimeMillis();
        return envelope(OK, "OK", m("accessKeyId", "STS." + hex(8), "accessKeySecret", hex(16),
                "bucketName", "cymerex-kyc", "ossEndpoint", baseUrl() + "oss/", "securityToken", hex(24),
                "ixeFrontUploadKey", "kyc/" + c.user.id + "/ine_front_" + t + ".jpg",
                "activeBEST", "face/" + c.user.id + "/best_" + t + ".jpg"));
    }

    /** INE uploads allowed: KYC_UPLOADS_PER_DAY in any 24 hours. */
    private Map<String, Object> kycStatus(User u) {
        long dayAgo = System.currentTimeMillis() - 86_400_000L;
        u.ineUploads.removeIf(t -> t < dayAgo);
        boolean retry = u.ineUploads.size() < KYC_UPLOADS_PER_DAY;
        Map<String, Object> d = m("mxCardAuthStatus", "S".equals(u.kycStatus) ? "S" : "N", "isMxCardRetry", retry ? "Y" : "N");
        if (!retry) {
            LocalDateTime again = LocalDateTime.now().plusSeconds((u.ineUploads.get(0) - dayAgo) / 1000);
            d.put("mxCardNoRetryTitle", "Intentos agotados");
            d.put("mxCardNoRetryDesc", "Subió su INE " + KYC_UPLOADS_PER_DAY + " veces en las últimas 24 horas.");
            d.put("mxCardNoRetryCountdown", "Podrá intentarlo de nuevo el " + again.format(STAMP));
        }
        return d;
    }

    /** No OCR here: answers the CURP already accepted, else its first four letters built from the user's name. */
    private Map<String, Object> parseCard(Call c) {
        User u = c.user;
        if ("N".equals(kycStatus(u).get("isMxCardRetry"))) {
            throw new Fail(LIMIT_REACHED, "Ha superado el número de intentos, inténtelo más tarde");
        }
        byte[] img = c.bytes("cardSRC");
        boolean jpeg = img.length > 3 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
        boolean png = img.length > 3 && (img[0] & 0xff) == 0x89 && img[1] == 'P';
        if (!jpeg && !png) throw new Fail(INVALID, "La imagen de la INE no es válida");
        u.ineImage = img;
        u.ineKey = c.str("cardURI");
        u.ineUploads.add(System.currentTimeMillis());
        String curp = u.curp != null ? u.curp : curpPrefix(u.fullName);
        return ok(m("idCardNo", curp, "name", u.fullName), "Imagen recibida");
    }

    private Map<String, Object> submitCurp(Call c) {
        User u = c.user;
        String curp = trim(c.str("curp")) == null ? "" : trim(c.str("curp")).toUpperCase(Locale.ROOT);
        if (u.ineImage == null) throw new Fail(INVALID, "Primero suba la foto de su INE");
        if (curpBirth(curp) == null) throw new Fail(INVALID, "CURP no válida, revise los 18 caracteres");
        for (User other : users.values()) {
            if (other != u && curp.equals(other.curp)) throw new Fail(CONFLICT, "Esta CURP ya está registrada en otra cuenta");
        }
        u.curp = curp;
        u.kycStatus = "S";
        return ok(null, "INE verificada");
    }

    private Map<String, Object> faceCheck(Call c) {
        User u = c.user;
        String status = c.str("status");
        byte[] img = c.bytes("faceSRC");
        u.faceStatus = status;
        if ("Y".equals(status)) {
            if (img.length == 0) throw new Fail(INVALID, "No se recibió la foto del rostro");
            u.faceImage = img;
            u.faceKey = c.str("faceURI");
            u.facePassed = true;
            return ok(null, "Verificación facial aprobada");
        }
        if ("T".equals(status)) throw new Fail(INVALID, "Tiempo agotado en la verificación facial, inténtelo de nuevo");
        if (!"S".equals(status) && !"D".equals(status)) throw new Fail(INVALID, "Estado de verificación no válido");
        return ok(null, "OK");
    }

    /** The user's document steps, face settings and latest order of the product. */
    private Map<String, Object> authStatus(User u, Product p) {
        Order o = latestOrder(u, p);
        Map<String, Object> d = m("userBaseInfoAuthStatus", u.fullName != null ? "S" : "N",
                "kycCardOcrAuthStatus", u.kycStatus, "emergencyContactsAuthStatus", u.contacts != null ? "S" : "N",
                "emergencyContactsStatus", u.contacts != null ? "S" : "N",
                "surveyCompletionStatus", u.survey != null ? "Y" : "N", "relogin", "N",
                "faceStatus", u.facePassed ? "N" : "Y", "faceTimeout", 30, "faceActionTimes", 1,
                "faceBottomScale", 0.05, "faceLeftScale", 0.05, "faceRightScale", 0.05,
                "facePITCH", 25, "faceROLL", 25, "faceYAW", 25,
                "autoLoanCheckStatus", autoLoanOffered(u) ? "Y" : "N", "autoLoanCnt", String.valueOf(AUTO_LOAN_CNT),
                "userName", u.fullName, "name", u.fullName, "appName", APP_NAME, "companyName", COMPANY,
                "idCardNo", u.curp, "msgList", u.msgs);
        if (o != null) {
            d.put("orderId", o.id);
            d.put("orderStatus", o.status);
            d.put("firstLoan", o.firstLoan ? "Yes" : "No");
            d.put("eventNames", new ArrayList<>(u.orderEvents.getOrDefault(o.id, Set.of())));
        }
        return d;
    }

    private Map<String, Object> personalDetailsDict() {
        return m("education", dict("1", "Primaria", "2", "Secundaria", "3", "Preparatoria", "4", "Licenciatura",
                        "5", "Posgrado"),
                "maritalStatus", dict("1", "Soltero(a)", "2", "Casado(a)", "3", "Unión libre", "4", "Divorciado(a)",
                        "5", "Viudo(a)"),
                "language", dict("1", "Español", "2", "Inglés", "3", "Lengua indígena"),
                "profession", dict("1", "Empleado(a)", "2", "Comerciante", "3", "Trabajador(a) independiente",
                        "4", "Estudiante", "5", "Ama de casa", "6", "Jubilado(a)"),
                "stateProvinceRegion", dict("AS", "Aguascalientes", "BC", "Baja California", "BS", "Baja California Sur",
                        "CC", "Campeche", "CL", "Coahuila", "CM", "Colima", "CS", "Chiapas", "CH", "Chihuahua",
                        "DF", "Ciudad de México", "DG", "Durango", "GT", "Guanajuato", "GR", "Guerrero", "HG", "Hidalgo",
                        "JC", "Jalisco", "MC", "Estado de México", "MN", "Michoacán", "MS", "Morelos", "NT", "Nayarit",
                        "NL", "Nuevo León", "OC", "Oaxaca", "PL", "Puebla", "QT", "Querétaro", "QR", "Quintana Roo",
                        "SP", "San Luis Potosí", "SL", "Sinaloa", "SR", "Sonora", "TC", "Tabasco", "TS", "Tamaulipas",
                        "TL", "Tlaxcala", "VZ", "Veracruz", "YN", "Yucatán", "ZS", "Zacatecas"),
                "monthlyIncomes", dict("1", "Menos de $5,000", "2", "$5,001 - $10,000", "3", "$10,001 - $20,000",
                        "4", "Más de $20,000"));
    }

    // ------------------------------------------------------------------ bank accounts

    /** A 16-digit card number, which names no bank here: the bank is the one the user types. */
    private static boolean isCard(String account) {
        return account != null && account.matches("\\d{16}");
    }

    /** 18-digit CLABE: bank from the first three digits, control digit with weights 3-7-1. */
    private String bankOf(String clabe) {
        if (clabe == null || !clabe.matches("\\d{18}")) throw new Fail(INVALID, "Ingrese una CLABE de 18 dígitos");
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (clabe.charAt(i) - '0') * new int[]{3, 7, 1}[i % 3] % 10;
        if ((10 - sum % 10) % 10 != clabe.charAt(17) - '0') throw new Fail(INVALID, "La CLABE no es válida, revise los dígitos");
        String bank = BANKS.get(clabe.substring(0, 3));
        if (bank == null) throw new Fail(NOT_FOUND, "Banco no reconocido para esta CLABE");
        return bank;
    }

    private Map<String, Object> addAccount(Call c) {
        User u = c.user;
        String account = c.str("accountNum");
        if (isCard(account) && isBlank(c.str("bankName"))) throw new Fail(INVALID, "Escriba el nombre del banco");
        String bank = isCard(account) ? c.str("bankName").trim() : bankOf(account);
        for (Card k : u.cards) if (k.accountNum.equals(account)) throw new Fail(CONFLICT, "Esta cuenta ya está registrada");
        Card k = new Card();
        k.id = "B" + (++seq);
        k.accountNum = account;
        k.bankName = bank;
        k.holderName = c.str("holderName");
        k.isDefault = u.cards.isEmpty();
        u.cards.add(k);
        return ok(null, "Cuenta bancaria agregada: " + bank);
    }

    private List<Object> cardList(User u) {
        List<Object> list = new ArrayList<>();
        for (Card k : u.cards) {
            list.add(m("accountNum", k.accountNum, "bankCardId", k.id, "bankName", k.bankName, "holderName", k.holderName,
                    "isDefault", k.isDefault ? "Y" : "N", "isOptional", k.isDefault ? "S" : "Y"));
        }
        return list;
    }

    // ------------------------------------------------------------------ products, orders, repayment

    private Map<String, Object> currentOrder(Call c) {
        User u = c.user;
        Order o = latestOrder(u, product(c.str("productId")));
        if (o != null && ("AO".equals(o.status) || "LP".equals(o.status) || coolingDown(o))) {
            return ok(orderData(o), "OK");
        }
        return ok(m("orderStatus", u.cards.size() == 1 ? "NS" : "NC", "bankCardList", cardList(u)),
                u.cards.isEmpty() ? "Agregue una cuenta bancaria" : "Confirme su cuenta bancaria");
    }

    private Map<String, Object> createOrder(Call c) {
        User u = c.user;
        Product p = product(c.str("productId"));
        if (u.fullName == null || !"S".equals(u.kycStatus) || u.contacts == null) {
            throw new Fail(CONFLICT, "Complete sus documentos antes de solicitar");
        }
        if (!unlocked(u, p)) throw new Fail(CONFLICT, "Este producto se desbloquea al pagar su primer préstamo");
        Order last = latestOrder(u, p);
        if (last != null && "AO".equals(last.status)) return ok(orderData(last), "Su solicitud ya está en revisión");
        if (last != null && "LP".equals(last.status)) throw new Fail(CONFLICT, "Tiene un préstamo pendiente de pago");
        if (last != null && coolingDown(last)) {
            throw new Fail(CONFLICT, "Podrá solicitar de nuevo el " + last.decidedOn.plusDays(REJECT_DAYS));
        }
        if (!u.facePassed) throw new Fail(CONFLICT, "Complete la verificación facial");
        Card card = null;
        for (Card k : u.cards) if (k.id.equals(c.str("bankId"))) card = k;
        if (card == null) throw new Fail(NOT_FOUND, "Seleccione una cuenta bancaria");
        if (c.str("autoLoanStatus") != null) u.autoLoan = "Y".equals(c.str("autoLoanStatus")) ? "Y" : "N";
        Order o = new Order();
        o.id = "O" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (++seq);
        o.user = u;
        o.product = p;
        o.card = card;
        o.status = "AO";
        o.firstOrder = orders.values().stream().noneMatch(x -> x.user == u);
        o.principal = nextPrincipal(u, p);
        orders.put(o.id, o);
        u.notify("Recibimos su solicitud " + o.id + " por $" + money(o.principal));
        return ok(orderData(o), "Solicitud enviada");
    }

    private Map<String, Object> orderStatus(Call c) {
        Order o = orders.get(c.str("orderId"));
        if (o == null || o.user != c.user) throw new Fail(NOT_FOUND, "Pedido no encontrado");
        if ("AO".equals(o.status) && ++o.polls >= POLLS_TO_DECIDE) decide(o);
        Map<String, Object> d = orderData(o);
        if ("LP".equals(o.status)) d.put("loanPageAdsRes", ads(c, (List<?>) d.get("unLoanPstAppIdList")));
        return ok(d, "OK");
    }

    /** The payout screen's ads: the partner products the user may take now, with their download pages; null if none. */
    private Map<String, Object> ads(Call c, List<?> appIds) {
        List<Object> list = new ArrayList<>();
        double most = 0;
        for (Product p : products) {
            if (!appIds.contains(p.appId)) continue;
            most = Math.max(most, p.maxAmount);
            list.add(m("productName", p.name, "desc", String.format(Locale.US, "Hasta $%,.0f a %d días", p.maxAmount, p.term),
                    "iconUrl", "", "downUrl", webBase(c) + "download.html?appId=" + p.appId));
        }
        return list.isEmpty() ? null : m("title", "Préstamo adicional", "amount", String.format(Locale.US, "$%,.0f", most),
                "adsDetailList", list);
    }

    /*
     * Decision rule, applied at the POLLS_TO_DECIDE-th orderStatus poll of an AO order, from the user's own data:
     *  1. age from the CURP birth date (YYMMDD in characters 5-10; a digit in character 17 means 1900s, a letter
     *     2000s) under 18, or no valid CURP on file -> LR with orderSubStatus "RT" (upload the INE again; KYC goes back to "E");
     *  2. the questionnaire says the user is behind on a payment elsewhere (overdueStatus "Y") -> LR;
     *  3. the questionnaire's amount owed elsewhere starts at 5,000 MXN or more -> LR;
     *  4. otherwise LP: principal = product base + step x loans already repaid (capped at the product maximum),
     *     a 10 % fee is withheld from the payout, repayment = principal x (1 + daily rate x term), paid out today
     *     to the chosen account, due today + term days.
     */
    private void decide(Order o) {
        User u = o.user;
        o.decidedOn = LocalDate.now();
        LocalDate birth = curpBirth(u.curp);
        String reason = null;
        if (birth == null || Period.between(birth, o.decidedOn).getYears() < 18) {
            o.subStatus = "RT";
            u.kycStatus = "E";
            reason = "La CURP de su INE indica que es menor de edad. Suba de nuevo su INE.";
        }
        if (reason == null && u.survey != null && "Y".equals(u.survey.get("overdueStatus"))) {
            reason = "Tiene pagos atrasados con otras instituciones.";
        }
        if (reason == null && u.survey != null && firstNumber((String) u.survey.get("amountDue")) >= 5000) {
            reason = "Su deuda actual con otras instituciones es demasiado alta.";
        }
        if (reason != null) {
            o.status = "LR";
            o.title = "Solicitud rechazada";
            o.desc = reason;
            u.notify("Su solicitud " + o.id + " fue rechazada: " + reason);
            return;
        }
        Product p = o.product;
        o.status = "LP";
        o.firstLoan = orders.values().stream().noneMatch(x -> x.user == u && x != o
                && ("LP".equals(x.status) || "RS".equals(x.status)));
        o.payout = o.principal * 0.9;
        o.repay = o.principal * (1 + p.dailyRate / 100 * p.term);
        o.owed = o.repay;
        o.dueOn = o.decidedOn.plusDays(p.term);
        o.title = "Préstamo depositado";
        o.desc = "Depositamos $" + money(o.payout) + " en su cuenta " + mask(o.card.accountNum);
        u.notify(o.desc + "; pague $" + money(o.repay) + " a más tardar el " + o.dueOn);
    }

    private Map<String, Object> orderData(Order o) {
        Map<String, Object> d = m("orderId", o.id, "orderStatus", o.status, "finished", "AO".equals(o.status) ? 0 : 1,
                "timeout", ORDER_TIMEOUT_MS, "interval", POLL_INTERVAL_MS, "firstOrder", o.firstOrder ? "Yes" : "No",
                "title", o.title == null ? "Solicitud en revisión" : o.title,
                "desc", o.desc == null ? "Estamos revisando su solicitud de $" + money(o.principal) : o.desc,
                "orderSubStatus", o.subStatus, "borrowPeriod", String.valueOf(o.product.term),
                "appName", o.product.name, "bankName", o.card.bankName);
        if ("LP".equals(o.status) || "RS".equals(o.status)) {
            d.put("payoutAmount", money(o.payout));
            d.put("payoutBankAccount", mask(o.card.accountNum));
            d.put("payoutDate", o.decidedOn.toString());
            d.put("paymentAmount", money(o.owed));
            d.put("paymentDate", o.dueOn.toString());
            d.put("firstLoan", o.firstLoan ? "Yes" : "No");
            List<String> other = new ArrayList<>();
            for (Product p : products) {
                Order last = latestOrder(o.user, p);
                if (p != o.product && unlocked(o.user, p) && (last == null || "RS".equals(last.status))) other.add(p.appId);
            }
            d.put("unLoanPstAppIdList", other);
        }
        return d;
    }

    private List<Object> productList(User u) {
        List<Object> list = new ArrayList<>();
        for (Product p : products) {
            Order o = latestOrder(u, p);
            Map<String, Object> item = m("productId", p.id, "appId", p.appId, "productName", p.name,
                    "title", String.format(Locale.US, "Hasta $%,.0f", p.maxAmount), "icon", "", "status", unlocked(u, p) ? "S" : "N",
                    "orderStatus", productStatus(o), "dailyInterestRate", String.valueOf(p.dailyRate),
                    "autoLoanCheckStatus", p.appId.equals(MAIN_APP) && autoLoanOffered(u) ? "Y" : "N",
                    "paymentChannelList", List.of(m("showChannelName", "SPEI", "channelCode", "SPEI"),
                            m("showChannelName", "OXXO", "channelCode", "OXXO")));
            if ("J".equals(item.get("orderStatus"))) {
                item.put("loanApprovalRate", "Preaprobado $" + money(nextPrincipal(u, p)));
            }
            if (o != null && "LP".equals(o.status)) {
                item.put("orderId", o.id);
                item.put("amountOwed", money(o.owed));
                item.put("paymentDateTime", o.dueOn.toString());
                item.put("dueDate", o.dueOn.toString());
                item.put("curPeriod", "1");
                item.put("bankCardId", o.card.id);
                item.put("accountNum", o.card.accountNum);
                item.put("bankName", o.card.bankName);
                item.put("holderName", o.card.holderName);
            }
            list.add(item);
        }
        return list;
    }

    /** A apply · J approved again after a repaid loan, to withdraw · P being decided · S repaying · D due today · Y overdue · O rejected (REJECT_DAYS). */
    private String productStatus(Order o) {
        if (o == null) return "A";
        if ("RS".equals(o.status)) return "J";
        if ("AO".equals(o.status)) return "P";
        if ("LR".equals(o.status)) return coolingDown(o) ? "O" : "A";
        LocalDate today = LocalDate.now();
        return today.isBefore(o.dueOn) ? "S" : today.equals(o.dueOn) ? "D" : "Y";
    }

    /** SPEI: an 18-digit STP CLABE for the order; OXXO: a 14-digit cash reference. One per order and channel. */
    private Map<String, Object> paymentReference(Call c) {
        Order o = orders.get(c.str("orderId"));
        if (o == null || o.user != c.user || !"LP".equals(o.status)) throw new Fail(NOT_FOUND, "No hay un pago pendiente para este pedido");
        String channel = "OXXO".equals(c.str("channelCode")) ? "OXXO" : "SPEI";
        double amount = firstNumber(c.str("paymentAmt"));
        if (amount <= 0 || amount > o.owed) amount = o.owed;
        Payment pay = null;
        for (Payment x : payments.values()) if (x.order == o && x.channel.equals(channel) && !x.paid) pay = x;
        if (pay == null) {
            pay = new Payment();
            pay.order = o;
            pay.channel = channel;
            pay.reference = channel.equals("SPEI") ? clabe("646180" + String.format("%011d", ++seq * 1000L + random.nextInt(1000)))
                    : String.format("%014d", Math.floorMod(random.nextLong(), 100_000_000_000_000L));
            payments.put(pay.reference, pay);
        }
        pay.amount = amount;
        String display = pay.reference.replaceAll("(.{4})(?!$)", "$1 ");
        return ok(m("reference", pay.reference, "referenceDisplay", display, "orderId", o.id,
                "bankName", channel.equals("SPEI") ? "STP" : "OXXO", "appName", APP_NAME,
                "paymentAmount", money(amount), "copywriting", channel.equals("SPEI")
                        ? "Transfiera $" + money(amount) + " por SPEI a la CLABE " + display + " (STP)."
                        : "Pague $" + money(amount) + " en cualquier OXXO con la referencia " + display + "."),
                "Referencia de pago generada");
    }

    /** GET /admin/pay?reference=… — the payment network reports the reference paid. */
    private Map<String, Object> confirmPayment(String reference) {
        Payment pay = payments.get(reference);
        if (pay == null || pay.paid) throw new Fail(NOT_FOUND, "Referencia no encontrada o ya pagada");
        Order o = pay.order;
        pay.paid = true;
        o.owed = Math.max(0, o.owed - pay.amount);
        if (o.owed < 0.005) {
            o.status = "RS";
            o.user.notify("Recibimos su pago de $" + money(pay.amount) + ", el préstamo " + o.id + " está liquidado");
        } else {
            o.user.notify("Recibimos su pago de $" + money(pay.amount) + ", resta $" + money(o.owed));
        }
        return m("orderId", o.id, "orderStatus", o.status, "amountOwed", money(o.owed));
    }

    private List<Object> unpaidOrders(User u) {
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && "LP".equals(o.status)) {
                list.add(m("orderId", o.id, "appId", o.product.appId, "appName", o.product.name,
                        "repaymentAmt", money(o.owed), "repaymentDate", o.dueOn.toString()));
            }
        }
        return list;
    }

    private Map<String, Object> confirmLoan(Call c) {
        Order o = orders.get(c.str("orderId"));
        if (o == null) o = latestOrder(c.user, null);
        if (o == null || o.user != c.user) throw new Fail(NOT_FOUND, "Pedido no encontrado");
        boolean paidOut = "LP".equals(o.status) || "RS".equals(o.status);
        return envelope(OK, "OK", m("orderId", o.id, "orderStatus", o.status, "accountNum", o.card.accountNum,
                "date", o.decidedOn == null ? null : o.decidedOn.toString(),
                "disbursalAmt", paidOut ? money(o.payout) : null, "failReason", "LR".equals(o.status) ? o.desc : null,
                "firstLoan", o.firstLoan ? "Yes" : "No", "kycVerifyStatus", c.user.kycStatus,
                "loanTenqure", String.valueOf(o.product.term), "repaymentAmt", paidOut ? money(o.owed) : null,
                "repaymentDate", paidOut ? o.dueOn.toString() : null));
    }

    // ------------------------------------------------------------------ personal center, telemetry

    private Map<String, Object> me(User u) {
        double limit = nextPrincipal(u, products.get(0));
        double used = 0;
        for (Order o : orders.values()) if (o.user == u && "LP".equals(o.status)) used += o.principal;
        double free = Math.max(0, limit - used);
        return m("name", u.fullName, "phone", u.phone, "lsCnt", loanCount(u), "rsCnt", repaidCount(u),
                "balance", money(free), "balanceAvlRate", String.valueOf(Math.round(free * 100 / limit)),
                "autoLoanCheckStatus", autoLoanOffered(u) ? "Y" : "N", "autoLoanStatus", u.autoLoan,
                "autoLoanCnt", String.valueOf(AUTO_LOAN_CNT), "inviteCodeCardStatus", "N",
                "appName", APP_NAME, "companyName", COMPANY);
    }

    private Map<String, Object> updateAutoLoan(Call c) {
        String v = c.str("autoLoan");
        if (!"Y".equals(v) && !"N".equals(v)) throw new Fail(INVALID, "Valor no válido");
        if ("Y".equals(v) && !autoLoanOffered(c.user)) throw new Fail(CONFLICT, "El préstamo automático se habilita al pagar su primer préstamo");
        c.user.autoLoan = v;
        return ok(m("autoLoanStatus", v), "Y".equals(v) ? "Préstamo automático activado" : "Préstamo automático desactivado");
    }

    /** recordCollection (one point or a list) and ads/event; events naming an order feed mxAuthenticate.eventNames. */
    private Map<String, Object> events(Call c) {
        JsonArray list = c.body.isJsonArray() ? c.body.getAsJsonArray() : new JsonArray();
        if (c.body.isJsonObject()) list.add(c.body);
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonObject ev = e.getAsJsonObject();
            c.user.events.add(ev.toString());
            JsonElement id = ev.get("orderId"), names = ev.get("eventNames");
            if (id != null && id.isJsonPrimitive() && names != null && names.isJsonArray()) {
                Set<String> seen = c.user.orderEvents.computeIfAbsent(id.getAsString(), k -> new LinkedHashSet<>());
                for (JsonElement n : names.getAsJsonArray()) seen.add(n.getAsString());
            }
        }
        return ok(null, list.size() + " eventos registrados");
    }

    private String page(String path) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + APP_NAME + "</title></head><body>"
                + "<h3>" + APP_NAME + "</h3><p>Página " + path.substring(4) + " <span id=\"r\"></span></p>"
                + "<button onclick=\"window.QC&&QC.goHome()\">Inicio</button>"
                + "<script>document.getElementById('r').textContent=location.hash.split('?')[0]</script>"
                + "</body></html>";
    }

    // ------------------------------------------------------------------ helpers

    private Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return products.get(0);
    }

    /** Latest order of the user for the product (any product when p is null). */
    private Order latestOrder(User u, Product p) {
        Order last = null;
        for (Order o : orders.values()) if (o.user == u && (p == null || o.product == p)) last = o;
        return last;
    }

    private boolean coolingDown(Order o) {
        return "LR".equals(o.status) && !"RT".equals(o.subStatus)
                && ChronoUnit.DAYS.between(o.decidedOn, LocalDate.now()) < REJECT_DAYS;
    }

    private boolean unlocked(User u, Product p) {
        return repaidCount(u) >= p.repaidToUnlock;
    }

    private boolean autoLoanOffered(User u) {
        return repaidCount(u) >= 1;
    }

    /** The principal of the user's next loan of the product: base + step x loans already repaid, capped at the maximum. */
    private double nextPrincipal(User u, Product p) {
        return Math.min(p.maxAmount, p.baseAmount + p.step * repaidCount(u));
    }

    private int repaidCount(User u) {
        return (int) orders.values().stream().filter(o -> o.user == u && "RS".equals(o.status)).count();
    }

    private int loanCount(User u) {
        return (int) orders.values().stream().filter(o -> o.user == u && ("LP".equals(o.status) || "RS".equals(o.status))).count();
    }

    private String phoneOf(Call c, String field) {
        String phone = decrypt(c.str(field));
        if (phone == null || !phone.matches("\\d{10,11}")) throw new Fail(BAD_PHONE, "Número de teléfono no válido");
        return phone;
    }

    /** Contact numbers: digits only, a leading 52 country code dropped; null unless 10 digits remain. */
    private static String contactNumber(String raw) {
        if (raw == null) return null;
        String d = raw.replaceAll("\\D", "");
        if (d.length() == 12 && d.startsWith("52")) d = d.substring(2);
        return d.length() == 10 ? d : null;
    }

    /** Value the app encrypted with the public key (rsaEncrypt / encode); a value that is not RSA passes as is. */
    private String decrypt(String value) {
        String plain = value == null ? null : rsa(Cipher.DECRYPT_MODE, privateKey, value);
        return plain != null ? plain : value;
    }

    /** recordId as the app sends it back: re-encrypted with the public key, our private-key form, or plain. */
    private String openRecordId(String value) {
        if (value == null) return null;
        String plain = rsa(Cipher.DECRYPT_MODE, privateKey, value);
        if (plain == null) plain = rsa(Cipher.DECRYPT_MODE, publicKey, value);
        return plain != null ? plain : value;
    }

    /** RSA/ECB/PKCS1Padding; encrypt takes text and gives Base64, decrypt the reverse (null when it fails). */
    private static String rsa(int mode, java.security.Key key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, key);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Birth date in a CURP (YYMMDD at 5-10; a digit at 17 means 1900s, a letter 2000s); null if not a valid CURP. */
    static LocalDate curpBirth(String curp) {
        Matcher m = CURP.matcher(curp == null ? "" : curp);
        if (!m.matches()) return null;
        int yy = Integer.parseInt(m.group(1));
        try {
            return LocalDate.of(Character.isDigit(m.group(5).charAt(0)) ? 1900 + yy : 2000 + yy,
                    Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** First four CURP letters from "given names paternal maternal" (accents dropped, Ñ as X); "" without a name. */
    static String curpPrefix(String fullName) {
        if (fullName == null) return "";
        String clean = Normalizer.normalize(fullName.toUpperCase(Locale.ROOT).replace('Ñ', 'X'), Normalizer.Form.NFD)
                .replaceAll("[^A-Z ]", "").trim();
        String[] w = clean.split("\\s+");
        if (w.length < 2) return "";
        boolean twoSurnames = w.length >= 3;
        String paternal = twoSurnames ? w[w.length - 2] : w[w.length - 1];
        String maternal = twoSurnames ? w[w.length - 1] : "X";
        int given = twoSurnames && w.length > 3 && w[0].matches("JOSE|J|MARIA|MA") ? 1 : 0;
        String vowel = paternal.substring(1).replaceAll("[^AEIOU]", "");
        return "" + paternal.charAt(0) + (vowel.isEmpty() ? 'X' : vowel.charAt(0)) + maternal.charAt(0) + w[given].charAt(0);
    }

    /** 17 digits + CLABE control digit. */
    private static String clabe(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * new int[]{3, 7, 1}[i % 3] % 10;
        return first17 + (10 - sum % 10) % 10;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? (int) firstNumber(x[i]) : 0, i < y.length ? (int) firstNumber(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** First number in a text such as "$3,001 - $5,000" (3001); 0 when there is none. */
    private static double firstNumber(String text) {
        Matcher m = Pattern.compile("\\d[\\d,]*(\\.\\d+)?").matcher(text == null ? "" : text);
        return m.find() ? Double.parseDouble(m.group().replace(",", "")) : 0;
    }

    private static String mask(String account) {
        return "**** " + account.substring(account.length() - 4);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean codeIn(List<Map<String, Object>> dict, String code) {
        for (Map<String, Object> e : dict) if (e.get("code").equals(code)) return true;
        return false;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    static List<Map<String, Object>> dict(String... codeName) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < codeName.length; i += 2) list.add(m("code", codeName[i], "name", codeName[i + 1]));
        return list;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object data, String message) {
        return envelope(OK, message, data);
    }

    static Map<String, Object> envelope(String code, String message, Object data) {
        return m("code", code, "message", message, "success", OK.equals(code),
                "timestamp", String.valueOf(System.currentTimeMillis()), "data", data);
    }

    /** A failed call: its code and message go into the envelope. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: headers, JSON body (empty body = {}), and the session's user for app/ paths. */
    static final class Call {
        final HttpExchange ex;
        final String text;
        final JsonElement body;
        Session session;
        User user;

        Call(HttpExchange ex, String text) {
            this.ex = ex;
            this.text = text;
            JsonElement parsed;
            try {
                parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                parsed = new JsonObject();
            }
            body = parsed;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].equals(name)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
            return null;
        }

        Map<String, Object> obj() {
            Map<String, Object> map = new LinkedHashMap<>();
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) map.put(e.getKey(), e.getValue().toString());
            }
            return map;
        }

        String str(String key) {
            JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(key) : null;
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** byte[] fields arrive as JSON arrays of signed bytes. */
        byte[] bytes(String key) {
            JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(key) : null;
            if (e == null || !e.isJsonArray()) return new byte[0];
            JsonArray a = e.getAsJsonArray();
            byte[] b = new byte[a.size()];
            for (int i = 0; i < b.length; i++) b[i] = a.get(i).getAsByte();
            return b;
        }
    }

    static final class Product {
        final String id, appId, name;
        final double baseAmount, step, maxAmount, dailyRate;
        final int term, repaidToUnlock;

        Product(String id, String appId, String name, double baseAmount, double step, double maxAmount, int term,
                double dailyRate, int repaidToUnlock) {
            this.id = id;
            this.appId = appId;
            this.name = name;
            this.baseAmount = baseAmount;
            this.step = step;
            this.maxAmount = maxAmount;
            this.term = term;
            this.dailyRate = dailyRate;
            this.repaidToUnlock = repaidToUnlock;
        }
    }

    static final class User {
        String id, phone, pwdSalt, pwdHash, fullName, email, currentCity, curp, ineKey, faceKey, faceStatus;
        String kycStatus = "N", autoLoan = "N", fcmToken, referrer, instanceId, loginChannel;
        Map<String, Object> contacts, survey, device, permissions;
        byte[] ineImage, faceImage;
        boolean facePassed;
        LocalDateTime syncedAt;
        final List<Long> ineUploads = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final List<String> events = new ArrayList<>(), uploads = new ArrayList<>();
        final Map<String, Set<String>> orderEvents = new HashMap<>();
        final List<Object> msgs = new ArrayList<>();

        void setPassword(String pwd, SecureRandom random) {
            pwdSalt = Long.toHexString(random.nextLong());
            pwdHash = hash(pwdSalt + pwd);
        }

        boolean checkPassword(String pwd) {
            return pwd != null && hash(pwdSalt + pwd).equals(pwdHash);
        }

        void notify(String text) {
            msgs.add(0, m("msgTime", LocalDateTime.now().format(STAMP), "msgContent", text, "msgType", "1"));
        }

        static String hash(String s) {
            try {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Session {
        final User user;
        final String loginId;

        Session(User user, String loginId) {
            this.user = user;
            this.loginId = loginId;
        }
    }

    static final class Sms {
        String recordId, phone, code, kind;
        long sentAt, expiresAt;
        int attempts;
        boolean used;
    }

    static final class Card {
        String id, accountNum, bankName, holderName;
        boolean isDefault;
    }

    static final class Order {
        String id, status, subStatus, title, desc;
        User user;
        Product product;
        Card card;
        int polls;
        boolean firstOrder, firstLoan;
        double principal, payout, repay, owed;
        LocalDate decidedOn, dueOn;
    }

    static final class Payment {
        String reference, channel;
        Order order;
        double amount;
        boolean paid;
    }
}
