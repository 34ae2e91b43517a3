package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mx.cymerex.activity.HpLoginPwdActivity;
import com.mx.cymerex.bean.request.HpReqPointInfo;
import com.mx.cymerex.bean.request.HpReqSmsInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.constants.ApiConfig;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.PointTracker;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Rules the jobs rest on: RSA with the backend's key, the password rule, the points queued before login. */
public class RulesTest extends AppTestBase {

    /**
     * Signs a new phone up through the manager calls the code and password screens make (phone, code, recordId and
     * password RSA-encrypted as they do) and stores the session as they do. Returns the phone.
     */
    private static String signUp(Context context) {
        String phone = newPhone();
        List<HpResUserInfo> replies = new ArrayList<>();
        HpRequestManager.getInstance().requestSmsCodeB(context, new HpReqSmsInfo(DeviceUtils.rsaEncrypt(phone)), replies::add);
        waitFor(() -> replies.size() == 1);
        assertTrue(replies.get(0).message, replies.get(0).success);
        HpReqUserInfo req = new HpReqUserInfo();
        req.recordId = DeviceUtils.rsaEncrypt(DeviceUtils.rsaDecrypt(replies.get(0).data.recordId));
        req.verifyCode = DeviceUtils.rsaEncrypt(backend.lastCode(phone));
        req.setPassword(DeviceUtils.rsaEncrypt("abc123"));
        HpRequestManager.getInstance().queryUserInfo(context, req, replies::add);
        waitFor(() -> replies.size() == 2);
        assertTrue(replies.get(1).message, replies.get(1).success);
        PrefsUtils.putString(context, StorageKeys.userInfoKey, JsonUtil.toJson(replies.get(1).data));
        return phone;
    }

    @Test
    public void rsaRoundTripWithTheBackendKey() {
        // The server reads the typed phone (it sent the code to that very number), the app opens the recordId the
        // server encrypted with its private key, and the server accepts the code and password the app encrypted.
        String phone = signUp(app);
        assertNotNull(backend.lastCode(phone));
        assertNotEquals("", PrefsUtils.getString(app, StorageKeys.userInfoKey));
    }

    @Test
    public void loginScreenSendsOnlyPasswordsOfLettersAndDigits() {
        Intent intent = new Intent(app, HpLoginPwdActivity.class).putExtra(ExtraKeys.phoneKey, "55 1234 0000");
        HpLoginPwdActivity screen = Robolectric.buildActivity(HpLoginPwdActivity.class, intent).setup().get();
        EditText pwd = screen.findViewById(R.id.et_pwd);
        String rule = "El clave debe ser entre 6-18 dígitos con números y letras, sin carácter especial.";
        for (String bad : new String[]{"abcdefg", "1234567", "abc 123", "abc12!", "abc123def456ghi7890"}) {
            ShadowToast.reset();
            pwd.setText(bad);
            tap(screen, R.id.tv_continue);
            assertEquals(bad, rule, ShadowToast.getTextOfLatestToast());
        }
        for (String good : new String[]{" abc123 ", "ABCdef123456789xyz"}) {
            ShadowToast.reset();
            pwd.setText(good);
            tap(screen, R.id.tv_continue);
            // sent: the backend answers for this unknown phone
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertNotEquals(good, rule, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pointsMadeBeforeLoginGoOutOnFlush() throws Exception {
        NetworkLayerTest.Recorder server = new NetworkLayerTest.Recorder();
        try {
            ApiConfig.baseUrl = server.url();
            PointTracker.reportPoint("1111", "detector not created");   // as the face check does
            PointTracker.reportPoints(new ArrayList<>(List.of(new HpReqPointInfo("2101", "Ana"))));   // as the contact form
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, server.requests.size());

            PrefsUtils.putString(app, StorageKeys.userInfoKey, NetworkLayerTest.SESSION);   // the login stored the session
            PointTracker.flush();
            waitFor(() -> server.requests.size() == 1);
            NetworkLayerTest.Recorder.Req sent = server.requests.get(0);
            assertEquals("/data-service/api/app/v1/userAction/recordCollection", sent.path);
            assertEquals("T-user", sent.headers.getFirst("token"));
            List<String> ids = new ArrayList<>();
            for (JsonElement point : JsonParser.parseString(sent.body).getAsJsonArray()) {
                ids.add(point.getAsJsonObject().get("eventId").getAsString());
                assertTrue(point.getAsJsonObject().has("eventTime"));
            }
            assertTrue(ids.toString(), ids.contains("1111") && ids.contains("2101"));

            PointTracker.flush();   // the queue was emptied
            Thread.sleep(300);
            assertEquals(1, server.requests.size());
        } finally {
            server.stop();
        }
    }
}
