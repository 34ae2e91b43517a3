/*
 * Drives the loan flow end to end under Robolectric. Each test signs up a fresh user through the
 * inherited HTTP helpers and sets up documents, face data and bank accounts on the backend. It
 * then launches the app's screens, taps through them and checks the intents they start and what
 * the backend records. product() lays out the home list and reaches into one card's views, and
 * dialog() waits until the latest dialog shows a given view. faceCheck(), cameraOn() and frame()
 * together feed synthetic camera frames to the face screen. Later screens are often built straight
 * from an intent with waitingScreen() or resultScreen(), so each branch can be checked on its own.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.cymerex.activity.HpApplyResultActivity;
import com.mx.cymerex.activity.HpIneActivity;
import com.mx.cymerex.activity.HpLoadAnimActivity;
import com.mx.cymerex.activity.HpLoanAfterServiceActivity;
import com.mx.cymerex.activity.HpLoanFailActivity;
import com.mx.cymerex.activity.HpMyInfoActivity;
import com.mx.cymerex.activity.HpSubmitSuccessActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.activity.HpWebActivity;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.face.FaceCameraView;
import com.mx.cymerex.face.FaceDetectionActivity;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.view.autoswiperefreshview.AutoSwipeRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

/** Loan jobs from the home screen: apply, face check, waiting, decision screens, repay, agreement, ads. */
public class LoanJobsTest extends LoggedInTestBase {
    /**
     * A second account number, distinct from the inherited BBVA one, so the card chooser has two
     * rows; the backend reports its bank as BANORTE.
     */
    static final String BANORTE = "072180009876543213";

    @Test
    public void applyPicksCardAndOpensWaitingScreen() throws Exception {
        logIn();
        completeDocuments();
        // Added on top of the BBVA account from completeDocuments, which is why the chooser
        // appears instead of going straight to the confirm dialog.
        card(BANORTE);
        Activity main = home();
        tap(product(main, 0, R.id.btn_status));
        RecyclerView rows = dialog(R.id.rv_bank_choose).findViewById(R.id.rv_bank_choose);
        // Rows must be laid out before they exist as child views that can be counted or tapped.
        layout(rows);
        // Two rows: the BBVA account and BANORTE; index 1 is BANORTE, which the confirm dialog
        // then shows.
        assertEquals(2, rows.getChildCount());
        tap(rows.getChildAt(1));
        Dialog confirm = dialog(R.id.tv_card_number);
        assertEquals(BANORTE, text(confirm, R.id.tv_card_number));
        tap(confirm, R.id.tv_ok);
        started(main, HpLoadAnimActivity.class);
        // The backend's own view of the order confirms the choice: status AO and the chosen bank.
        JsonObject order = orderNow();
        assertEquals("AO", order.get("orderStatus").getAsString());
        assertEquals("BANORTE", order.get("bankName").getAsString());
    }

    @Test
    public void homeRoutesByOrderStatus() throws Exception {
        logIn();
        Activity main = home();
        tap(product(main, 0, R.id.btn_status));
        // With no documents yet, the apply button leads to the personal info screen.
        started(main, HpMyInfoActivity.class);

        // Documents, questionnaire, face and card are filled straight on the backend, not through
        // the screens.
        documents(false);
        call("app/v1/authenticate/questionnaire", "overdueStatus", "Y", "daysOverdue", "30", "loanCount", "2",
                "loanProductsToRepay", "1", "amountDue", "$1,000 - $3,000");
        face();
        card(BBVA);
        ((AutoSwipeRefreshView) main.findViewById(R.id.auto_swipe_refresh)).autoRefresh();
        // The refresh must end before the card is tapped, or the tap would hit the card drawn
        // before these calls.
        waitFor(() -> !((AutoSwipeRefreshView) main.findViewById(R.id.auto_swipe_refresh)).isRefreshing());
        JsonObject order = order();
        // the card still offers to apply: the server's answer decides where it leads
        tap(product(main, 0, R.id.btn_status));
        // The waiting screen receives the order as JSON under textStringKey; its orderId must
        // match the order placed just above.
        assertEquals(order.get("orderId").getAsString(),
                JsonParser.parseString(started(main, HpLoadAnimActivity.class).getStringExtra(ExtraKeys.textStringKey))
                        .getAsJsonObject().get("orderId").getAsString());
        // Polls the order until the backend decides; the next tap shows the decision was a
        // rejection.
        decide(order);
        tap(product(main, 0, R.id.btn_status));
        started(main, HpLoanFailActivity.class);
    }

