/*
 * Runs HpRequestManager against a local JDK HttpServer that records each request's path, headers
 * and body and answers every request with one JSON body. Before each test a new server on a free
 * loopback port becomes ApiConfig.baseUrl, and a session with a user token and one partner token
 * is stored; the server is stopped after the test. Replies reach the tests through got, which
 * appends them to replies, and the tests wait on that list before reading the recorded requests.
 * The checks cover which appId and token headers go out, which path each call reaches, which calls
 * treat code 401401 as a logged-out session, and that an unreachable server gives null.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mx.cymerex.activity.HpLoginGoActivity;
import com.mx.cymerex.bean.request.HpReqSmsInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.constants.ApiConfig;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** HpRequestManager's rules, seen at a bare local server: headers, the 401401 redirect, the path of each call. */
public class NetworkLayerTest extends AppTestBase {
    /**
     * Session JSON with the user's token T-user and a parasiticAppList entry giving app MEXICAAP
     * the token T-partner, which getTokenForApp looks up.
     */
    static final String SESSION = "{\"token\":\"T-user\",\"parasiticAppList\":[{\"appId\":\"MEXICAAP\",\"token\":\"T-partner\"}]}";
    private Recorder server;
    private final List<Object> replies = new ArrayList<>();

    /** Records every request and answers each with {@link #reply}. */
    static final class Recorder {
        static final class Req {
            String path, body;
            Headers headers;
        }

        /**
         * A copy-on-write list, because the server's handler thread appends while the test thread
         * reads.
         */
        final List<Req> requests = new CopyOnWriteArrayList<>();
        /**
         * Volatile so that a reply set by the test thread is seen by the handler thread; the
         * default is a success with code 000000.
         */
        volatile String reply = "{\"success\":true,\"code\":\"000000\",\"message\":\"OK\"}";
        private final HttpServer http;

