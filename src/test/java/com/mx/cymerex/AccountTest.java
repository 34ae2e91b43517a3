package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mx.cymerex.activity.HpCreatePwdActivity;
import com.mx.cymerex.activity.HpInputSmsCodeActivity;
import com.mx.cymerex.activity.HpLoginGoActivity;
import com.mx.cymerex.activity.HpLoginPwdActivity;
import com.mx.cymerex.activity.HpMineActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.JsonUtil;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** Account jobs (issue 9): log in with password, register by SMS code, forgot password, change password. */
public class AccountTest extends AppTestBase {
    private static final String RULE = "El clave debe ser entre 6-18 dígitos con números y letras, sin carácter especial.";

    @Test
    public void registerBySmsCodeThenVoiceCodeAfterCountdown() {
        String phone = newPhone();
        Activity go = phoneScreen(phone);
        Activity sms = next(go, HpInputSmsCodeActivity.class);
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));        // the code went out by itself, the countdown runs
        String smsCode = backend.lastCode(phone);
        assertFalse(shown(sms, R.id.tv_hp_send_sms_text) || shown(sms, R.id.tv_hp_send_voice_sms_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));  // SMS again or voice after the 60 s
        assertTrue(shown(sms, R.id.tv_hp_send_sms_text) && shown(sms, R.id.tv_hp_send_voice_sms_text));
        click(sms, R.id.tv_hp_send_voice_sms_text);
        waitFor(() -> !smsCode.equals(backend.lastCode(phone)) && shown(sms, R.id.ll_hp_send_sms));
        Intent main = setPassword(sms, backend.lastCode(phone), "abc123");
        assertEquals("Login", main.getStringExtra(ExtraKeys.fromKey));
        assertEquals("Yes", session().getRegister());
        assertEquals(phone, session().phone);
        assertTrue(go.isFinishing() && sms.isFinishing());    // the "close" broadcast
    }

    @Test
    public void loginWithPasswordStoresTheSessionTheNextRequestsUse() {
        String phone = register("abc123");
        PrefsUtils.putString(app, StorageKeys.userInfoKey, "");
        Activity go = phoneScreen(phone);
        Activity pwd = next(go, HpLoginPwdActivity.class);
        assertEquals(phone.substring(0, 2) + "****" + phone.substring(6), text(pwd, R.id.tv_phone_text));
        assertEquals("Contraseña incorrecta", submit(pwd, "abc124"));
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.et_pwd, "abc123");
        click(pwd, R.id.tv_continue);
        Intent main = started(pwd, HpTheMainActivity.class);
        assertEquals(phone, main.getStringExtra(ExtraKeys.phoneKey));
        assertEquals("Login", main.getStringExtra(ExtraKeys.fromKey));
        assertEquals("No", session().getRegister());
        assertTrue(go.isFinishing() && pwd.isFinishing());
        // app/ paths answer 401401 without the token; the account menu shows the phone the server read from it
        Activity mine = Robolectric.buildActivity(HpMineActivity.class).setup().get();
        waitFor(() -> phone.equals(text(mine, R.id.tv_hp_phone)));
    }

    @Test
    public void forgotPasswordSetsANewOneAndLogsIn() {
        String phone = register("abc123");
        Activity pwd = next(phoneScreen(phone), HpLoginPwdActivity.class);
        click(pwd, R.id.tv_forgot_pwd);
        Activity sms = next(pwd, HpInputSmsCodeActivity.class);
        String before = backend.lastCode(phone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, backend.lastCode(phone));         // nothing is sent until the user asks
        click(sms, R.id.tv_hp_send_sms_text);
        waitFor(() -> !before.equals(backend.lastCode(phone)) && shown(sms, R.id.ll_hp_send_sms));
        assertEquals("Login", setPassword(sms, backend.lastCode(phone), "xyz789").getStringExtra(ExtraKeys.fromKey));
        PrefsUtils.putString(app, StorageKeys.userInfoKey, "");
        Activity again = next(phoneScreen(phone), HpLoginPwdActivity.class);
        assertEquals("Contraseña incorrecta", submit(again, "abc123"));
    }

    @Test
    public void changePasswordFromTheAccountMenu() {
        String phone = register("abc123");
        Activity mine = Robolectric.buildActivity(HpMineActivity.class).setup().get();
        waitFor(() -> phone.equals(text(mine, R.id.tv_hp_phone)));
        click(mine, R.id.ll_hp_pwd);
        Activity sms = next(mine, HpInputSmsCodeActivity.class);
        String before = backend.lastCode(phone);
        click(sms, R.id.tv_hp_send_voice_sms_text);
        waitFor(() -> !before.equals(backend.lastCode(phone)) && shown(sms, R.id.ll_hp_send_sms));
        assertEquals("updatePwd", setPassword(sms, backend.lastCode(phone), "new456").getStringExtra(ExtraKeys.fromKey));
        PrefsUtils.putString(app, StorageKeys.userInfoKey, "");
        Activity pwd = next(phoneScreen(phone), HpLoginPwdActivity.class);
        assertEquals("Contraseña incorrecta", submit(pwd, "abc123"));
    }

    @Test
    public void phoneNeedsTenOrElevenDigits() {
        Activity go = phoneScreen("551234567");
        assertEquals("El formato del número de teléfono es incorrecto", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(go).peekNextStartedActivity());
        String eleven = newPhone() + "1";
        next(phoneScreen(eleven), HpInputSmsCodeActivity.class);
        waitFor(() -> backend.lastCode(eleven) != null);
    }

    @Test
    public void passwordNeedsSixToEighteenLettersAndDigits() {
        Activity sms = next(phoneScreen(newPhone()), HpInputSmsCodeActivity.class);
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));
        type(sms, R.id.et_hp_input_code, "0000");
        Activity create = next(sms, HpCreatePwdActivity.class);
        for (String bad : new String[]{"abcdefg", "1234567", "abc-123", "abc1234567890123456"}) {
            ShadowToast.reset();
            type(create, R.id.et_pwd, bad);
            click(create, R.id.tv_continue);
            assertEquals(bad, RULE, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongCodeIsRefusedAndTooManyAttemptsClosePasswordScreen() {
        String phone = newPhone();
        Activity sms = next(phoneScreen(phone), HpInputSmsCodeActivity.class);
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));
        String wrong = String.format("%04d", (Integer.parseInt(backend.lastCode(phone)) + 1) % 10000);
        type(sms, R.id.et_hp_input_code, wrong);
        Activity create = next(sms, HpCreatePwdActivity.class);
        for (int left = 4; left > 0; left--) {
            assertEquals("Código incorrecto, le quedan " + left + " intentos", submit(create, "abc123"));
            assertFalse(create.isFinishing());
        }
        assertEquals("Demasiados intentos, solicite un código nuevo", submit(create, "abc123")); // 100004
        assertTrue(create.isFinishing());
        assertNull(session());
    }

    // ---------------------------------------------------------------- helpers

    private static String newPhone() {
        return "55" + (10000000 + new Random().nextInt(90000000));
    }

    /** Registers a new phone through the screens; the session it stores is left in place. */
    private String register(String password) {
        String phone = newPhone();
        Activity sms = next(phoneScreen(phone), HpInputSmsCodeActivity.class);
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));
        setPassword(sms, backend.lastCode(phone), password);
        return phone;
    }

    /** The phone screen with the number typed and submitted. */
    private Activity phoneScreen(String phone) {
        Activity go = Robolectric.buildActivity(HpLoginGoActivity.class).setup().get();
        type(go, R.id.et_hp_phone, phone);
        click(go, R.id.tv_hp_authcode_bt);
        return go;
    }

    /** Types the code on the code screen, then the password on the password screen; gives the main screen's start. */
    private Intent setPassword(Activity sms, String code, String password) {
        type(sms, R.id.et_hp_input_code, code);
        Activity create = next(sms, HpCreatePwdActivity.class);
        type(create, R.id.et_pwd, password);
        click(create, R.id.tv_continue);
        return started(create, HpTheMainActivity.class);
    }

    /** Types the password, taps continue and gives the toast the reply shows. */
    private String submit(Activity screen, String password) {
        ShadowToast.reset();
        type(screen, R.id.et_pwd, password);
        click(screen, R.id.tv_continue);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the screen to start another and checks it is the expected one. */
    private static Intent started(Activity from, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the screen to start the expected one and starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    private HpResUserInfo.Data session() {
        String json = PrefsUtils.getString(app, StorageKeys.userInfoKey);
        return json == null || json.isEmpty() ? null : JsonUtil.fromJson(json, HpResUserInfo.Data.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A tap; the looper then runs, which also lets ButterKnife take the next tap. */
    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