    @Test
    public void faceCheckCountsBlinksThenSubmitsOrder() throws Exception {
        logIn();
        documents(false);
        card(BBVA);
        Activity main = home();
        // faceCheck taps apply, returns the pending start-for-result and registers a front camera
        // mounted at 270 degrees.
        ShadowActivity.IntentForResult check = faceCheck(main);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Gives the face screen an accelerometer to attach its orientation listener to; the end of
        // the test checks that listener is gone.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<FaceDetectionActivity> faceScreen = Robolectric.buildActivity(FaceDetectionActivity.class, check.intent).setup();
        Activity face = faceScreen.get();
        // The screen asks for the camera permission on setup.
        assertEquals(Manifest.permission.CAMERA, shadowOf(face).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Grants the permission and calls the screen's result handler directly, as the system
        // would after the prompt.
        face.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        FaceCameraView camera = cameraOn(face);
        TextView tip = face.findViewById(R.id.tv_tip_primary);
        // Half axes of 300 by 230 nearly fill the 640x480 frame, so the face is too close.
        camera.onPreviewFrame(frame(200, 320, 240, 300, 230), null);
        assertEquals("Toma el teléfono un poco más lejos", tip.getText().toString());
        // A small face pushed low in the frame in camera coordinates draws the face-the-phone tip.
        camera.onPreviewFrame(frame(200, 320, 385, 100, 50), null);
        assertEquals("Frente al teléfono", tip.getText().toString());
        // frame(0) has no face, only the dark background of luma 40.
        camera.onPreviewFrame(frame(0), null);
        assertEquals("Mover una cara a una caja", tip.getText().toString());
        // A centred face of brightness 200 with half axes 150 by 110 is accepted, and the screen
        // asks for a blink.
        camera.onPreviewFrame(frame(200), null);
        assertEquals("Parpadea por favor", tip.getText().toString());
        camera.onPreviewFrame(frame(160), null);   // one blink; faceActionTimes 1 asks for more than one
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));   // no upload's loading dialog
        // Back to 200 after the dip to 160 ends the blink, and the upload starts with its loading
        // dialog showing.
        camera.onPreviewFrame(frame(200), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(face::isFinishing);
        // 1111 is the code later handed to home's result handler.
        assertEquals(1111, shadowOf(face).getResultCode());
        faceScreen.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());   // the orientation listener goes with the page
        // After the upload the backend's record for product 2015 reads faceStatus N.
        assertEquals("N", call("app/v1/mxAuthenticate", "productId", "2015").get("faceStatus").getAsString());
        // Robolectric does not route this result between separately built activities, so it is
        // delivered to home with the check's request code.
        shadowOf(main).callOnActivityResult(check.requestCode, 1111, null);
        started(main, HpLoadAnimActivity.class);
    }

    @Test
    public void faceCheckTimeoutOffersRetry() throws Exception {
        logIn();
        documents(false);
        card(BBVA);
        Activity main = home();
        ShadowActivity.IntentForResult check = faceCheck(main);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity face = Robolectric.buildActivity(FaceDetectionActivity.class, check.intent).setup().get();
        // Advances the main looper 31 seconds, one past the faceTimeOut of 30 the intent carries,
        // so the timeout dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Dialog timeout = dialog(R.id.tv_cancle);
        assertEquals("Se acabó el tiempo", text(timeout, R.id.tv_content));
        tap(timeout, R.id.tv_ok);
        // OK restarts the check as a new FaceDetectionActivity and finishes this one, carrying the
        // same ossStr and timeout.
        Intent again = started(face, FaceDetectionActivity.class);
        assertTrue(face.isFinishing());
        assertEquals(check.intent.getStringExtra("ossStr"), again.getStringExtra("ossStr"));
        assertEquals(30, again.getIntExtra("faceTimeOut", 0));
        // the retried check passes; the home screen's request gets its result, forwarded as Android does
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, again.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        Activity retried = Robolectric.buildActivity(FaceDetectionActivity.class, again).setup().get();
        FaceCameraView camera = cameraOn(retried);
        // Face at 200, dip to 160, back to 200: the same sequence that started the upload in the
        // test above.
        for (int brightness : new int[]{200, 160, 200}) {
            camera.onPreviewFrame(frame(brightness), null);
        }
        waitFor(retried::isFinishing);
        // The retried screen's code reaches home with the original request code, as forwarding
        // would deliver it.
        shadowOf(main).callOnActivityResult(check.requestCode, shadowOf(retried).getResultCode(), null);
        started(main, HpLoadAnimActivity.class);
        assertEquals("AO", orderNow().get("orderStatus").getAsString());
    }

    @Test
    public void homeChosenAgainShowsTheLoanMadeMeanwhile() throws Exception {
        logIn();
        completeDocuments();
        Activity main = home();
        // No loan yet, so the owed panel is hidden.
        assertEquals(View.GONE, product(main, 0, R.id.layout_owed).getVisibility());
        // A loan is made and decided on the backend while home is already showing.
        borrow();
        // Leaving the home tab and coming back makes home reload, and the owed panel then appears.
        tap(main, R.id.main_tab_order);
        tap(main, R.id.main_tab_home);
        waitFor(() -> product(main, 0, R.id.layout_owed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void waitingScreenPollsUntilApproved() throws Exception {
        logIn();
        completeDocuments();
        Activity main = home();
        tap(product(main, 0, R.id.btn_status));
        // Only the BBVA account exists, so the confirm dialog is awaited directly, with no
        // chooser.
        tap(dialog(R.id.tv_card_number).findViewById(R.id.tv_ok));
        Activity wait = follow(main, HpLoadAnimActivity.class);
        assertEquals("15", text(wait, R.id.tv_hp_score));
        Intent success = started(wait, HpSubmitSuccessActivity.class);
        assertTrue(wait.isFinishing());
        assertEquals("1350.00", success.getStringExtra("payoutAmount"));
        assertEquals("1552.50", success.getStringExtra("paymentAmount"));
        // The masked account is the last four digits of the BBVA account number.
        assertEquals("**** 7899", success.getStringExtra("payoutBankAccount"));
        // The payment date is seven days from today.
        assertEquals(LocalDate.now().plusDays(7).toString(), success.getStringExtra("paymentDate"));
        // back on home the card still offers to apply; the loan is paid out, so it leads to the main screen
        tap(product(main, 0, R.id.btn_status));
        started(main, HpTheMainActivity.class);
        // The JUMP_MAIN flag is left in preferences for the main screen to read.
        assertTrue(PrefsUtils.getBoolean(app, ExtraKeys.JUMP_MAIN, false));
    }

    @Test
    public void waitingScreenCountdownShowsResultOnce() throws Exception {
        logIn();
        completeDocuments();
        JsonObject order = order();
        Activity wait = waitingScreen(order);
        // Polls made so far are counted, so the wait below catches a new one.
        int polls = backend.received("app/v1/userApply/orderStatus").size();
        waitFor(() -> backend.received("app/v1/userApply/orderStatus").size() > polls);   // the first poll, still AO
        // Sixteen more seconds end the countdown while the order is still AO, so the screen goes
        // to the result page, not the success page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Intent result = started(wait, HpApplyResultActivity.class);
        assertTrue(wait.isFinishing());

        // The result page is built from the very intent the waiting screen sent.
        Activity screen = Robolectric.buildActivity(HpApplyResultActivity.class, result).setup().get();
        TextView next = screen.findViewById(R.id.tv_hp_loan_next);
        assertEquals("Ver mi crédito", next.getText().toString());
        tap(next);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void approvedScreenShowsPayoutThenOrders() throws Exception {
        logIn();
        completeDocuments();
        Activity success = follow(waitingScreen(order()), HpSubmitSuccessActivity.class);
        assertEquals("$1350.00", text(success, R.id.tv_payout_amount));
        assertEquals("$1552.50", text(success, R.id.tv_payment_amount));
        assertEquals("7días", text(success, R.id.tv_borrow_period));
        // This user has never repaid a loan, and the ad row stays hidden; the ad test repays one
        // first and sees it.
        assertEquals(View.GONE, success.findViewById(R.id.rl_ads).getVisibility());
        // A full back press, down then up, is swallowed: the screen does not finish.
        success.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        success.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(success.isFinishing());
        tap(success, R.id.tv_ok_send);
        Dialog rating = dialog(R.id.tv_consider);
        tap(rating, R.id.tv_close);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(success).getDataString());
        // The other button leads to the main screen with the orders tab selected.
        tap(rating, R.id.tv_consider);
        Intent back = started(success, HpTheMainActivity.class);
        assertTrue(success.isFinishing());
        Activity main = Robolectric.buildActivity(HpTheMainActivity.class, back).setup().get();
        assertTrue(main.findViewById(R.id.main_tab_order).isSelected());
    }

    @Test
    public void adPopUpOpensPartnerProduct() throws Exception {
        logIn();
        completeDocuments();
        // One loan made and repaid first; with it, the success screen shows the ad row.
        repay(borrow());
        Activity success = follow(waitingScreen(order()), HpSubmitSuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.rl_ads).getVisibility());
        assertEquals("$10,000", text(success, R.id.tv_ads_amount));
        tap(success, R.id.ll_ads);
        Dialog ads = dialog(R.id.event_ads_1);
        assertEquals("CymeRex Plus", text(ads, R.id.tv_ads_name_1));
        tap(ads, R.id.event_ads_1);
        Intent link = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The ad links to a download page with another appId, and the pop-up closes once tapped.
        assertTrue(link.getDataString(), link.getDataString().endsWith("/h5/download.html?appId=MEXICAAP"));
        assertFalse(ads.isShowing());
    }

    @Test
    public void rejectionLeadsToIneOrOrderHistory() throws Exception {
        logIn();
        // documents(true) submits a minor's CURP, and the backend's decision comes back as a
        // rejection.
        documents(true);
        face();
        card(BBVA);
        Intent fail = started(waitingScreen(order()), HpLoanFailActivity.class);
        Activity screen = Robolectric.buildActivity(HpLoanFailActivity.class, fail).setup().get();
        assertEquals("Cargar la tarjeta INE/IFE", text(screen, R.id.img_next));
        tap(screen, R.id.img_next);
        started(screen, HpIneActivity.class);

        // LF (the stand-in never fails a payout): "next" opens the order history page
        JsonObject failed = JsonParser.parseString(fail.getStringExtra(ExtraKeys.textStringKey)).getAsJsonObject();
        // The same order with status LF reaches the other branch of the next button.
        failed.addProperty("orderStatus", "LF");
        screen = Robolectric.buildActivity(HpLoanFailActivity.class,
                new Intent(app, HpLoanFailActivity.class).putExtra(ExtraKeys.textStringKey, failed.toString())).setup().get();
        tap(screen, R.id.img_next);
        // The history URL joins the backend base, the h5 page, this user's token and appId
        // MEXICAAC.
        assertEquals(backend.baseUrl() + "h5/sampleappnewapp.html#/order/history?token=" + token + "&appId=MEXICAAC",
                started(screen, HpWebActivity.class).getStringExtra(ExtraKeys.urlKey));
    }

    @Test
    public void resultScreenActsByStatus() throws Exception {
        logIn();
        completeDocuments();
        JsonObject order = order();
        // AE: the reject panel; its button reloads the order and shows what the server says now
        Activity screen = resultScreen(order, "AE");
        TextView next = screen.findViewById(R.id.tv_hp_loan_next);
        assertEquals("Página web", next.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_hp_reject_content).getVisibility());
        tap(next);
        // The reload is asynchronous; once the apply panel shows, the button text reflects the
        // reloaded status.
        waitFor(() -> screen.findViewById(R.id.ll_hp_apply_content).getVisibility() == View.VISIBLE);
        assertEquals("Ver mi crédito", next.getText().toString());
        // AF: "Ver más" opens the main screen
        Activity af = resultScreen(order, "AF");
        assertEquals("Ver más", text(af, R.id.tv_hp_loan_next));
        tap(af, R.id.tv_hp_loan_next);
        started(af, HpTheMainActivity.class);
        // LS: the result panel; its button stores the web base and returns result 4
        Activity ls = resultScreen(order, "LS");
        tap(ls, R.id.tv_hp_result_next);
        waitFor(ls::isFinishing);
        assertEquals(4, shadowOf(ls).getResultCode());
        // The stored web base is the backend's base URL followed by h5/.
        assertEquals(backend.baseUrl() + "h5/", PrefsUtils.getString(app, StorageKeys.hUrlKey));
    }

    @Test
    public void repayShowsSpeiReferenceAndOrderPage() throws Exception {
        logIn();
        completeDocuments();
        // The first loan is repaid, so the second one is still owed when home loads.
        repay(borrow());
        JsonObject order = borrow();
        Activity main = home();
        assertEquals("2070.00", ((TextView) product(main, 0, R.id.tv_amount_owed)).getText().toString());
        tap(product(main, 0, R.id.btn_repay));
        // Repay opens this order's detail page in the web screen, with referrer Native.
        assertTrue(started(main, HpWebActivity.class).getStringExtra(ExtraKeys.urlKey).endsWith("h5/hiprestamosnewapp.html#/order/history/details/"
                + order.get("orderId").getAsString() + "?token=" + token + "&appId=MEXICAAC&referrer=Native"));
        tap(product(main, 0, R.id.layout_agree_click));   // redraws the cards: the channels stay SPEI, OXXO, Parcialmente
        RecyclerView channels = (RecyclerView) product(main, 0, R.id.rv_pay_channels);
        layout(channels);
        assertEquals(3, channels.getChildCount());
        // Picks SPEI, the first channel, then opens its payment dialog.
        tap(channels.getChildAt(0));
        tap(product(main, 0, R.id.tv_pay_channel));
        Dialog spei = dialog(R.id.tv_copy_reference);
        assertEquals("Cantidad debida $2070.00", text(spei, R.id.tv_content));
        assertEquals("Cuenta Beneficiario-STP", text(spei, R.id.tv_spei_account_name));
        tap(spei, R.id.tv_copy_reference);
        String reference = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The field groups the copied reference in fours: the regex adds a space after every four
        // characters except at the end, so ABCDEFGHIJ reads ABCD EFGH IJ.
        assertEquals(reference.replaceAll("(.{4})(?!$)", "$1 "), text(spei, R.id.et_reference));
        // Paying that reference on the backend settles the order as RS.
        assertEquals("RS", pay(reference).get("orderStatus").getAsString());
    }

    @Test
    public void repaidLoanIsWithdrawnWithTheAutoLoanAgreement() throws Exception {
        logIn();
        completeDocuments();
        repay(borrow());
        Activity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_home_tip).getVisibility());
        assertEquals("Hasta $5,000", text(main, R.id.tv_greeting));
        assertEquals("Preaprobado $2000.00", ((TextView) product(main, 0, R.id.tv_approval_rate)).getText().toString());
        tap(product(main, 0, R.id.btn_apply_now));   // the row is ticked: no question
        tap(dialog(R.id.tv_card_number).findViewById(R.id.tv_ok));
        started(main, HpLoadAnimActivity.class);
        // Applying with the agreement row ticked sets the account's autoLoanStatus to Y.
        assertEquals("Y", me("autoLoanStatus"));

        // The new order is decided and repaid, and home is refreshed so the card reflects it.
        repay(decide(orderNow()));
        AutoSwipeRefreshView refresh = main.findViewById(R.id.auto_swipe_refresh);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // Tapping the agreement row unticks it; applying then first shows a pop-up, closed by
        // colse_ads, before the card confirm.
        tap(product(main, 0, R.id.layout_agree_click));
        tap(product(main, 0, R.id.btn_apply_now));
        tap(dialog(R.id.colse_ads), R.id.colse_ads);
        tap(dialog(R.id.tv_card_number).findViewById(R.id.tv_ok));
        started(main, HpLoadAnimActivity.class);
        // Applying unticked sets autoLoanStatus back to N.
        assertEquals("N", me("autoLoanStatus"));
    }

    @Test
    public void renewalAgreementNamesUserAndCompany() throws Exception {
        logIn();
        completeDocuments();
        repay(borrow());
        Activity main = home();
        tap(product(main, 0, R.id.tv_agree_text));
        Activity agreement = follow(main, HpLoanAfterServiceActivity.class);
        assertEquals("ACUERDO DE RENOVACION DE PRÉSTAMOS", text(agreement, R.id.tv_title));
        // The borrower's name is the fullName sent by documents().
        assertEquals("Prestatario Juan Pérez López", text(agreement, R.id.chinese_consumer));
        assertEquals("Propietario CymeRex Servicios Financieros S.A. de C.V.", text(agreement, R.id.chinese_provider));
    }

    /** A 640x480 NV21 frame of the front camera (mounted at 270): dark, with a bright face in the middle (none when 0). */
    static byte[] frame(int face) {
        // The default face is centred at 320,240 with half axes 150 by 110.
        return frame(face, 320, 240, 150, 110);
    }

    /** The face: an ellipse of the given brightness, centre and half axes, in the camera's own orientation. */
    static byte[] frame(int face, int cx, int cy, double ax, double ay) {
        // An NV21 frame is a 640*480 luma plane followed by interleaved chroma at half that size:
        // 460800 bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // 128 leaves the chroma neutral; the loop below overwrites only the luma plane.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Normalised ellipse test: with the defaults, x 470 and y 240 give dx 1 and dy 0,
                // exactly on the edge.
                double dx = (x - cx) / ax, dy = (y - cy) / ay;
                // Inside the ellipse luma is the face value, outside it is 40; the cast keeps the
                // byte pattern, so 200 is stored as -56.
                nv21[y * 640 + x] = (byte) (face > 0 && dx * dx + dy * dy <= 1 ? face : 40);
            }
        }
        return nv21;
    }

    // ------------------------------------------------------------------ the app's own screens

    /** Applies on home with the only card, which leads to the face check; returns the check's start. */
    ShadowActivity.IntentForResult faceCheck(Activity main) {
        tap(product(main, 0, R.id.btn_status));
        tap(dialog(R.id.tv_card_number).findViewById(R.id.tv_ok));
        // The request code of this start is later used to hand the result back to home.
        ShadowActivity.IntentForResult check = nextStart(main);
        assertEquals(FaceDetectionActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(30, check.intent.getIntExtra("faceTimeOut", 0));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registers camera 0 as front facing at 270 degrees, the orientation in which frame()
        // coordinates are given.
        ShadowCamera.addCameraInfo(0, front);
        // Turns off auto-rotation in system settings before the face screen is built.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return check;
    }

    /** The face check's camera view, its surface created as when the screen shows (the camera opens). */
    static FaceCameraView cameraOn(Activity face) {
        FaceCameraView camera = face.findViewById(R.id.face_camera_view);
        // Robolectric's fake surface holder does not create a surface by itself; calling each
        // callback's surfaceCreated opens the camera as a shown screen would.
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.getHolder());
        }
        // Runs what the callbacks posted to the main looper before any frame is fed.
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** The waiting screen given the order as the screens before it hand it on. */
    Activity waitingScreen(JsonObject order) {
        return Robolectric.buildActivity(HpLoadAnimActivity.class,
                new Intent(app, HpLoadAnimActivity.class).putExtra(ExtraKeys.textStringKey, order.toString())).setup().get();
    }

    Activity resultScreen(JsonObject order, String status) {
        // The copy lets each call set its own status without touching the caller's order.
        JsonObject shown = order.deepCopy();
        shown.addProperty("orderStatus", status);
        return Robolectric.buildActivity(HpApplyResultActivity.class,
                new Intent(app, HpApplyResultActivity.class).putExtra(ExtraKeys.textStringKey, shown.toString())).setup().get();
    }

    /** Starts the app from its launcher as a returning user and waits for the home products. */
    Activity home() throws Exception {
        Activity main = launchAgreed();
        RecyclerView list = main.findViewById(R.id.rv_home_product);
        AutoSwipeRefreshView refresh = main.findViewById(R.id.auto_swipe_refresh);
        // Taps must wait until the list has items and the refresh has ended, or they would hit
        // cards that are not loaded yet.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && !refresh.isRefreshing());
        return main;
    }

    View product(Activity main, int position, int id) {
        RecyclerView list = main.findViewById(R.id.rv_home_product);
        // Lays out first: findViewHolderForAdapterPosition returns null for a row that is not laid
        // out, and the chained call would then throw.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Waits for the dialog that holds the view. */
    static Dialog dialog(int id) {
        // Only the latest dialog is checked, so callers wait for a view unique to the dialog they
        // expect; an earlier dialog still showing is not returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