        Recorder() throws IOException {
            // Port 0 lets the system pick a free port, and url() later reads the actual port back.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", ex -> {
                Req req = new Req();
                req.path = ex.getRequestURI().getPath();
                req.headers = ex.getRequestHeaders();
                // The whole body is read before the response is sent, so each recorded request is
                // complete by the time the caller's callback can run.
                req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(req);
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            });
            http.start();
        }

        String url() {
            // The trailing slash lets the manager append its paths directly.
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        void stop() {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            http.stop(0);
        }
    }

    @Before
    public void startServer() throws IOException {
        server = new Recorder();
        ApiConfig.baseUrl = server.url();
        // Stored as user info so that calls carry a token, unless a test clears it.
        PrefsUtils.putString(app, StorageKeys.userInfoKey, SESSION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void got(Object reply) {
        replies.add(reply);
    }

    private Headers send() {
        // Makes one queryMyName call, waits for its callback and returns the headers of the last
        // recorded request, which is this call's request.
        replies.clear();
        HpRequestManager.getInstance().queryMyName(app, this::got);
        waitFor(() -> !replies.isEmpty());
        return server.requests.get(server.requests.size() - 1).headers;
    }

    @Test
    public void headersCarryTheChosenProductElseTheSession() {
        Headers h = send();
        // With no product chosen, the headers carry the default appId and the session's own token.
        assertEquals("YOUR_APP_ID", h.getFirst("appId"));
        assertEquals("T-user", h.getFirst("token"));

        // A partner product tapped on home: its appId, and its token from the session's parasiticAppList.
        HpApplication.getInstance().setCurrentProduct("MEXICAAP", UserSessionUtils.getTokenForApp(app, "MEXICAAP"),
                "CymeRex Plus", "https://cdn/icon.png", "2016", "O1");
        h = send();
        assertEquals("MEXICAAP", h.getFirst("appId"));
        assertEquals("T-partner", h.getFirst("token"));

        // Home's refresh clears the product; logged out there is no token at all.
        HpApplication.getInstance().setCurrentProduct("", "", "", "", "", "");
        UserSessionUtils.clearUserData(app);
        h = send();
        assertEquals("YOUR_APP_ID", h.getFirst("appId"));
        assertNull(h.getFirst("token"));
    }

    /** One call per manager method that screens use: the path it reaches and whether 401401 logs out. */
    private void expect(String path, boolean sessionChecked, BiConsumer<HpRequestManager, Activity> call) {
        // Restored each time, because a session-checked call that gets 401401 logs out and clears
        // it.
        PrefsUtils.putString(app, StorageKeys.userInfoKey, SESSION);
        // A fresh bare Activity per call, so finishing and started screens show only this call's
        // effect.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        replies.clear();
        // The index of this call's request among those the server has recorded.
        int sent = server.requests.size();
        call.accept(HpRequestManager.getInstance(), screen);
        waitFor(() -> !replies.isEmpty());
        assertEquals("/data-service/api/" + path, server.requests.get(sent).path);
        // Even a 401401 answer reaches the callback as a parsed, non-null reply.
        assertNotNull(path, replies.get(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // For session-checked calls a 401401 finishes the screen, starts HpLoginGoActivity and
        // empties the user info; for the other calls none of these three happens.
        assertEquals(path, sessionChecked, screen.isFinishing());
        assertEquals(path, sessionChecked ? HpLoginGoActivity.class.getName() : null,
                next == null ? null : next.getComponent().getClassName());
        assertEquals(path, sessionChecked, PrefsUtils.getString(app, StorageKeys.userInfoKey).isEmpty());
    }

    @Test
    public void eachCallReachesItsPathAndOnlySessionCallsLogOut() {
        // Every call below gets the expired-session answer, so each expect shows whether that
        // call's path reacts to it.
        server.reply = "{\"success\":false,\"code\":\"401401\",\"message\":\"Sesión expirada\"}";
        // The same argument objects serve every call; their contents do not affect path or logout.
        HpReqUserInfo u = new HpReqUserInfo("2015");
        HpReqSmsInfo s = new HpReqSmsInfo("x");
        expect("skip/v1/pwd/status", false, (m, a) -> m.queryPasswordStatus(a, s, this::got));
        expect("skip/v1/user/sendSms", false, (m, a) -> m.requestSmsCode(a, s, this::got));
        expect("skip/v1/user/sendVoiceCode", false, (m, a) -> m.requestVoiceCode(a, s, this::got));
        expect("app/v1/pwd/resetPwdSms", false, (m, a) -> m.requestResetPwdSmsCode(a, s, this::got));
        expect("skip/v1/pwd/loginAndSetPwd", false, (m, a) -> m.loginAndSetPassword(a, u, this::got));
        expect("skip/v1/pwd/login", false, (m, a) -> m.passwordLogin(a, u, this::got));
        expect("app/v1/pwd/resetPwd", false, (m, a) -> m.resetPassword(a, u, this::got));
        expect("app/v1/user/logout", true, (m, a) -> m.logout(a, this::got));
        expect("skip/app/install/referrer", false, (m, a) -> m.queryInstallReferrer(a, u, this::got));
        expect("app/v1/domainService", true, (m, a) -> m.queryDataInfo(a, this::got));
        expect("app/v1/personalCenter/me", false, (m, a) -> m.queryMyName(a, this::got));
        expect("app/v1/personalCenter/updateAutoLoan", false, (m, a) -> m.updateAutoLoan(a, u, this::got));
        expect("app/v1/repayPlan/lsOrders", true, (m, a) -> m.queryRepayPlanOrders(a, this::got));
        expect("app/v1/dict/personalDetails", true, (m, a) -> m.queryPersonInfoNoArgs(a, this::got));
        expect("app/v1/authenticate/personalDetailsV2", true, (m, a) -> m.submitPersonalDetails(a, u, this::got));
        expect("app/v1/dict/relations", true, (m, a) -> m.queryRelationOptions(a, this::got));
        expect("app/v1/authenticate/emeContacts", true, (m, a) -> m.submitEmergencyContacts(a, u, this::got));
        expect("app/v1/authenticate/questionnaire", true, (m, a) -> m.submitQuestionnaire(a, u, this::got));
        expect("app/v2/knowYourCustomer/getAliyunAcsInfo", false, (m, a) -> m.fetchOssConfig(a, this::got));
        expect("app/v1/authenticate/kycExpireInfo", false, (m, a) -> m.submitOcrExpInfo(a, u, this::got));
        expect("app/v1/mxKnowYourCustomer/parseMXCardField", true, (m, a) -> m.parseMxCardField(a, u, this::got));
        expect("app/v1/mxKnowYourCustomer/submitOcrInfo", true, (m, a) -> m.submitOcrInfo(a, u, this::got));
        expect("app/v1/mxAuthenticate", true, (m, a) -> m.queryAuthStatus(a, u, this::got));
        expect("app/v1/userApply/applyNow", true, (m, a) -> m.queryPersonInfo(a, u, this::got));
        expect("app/v1/userApply/orderStatus", true, (m, a) -> m.queryOrderStatus(a, u, this::got));
        expect("app/v1/mxUserApply/bankName", true, (m, a) -> m.queryBankName(a, u, this::got));
        expect("app/v1/mxUserApply/addAccount", false, (m, a) -> m.addBankCard(a, u, this::got));
        expect("app/v1/mx/product/app/list", false, (m, a) -> m.queryBankList(a, this::got));
        expect("app/v1/mx/stp/createSPEIPayOrder", true, (m, a) -> m.createSpeiPayOrder(a, u, this::got));
        expect("app/v1/mxKnowYourCustomer/submitFaceInfo", true, (m, a) -> m.submitFaceInfo(a, u, this::got));
        expect("app/v1/fcm/token/add", false, (m, a) -> m.addFcmToken(a, u, this::got));
    }

    @Test
    public void serverDownGivesNullAndKeepsTheSession() {
        // With the server stopped the request fails before any reply: the callback gets null, the
        // screen stays open and the session is kept.
        server.stop();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        replies.clear();
        HpRequestManager.getInstance().queryDataInfo(screen, this::got);
        waitFor(() -> !replies.isEmpty());
        assertNull(replies.get(0));
        assertFalse(screen.isFinishing());
        assertTrue(UserSessionUtils.isLoggedIn());
    }
}
