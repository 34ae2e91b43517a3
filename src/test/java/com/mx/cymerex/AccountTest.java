/*
 * Drives the account screens end to end against the backend AppTestBase starts, using a new random
 * phone for each account. Each flow chains helpers: phoneScreen types and submits the number,
 * follow creates the screen that was started, and setPassword or setPasswordWithNewCode end on the
 * intent that starts the main screen. Codes are read with backend.lastCode, the code last sent for
 * a phone. The session is the JSON stored under userInfoKey; storing "" logs out, and session()
 * then gives null.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Account jobs (issue 9): log in with password, register by SMS code, forgot password, change password. */
public class AccountTest extends AppTestBase {
    /**
     * Compared character for character, accents included, against the toast the password screen
     * shows for each password the rule refuses.
     */
    private static final String RULE = "El clave debe ser entre 6-18 dígitos con números y letras, sin carácter especial.";

    @Test
    public void registerBySmsCodeThenVoiceCodeAfterCountdown() {
        String phone = newPhone();
        Activity go = phoneScreen(phone);
        Activity sms = follow(go, HpInputSmsCodeActivity.class);
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));        // the code went out by itself, the countdown runs
        // While the countdown runs, both resend buttons stay hidden, so the user cannot ask for
        // another code early.
        assertFalse(shown(sms, R.id.tv_hp_send_sms_text) || shown(sms, R.id.tv_hp_send_voice_sms_text));
        // idleFor moves the main looper's clock ahead without real waiting, so the 60 s countdown
        // ends at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));  // SMS again or voice after the 60 s
        assertTrue(shown(sms, R.id.tv_hp_send_sms_text) && shown(sms, R.id.tv_hp_send_voice_sms_text));
        Intent main = setPasswordWithNewCode(sms, phone, R.id.tv_hp_send_voice_sms_text, "abc123");
        assertEquals("Login", main.getStringExtra(ExtraKeys.fromKey));
        // "Yes" marks an account this flow just created; the login flow below expects "No" for an
        // existing one.
        assertEquals("Yes", session().getRegister());
        assertEquals(phone, session().phone);
        assertTrue(go.isFinishing() && sms.isFinishing());    // the "close" broadcast
    }

    @Test
    public void loginWithPasswordStoresTheSessionTheNextRequestsUse() {
        String phone = register("abc123");
        // register left its session stored; emptying it means the later session() reads see only
        // what this login stores.
        PrefsUtils.putString(app, StorageKeys.userInfoKey, "");
        Activity go = phoneScreen(phone);
        Activity pwd = follow(go, HpLoginPwdActivity.class);
        // Digits at indices 2 to 5 are masked, e.g. "5512345678" shows as "55****5678".
        assertEquals(phone.substring(0, 2) + "****" + phone.substring(6), text(pwd, R.id.tv_phone_text));
        // The wrong password differs only in its last character, and the screen must stay open for
        // another try.
        assertEquals("Contraseña incorrecta", submit(pwd, "abc124"));
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.et_pwd, "abc123");
        tap(pwd, R.id.tv_continue);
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
        Activity pwd = follow(phoneScreen(phone), HpLoginPwdActivity.class);
        tap(pwd, R.id.tv_forgot_pwd);
        Activity sms = follow(pwd, HpInputSmsCodeActivity.class);
        assertEquals("Login", setPasswordWithNewCode(sms, phone, R.id.tv_hp_send_sms_text, "xyz789").getStringExtra(ExtraKeys.fromKey));
        // The old password "abc123" must now fail, which shows the reset replaced it rather than
        // only logging in.
        assertFirstPasswordRefused(phone);
    }

    @Test
    public void changePasswordFromTheAccountMenu() {
        String phone = register("abc123");
        // register's session is still stored, so the account menu opens logged in; the phone
        // appears once the user info has loaded.
        Activity mine = Robolectric.buildActivity(HpMineActivity.class).setup().get();
        waitFor(() -> phone.equals(text(mine, R.id.tv_hp_phone)));
        tap(mine, R.id.ll_hp_pwd);
        Activity sms = follow(mine, HpInputSmsCodeActivity.class);
        assertEquals("updatePwd", setPasswordWithNewCode(sms, phone, R.id.tv_hp_send_voice_sms_text, "new456").getStringExtra(ExtraKeys.fromKey));
        assertFirstPasswordRefused(phone);
    }

    @Test
    public void phoneNeedsTenOrElevenDigits() {
        // Nine digits are refused with a toast.
        Activity go = phoneScreen("551234567");
        assertEquals("El formato del número de teléfono es incorrecto", ShadowToast.getTextOfLatestToast());
        // Running a second of main-looper time lets any delayed start happen before checking that
        // none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(go).peekNextStartedActivity());
        // newPhone gives ten digits ("55" plus eight), so one more makes eleven.
        String eleven = newPhone() + "1";
        follow(phoneScreen(eleven), HpInputSmsCodeActivity.class);
        waitFor(() -> backend.lastCode(eleven) != null);
    }

    @Test
    public void passwordNeedsSixToEighteenLettersAndDigits() {
        Activity sms = follow(phoneScreen(newPhone()), HpInputSmsCodeActivity.class);
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));
        // The code is not checked on this screen, so any four digits reach the password screen.
        type(sms, R.id.et_hp_input_code, "0000");
        Activity create = follow(sms, HpCreatePwdActivity.class);
        // No digit, no letter, a '-' sign, and 19 characters: each breaks one part of the rule.
        for (String bad : new String[]{"abcdefg", "1234567", "abc-123", "abc1234567890123456"}) {
            ShadowToast.reset();
            type(create, R.id.et_pwd, bad);
            tap(create, R.id.tv_continue);
            assertEquals(bad, RULE, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongCodeIsRefusedAndTooManyAttemptsClosePasswordScreen() {
        String phone = newPhone();
        Activity sms = follow(phoneScreen(phone), HpInputSmsCodeActivity.class);
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));
        // Adds one to the real code modulo 10000 and pads to four digits, so "9999" becomes "0000"
        // and "0420" becomes "0421"; it never equals the real code.
        String wrong = String.format("%04d", (Integer.parseInt(backend.lastCode(phone)) + 1) % 10000);
        type(sms, R.id.et_hp_input_code, wrong);
        Activity create = follow(sms, HpCreatePwdActivity.class);
        // The remaining count falls 4, 3, 2, 1 across four refusals, and the screen stays open
        // each time.
        for (int left = 4; left > 0; left--) {
            assertEquals("Código incorrecto, le quedan " + left + " intentos", submit(create, "abc123"));
            assertFalse(create.isFinishing());
        }
        assertEquals("Demasiados intentos, solicite un código nuevo", submit(create, "abc123")); // 100004
        assertTrue(create.isFinishing());
        // A refused code stores no session.
        assertNull(session());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a new phone through the screens; the session it stores is left in place. */
    private String register(String password) {
        String phone = newPhone();
        Activity sms = follow(phoneScreen(phone), HpInputSmsCodeActivity.class);
        // The countdown shows once the first code has gone out, so lastCode then holds it.
        waitFor(() -> shown(sms, R.id.ll_hp_send_sms));
        setPassword(sms, backend.lastCode(phone), password);
        return phone;
    }

    /** The phone screen with the number typed and submitted. */
    private Activity phoneScreen(String phone) {
        Activity go = Robolectric.buildActivity(HpLoginGoActivity.class).setup().get();
        type(go, R.id.et_hp_phone, phone);
        tap(go, R.id.tv_hp_authcode_bt);
        return go;
    }

    /** Types the code on the code screen, then the password on the password screen; gives the main screen's start. */
    private Intent setPassword(Activity sms, String code, String password) {
        type(sms, R.id.et_hp_input_code, code);
        Activity create = follow(sms, HpCreatePwdActivity.class);
        type(create, R.id.et_pwd, password);
        tap(create, R.id.tv_continue);
        return started(create, HpTheMainActivity.class);
    }

    /** Taps the button that sends a code, waits for the new code and sets the password with it; gives the main screen's start. */
    private Intent setPasswordWithNewCode(Activity sms, String phone, int send, String password) {
        // Without the earlier code to compare against, the wait could end on the old code and the
        // password would be set with it.
        String before = backend.lastCode(phone);
        tap(sms, send);
        waitFor(() -> !before.equals(backend.lastCode(phone)) && shown(sms, R.id.ll_hp_send_sms));
        return setPassword(sms, backend.lastCode(phone), password);
    }

    /** Logged out, the password screen refuses the password the phone registered with. */
    private void assertFirstPasswordRefused(String phone) {
        PrefsUtils.putString(app, StorageKeys.userInfoKey, "");
        // Logged out, the phone screen leads this registered phone to the password login screen.
        assertEquals("Contraseña incorrecta", submit(follow(phoneScreen(phone), HpLoginPwdActivity.class), "abc123"));
    }

    /** Types the password, taps continue and gives the toast the reply shows. */
    private String submit(Activity screen, String password) {
        // Clearing first makes the wait below end only on this submission's reply, not an earlier
        // toast.
        ShadowToast.reset();
        type(screen, R.id.et_pwd, password);
        tap(screen, R.id.tv_continue);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private HpResUserInfo.Data session() {
        String json = PrefsUtils.getString(app, StorageKeys.userInfoKey);
        // A missing key or "" means no session; JsonUtil.fromJson also gives null for JSON it
        // cannot parse.
        return json == null || json.isEmpty() ? null : JsonUtil.fromJson(json, HpResUserInfo.Data.class);
    }

    private static boolean shown(Activity a, int id) {
        // Checks only the view's own visibility, not whether its parents are shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
