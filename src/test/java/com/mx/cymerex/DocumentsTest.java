/*
 * Drives the signed-in app under Robolectric through home, notices, the my documents hub and the
 * forms it opens: personal details, questionnaire, contacts, INE card and bank account. Each test
 * checks both what the screens show and what the stub backend stored, which stored() reads by
 * reflection. Screens started from the hub are reached with follow(). After each one finishes, the
 * hub is paused and resumed before its next row is tapped. settle() follows any step that may
 * raise the plain loading dialog, so the next assertion sees the screen after the request has
 * ended.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.cymerex.activity.HpBaseInfoActivity;
import com.mx.cymerex.activity.HpIneActivity;
import com.mx.cymerex.activity.HpLoginGoActivity;
import com.mx.cymerex.activity.HpMyInfoActivity;
import com.mx.cymerex.activity.HpNoticeMsgActivity;
import com.mx.cymerex.activity.HpOcrLoseActivity;
import com.mx.cymerex.activity.HpOnBankCardActivity;
import com.mx.cymerex.activity.HpQuestionnaireActivity;
import com.mx.cymerex.activity.HpTheContactActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.constants.ApiConfig;
import com.mx.cymerex.stub.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** Jobs of issue 10: home status, notices, my documents and the five forms behind it. */
public class DocumentsTest extends LoggedInTestBase {
    /**
     * Shared by several tests. ACCOUNT has 18 digits, the most the bank field accepts. In the
     * first test it makes the bank name fill in as BANAMEX. Changing its last digit, as the bank
     * test does, makes it fail the CLABE check.
     */
    private static final String NAME = "Juan Perez Lopez", ACCOUNT = "002010077777777771";

    @Test
    public void newUserFillsEveryDocumentAndHomeShowsAllComplete() throws Exception {
        logIn();
        Activity main = launchAgreed();
        settle();
        // Before any document is saved, the info step shows its _n icon, and the product list and
        // banner are visible.
        assertEquals(R.mipmap.hp_home_info_n, image(main, R.id.iv_home_info));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_home_product).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_home_message).getVisibility());

        // the banner opens my documents; its rows open each form
        tap(main, R.id.tv_home_message);
        // Building the hub from the intent main started keeps that intent's extras. Keeping the
        // controller lets resume() bring the hub back after each form closes.
        ActivityController<HpMyInfoActivity> hub =
                Robolectric.buildActivity(HpMyInfoActivity.class, started(main, HpMyInfoActivity.class)).setup();
        settle();
        tap(hub.get(), R.id.rel_my_info_first);
        Activity details = follow(hub.get());
        settle();
        type(details, R.id.et_hp_full_name, NAME);
        type(details, R.id.et_hp_email_id, "juan.perez@correo.mx");
        type(details, R.id.et_hp_current_city, "Puebla");
        tap(details, R.id.tv_hp_base_next);
        settle();
        // Saving details raises a dialog offering the questionnaire. Its go button finishes
        // details and starts the survey, which follow(details) then picks up.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.rl_questionnaire_go);
        assertTrue(details.isFinishing());
        Activity survey = follow(details);
        answer(survey, R.id.tv_is_dueday, R.id.tv_no);
        answer(survey, R.id.tv_loan_time, R.id.tv_option_two);
        answer(survey, R.id.tv_repay_product, R.id.tv_option_one);
        answer(survey, R.id.tv_total_repay_money, R.id.tv_option_two);
        tap(survey, R.id.tv_next);
        settle();
        assertTrue(survey.isFinishing());
        // The stored answers are the option texts, except the first question. Picking no gives
        // overdueStatus N and daysOverdue 0 without the days question being asked.
        assertEquals("{overdueStatus=N, daysOverdue=0, loanCount=Es la primera vez, loanProductsToRepay=Tarjeta de crédito,"
                + " amountDue=Menos de $1,000}", stored("survey").toString());
        resume(hub);

        tap(hub.get(), R.id.rel_two_feedback);
        Activity contacts = follow(hub.get());
        settle();
        pick(contacts, R.id.rl_hp_relationShip, "Madre");
        type(contacts, R.id.et_hp_first_name, "Maria Lopez");
        type(contacts, R.id.et_hp_first_number, "5511112222");
        pick(contacts, R.id.rl_hp_relationShip_second, "Amigo(a)");
        type(contacts, R.id.et_hp_second_name, "Pedro Ruiz");
        type(contacts, R.id.et_hp_second_number, "5533334444");
        tap(contacts, R.id.tv_hp_submit);
        settle();
        assertTrue(contacts.isFinishing());
        // Picker labels are stored as numeric codes: Madre becomes 2 and Amigo(a) becomes 6. Names
        // and numbers are stored as typed.
        assertEquals("{relationShip1=2, name1=Maria Lopez, number1=5511112222, relationShip2=6, name2=Pedro Ruiz,"
                + " number2=5533334444}", stored("contacts").toString());
        // Tracking events reach the backend on their own schedule, so this waits for event 10009
        // before checking what it carried.
        waitFor(() -> stored("events").toString().contains("\"eventId\":\"10009\""));
        assertFalse(stored("events").toString().contains("5533334444"));   // tracked encrypted, as submitted
        resume(hub);

        // Camera permission is granted before the INE row is tapped. The front image tap then
        // opens the source popup straight away, instead of the permission request seen in the
        // camera test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(hub.get(), R.id.rel_task_center);
        settle();
        Activity ine = follow(hub.get());
        tap(ine, R.id.iv_hp_front_bg);
        settle();
        popup(R.id.tv_album);
        IntentForResult gallery = shadowOf(ine).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A real JPEG in the cache directory gives the gallery result a file URI that the screen
        // can read.
        File picked = new File(app.getCacheDir(), "ine.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            jpeg(out);
        }
        shadowOf(ine).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        TextView curp = ine.findViewById(R.id.et_hp_card_no);
        // OCR fills only the first four letters, so the test types in a full value.
        assertEquals("PELJ", curp.getText().toString());
        // Builds an 18-character value: PELJ, 90, a month from 01 to 12, a day from 01 to 28,
        // HDFRPN and two digits. For example month 3, day 17 and digits 4 and 2 give
        // PELJ900317HDFRPN42. Capping the day at 28 keeps every month valid.
        String fullCurp = String.format("PELJ90%02d%02dHDFRPN%d%d", 1 + RANDOM.nextInt(12), 1 + RANDOM.nextInt(28),
                RANDOM.nextInt(10), RANDOM.nextInt(10));
        curp.setText(fullCurp);
        tap(ine, R.id.tv_hp_next);
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_ok);
        settle();
        assertTrue(ine.isFinishing());
        assertEquals(fullCurp, stored("curp"));
        resume(hub);

        tap(hub.get(), R.id.rel_my_repayment);
        Activity bank = follow(hub.get());
        TextView account = bank.findViewById(R.id.et_account_number), bankName = bank.findViewById(R.id.et_deposit_bank);
        // Moving focus from the account field to the bank name is what makes this test expect the
        // bank name to be filled from the account number.
        account.requestFocus();
        account.setText(ACCOUNT);
        bankName.requestFocus();
        settle();
        assertEquals("BANAMEX", bankName.getText().toString());
        tap(bank, R.id.btn_submit);
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_view_check_ok);
        settle();
        assertTrue(bank.isFinishing());
        // The card screen finishes with result code 2222. The hub later passes that same code on
        // to home.
        assertEquals(2222, shadowOf(bank).getResultCode());
        resume(hub);
        assertEquals(R.mipmap.hp_ic_good, image(hub.get(), R.id.iv_my_repayment_status));
        tap(hub.get(), R.id.rel_my_repayment);   // with a card, the row opens the card list page
        settle();
        // The card list page opens in the web screen with the session token on its URL.
        assertTrue(shadowOf(hub.get()).getNextStartedActivity().getStringExtra("url")
                .startsWith(backend.baseUrl() + "h5/hiprestamosnewapp.html#/charge/cardlist?token="));

        // back from my documents refreshes home: all three documents are complete
        tap(hub.get(), R.id.iv_back);
        assertEquals(2222, shadowOf(hub.get()).getResultCode());
        // The hub's result is handed to main by hand, as the two activities were built separately.
        // Main then refreshes and shows every step with its _h icon.
        shadowOf(main).receiveResult(hub.getIntent(), 2222, null);
        settle();
        assertEquals(R.mipmap.hp_home_info_h, image(main, R.id.iv_home_info));
        assertEquals(R.mipmap.hp_home_kyc_h, image(main, R.id.iv_home_kyc));
        assertEquals(R.mipmap.hp_home_contacts_h, image(main, R.id.iv_home_contacts));
        assertEquals(View.GONE, main.findViewById(R.id.tv_home_message).getVisibility());
    }

    @Test
    public void loggedOutHomeShowsEmptyStateAndLeadsToLogin() throws Exception {
        // No logIn here, so every request goes out without a session.
        Activity main = launchAgreed();
        // the orders tab opened before the refresh is refused gets a well-formed query with no session
        tap(main, R.id.main_tab_order);
        assertTrue(shadowOf((WebView) main.findViewById(R.id.web_hpView)).getLastLoadedUrl().endsWith("#/order?appId=MEXICAAC"));
        tap(main, R.id.main_tab_home);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_home_product).getVisibility());
        assertEquals("Suministrar documentos a obtener su crédito",
                text(main, R.id.tv_home_message));
        // the backend refuses the refresh without a session, which opens login; so do the notice icon and the banner
        for (int tap : new int[]{0, R.id.ll_home_notice, R.id.tv_home_message}) {
            if (tap != 0) {
                tap(main, tap);
            }
            started(main, HpLoginGoActivity.class);
        }
    }

    @Test
    public void homeMapsEachStatusToItsRowAndNoticesListTheMessages() throws Exception {
        logIn();
        // Contacts are posted straight to the backend. Home should then show only the contacts
        // step done, with info and kyc still to do.
        call("app/v1/authenticate/emeContacts", "relationShip1", "1", "relationShip2", "9", "name1", "A B",
                "name2", "C D", "number1", "5511112222", "number2", "5533334444");
        Activity main = Robolectric.buildActivity(HpTheMainActivity.class).setup().get();
        settle();
        assertEquals(R.mipmap.hp_home_info_n, image(main, R.id.iv_home_info));
        assertEquals(R.mipmap.hp_ic_common, image(main, R.id.iv_home_info_status));
        assertEquals(R.mipmap.hp_home_kyc_n, image(main, R.id.iv_home_kyc));
        assertEquals(R.mipmap.hp_home_contacts_h, image(main, R.id.iv_home_contacts));
        assertEquals(app.getColor(R.color.hp_home_step_done),
                ((TextView) main.findViewById(R.id.tv_home_contacts_title)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.hp_home_step_todo),
                ((TextView) main.findViewById(R.id.tv_home_kyc_title)).getCurrentTextColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_home_message).getVisibility());

        tap(main, R.id.ll_home_notice_more);
        // The notices list holds exactly one message, the account welcome, and its empty-state
        // view is hidden.
        Activity notices = follow(main, HpNoticeMsgActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, notices.findViewById(R.id.ll_content).getVisibility());
        assertTrue(texts(list).contains("Bienvenido a CymeRex, su cuenta fue creada"));
    }

    @Test
    public void myDocumentsAskToFinishTheProfileAndDetailsNeedThreeFieldsAndAValidEmail() throws Exception {
        logIn();
        // The questionnaire is answered beforehand, so saving details later finishes without
        // offering it.
        call("app/v1/authenticate/questionnaire", "overdueStatus", "N", "daysOverdue", "0", "loanCount", "x",
                "loanProductsToRepay", "x", "amountDue", "x");
        ActivityController<HpMyInfoActivity> hub = Robolectric.buildActivity(HpMyInfoActivity.class).setup();
        settle();
        // Before the profile is finished, the repayment row opens nothing and shows the unfinished
        // profile dialog instead.
        tap(hub.get(), R.id.rel_my_repayment);
        assertNull(shadowOf(hub.get()).getNextStartedActivity());
        assertEquals("Perfil inacabado", text(ShadowDialog.getLatestDialog(), R.id.title));
        ShadowDialog.getLatestDialog().dismiss();

        tap(hub.get(), R.id.rel_my_info_first);
        Activity details = follow(hub.get());
        settle();
        View nextButton = details.findViewById(R.id.tv_hp_base_next);
        type(details, R.id.et_hp_full_name, NAME);
        // An email with no domain suffix still counts as filled. The button stays off here only
        // because the city is empty.
        type(details, R.id.et_hp_email_id, "juan.perez@correo");
        assertFalse(nextButton.isEnabled());
        // A city of spaces counts as empty.
        type(details, R.id.et_hp_current_city, "  ");
        assertFalse(nextButton.isEnabled());
        type(details, R.id.et_hp_current_city, "Puebla");
        assertTrue(nextButton.isEnabled());
        // All three fields are filled, so the button is enabled. The tap is still refused with a
        // toast, because the email is not valid, and nothing is stored.
        tap(details, R.id.tv_hp_base_next);
        assertEquals("Por favor ingrese su correo electrónico válido", ShadowToast.getTextOfLatestToast());
        assertNull(stored("fullName"));

        // Back raises a keep-going dialog. Its ok button keeps the form open.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog stay = ShadowDialog.getLatestDialog();
        assertEquals("No te rindas", text(stay, R.id.tv_title));
        shadowOf(stay).clickOn(R.id.tv_ok);
        assertFalse(details.isFinishing());

        type(details, R.id.et_hp_email_id, "juan.perez@correo.mx");
        tap(details, R.id.tv_hp_base_next);
        settle();
        assertTrue(details.isFinishing());   // questionnaire already answered: no offer
        assertEquals(NAME, stored("fullName"));
        resume(hub);
        // Once details are saved, their row in the hub is disabled.
        assertFalse(hub.get().findViewById(R.id.rel_my_info_first).isEnabled());
    }

    @Test
    public void documentScreensCloseTheirLoadingWhenTheBackendIsUnreachable() throws Exception {
        logIn();
        // ApiConfig.baseUrl is static, so every screen in this test is pointed at a local port
        // where requests fail with a network error. Each settle() below only returns once that
        // screen's loading dialog has closed.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        Activity hub = Robolectric.buildActivity(HpMyInfoActivity.class).setup().get();
        settle();
        tap(hub, R.id.rel_task_center);
        settle();
        assertEquals("Error de red", ShadowToast.getTextOfLatestToast());
        // The details screen sends its request during setup. The INE screen sends its request on
        // the front image tap.
        Robolectric.buildActivity(HpBaseInfoActivity.class).setup();
        settle();
        Activity ine = Robolectric.buildActivity(HpIneActivity.class).setup().get();
        tap(ine, R.id.iv_hp_front_bg);
        settle();
    }

    @Test
    public void contactsSubmitWaitsForAllSixFields() throws Exception {
        logIn();
        Activity contacts = Robolectric.buildActivity(HpTheContactActivity.class).setup().get();
        settle();
        View submit = contacts.findViewById(R.id.tv_hp_submit);
        // Submit stays off until both relations, names and numbers are set, and turns off again
        // when any one is cleared.
        assertFalse(submit.isEnabled());
        pick(contacts, R.id.rl_hp_relationShip, "Padre");
        type(contacts, R.id.et_hp_first_name, "Jose Diaz");
        type(contacts, R.id.et_hp_first_number, "5511112222");
        pick(contacts, R.id.rl_hp_relationShip_second, "Otro");
        type(contacts, R.id.et_hp_second_name, "Ana Diaz");
        assertFalse(submit.isEnabled());
        type(contacts, R.id.et_hp_second_number, "5533334444");
        assertTrue(submit.isEnabled());
        type(contacts, R.id.et_hp_first_name, "");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void ineCameraIsAskedForThenItsPhotoIsSentThroughTheFileProvider() throws Exception {
        logIn();
        call("app/v1/authenticate/personalDetailsV2", "fullName", NAME, "email", "a@b.mx", "currentCity", "Puebla");
        // FileProvider keeps its roots in a static cache, but each test has new app directories: start it afresh
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Resolving the provider by its authority lets FileProvider read this app's configured
        // paths for the new directories.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider("com.mx.cymerex.FileProvider", 0));
        Activity ine = Robolectric.buildActivity(HpIneActivity.class).setup().get();
        assertFalse(ine.findViewById(R.id.tv_hp_next).isEnabled());
        tap(ine, R.id.iv_hp_front_bg);
        settle();
        // Without the camera permission, the tap requests it with code 100, which Robolectric
        // records as a start for result. The same code is fed back by hand below.
        assertEquals(100, shadowOf(ine).getNextStartedActivityForResult().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(ine).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ine.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        // The permission state reaches the backend asynchronously and should now report the camera
        // as granted.
        waitFor(() -> String.valueOf(stored("permissions")).contains("camera=\"true\""));

        popup(R.id.tv_camera);
        IntentForResult camera = shadowOf(ine).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.mx.cymerex.FileProvider", output.getAuthority());
        // the camera app writes the shot (left open: closing a ParcelFileDescriptor needs java.io opened on JDK 17)
        OutputStream shot = app.getContentResolver().openOutputStream(output);
        jpeg(shot);
        shot.flush();
        // The data intent is null because the camera wrote to the EXTRA_OUTPUT URI, which the
        // screen reads back itself.
        shadowOf(ine).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        // The backend must have received the image bytes, which start as the JPEG written above
        // does.
        byte[] sent = (byte[]) stored("ineImage");
        assertEquals((byte) 0xd8, sent[1]);
        assertEquals("PELJ", text(ine, R.id.et_hp_card_no));
        assertTrue(ine.findViewById(R.id.tv_hp_next).isEnabled());
    }

    @Test
    public void ineWithNoRetriesLeftOpensTheRetryLimitScreen() throws Exception {
        logIn();
        for (int i = 0; i < 5; i++) {
            // Five successful parse calls made in advance use up the attempts. The next front
            // image tap opens the retry limit screen instead of the camera.
            call("app/v1/mxKnowYourCustomer/parseMXCardField", "status", "S", "cardSRC", new byte[]{-1, -40, -1, -32});
        }
        Activity ine = Robolectric.buildActivity(HpIneActivity.class).setup().get();
        tap(ine, R.id.iv_hp_front_bg);
        settle();
        Activity lose = follow(ine, HpOcrLoseActivity.class);
        assertEquals("Intentos agotados", text(lose, R.id.tv_hp_title));
        assertTrue(text(lose, R.id.tv_two_content).startsWith("Podrá intentarlo"));
    }

    @Test
    public void questionnaireFromMyDocumentsWaitsForTheRequiredAnswers() throws Exception {
        logIn();
        call("app/v1/authenticate/personalDetailsV2", "fullName", NAME, "email", "a@b.mx", "currentCity", "Puebla");
        Activity hub = Robolectric.buildActivity(HpMyInfoActivity.class).setup().get();
        settle();
        // the survey icon shows while personal details are done and the questionnaire is not
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_survey_icon).getVisibility());
        tap(hub, R.id.iv_survey_icon);
        Activity survey = follow(hub, HpQuestionnaireActivity.class);
        View nextButton = survey.findViewById(R.id.tv_next);
        // Answering yes reveals the second question block, which holds the days overdue question.
        answer(survey, R.id.tv_is_dueday, R.id.tv_yes);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.ll_question_second).getVisibility());
        answer(survey, R.id.tv_loan_time, R.id.tv_option_one);
        answer(survey, R.id.tv_repay_product, R.id.tv_option_three);
        assertFalse(nextButton.isEnabled());
        answer(survey, R.id.tv_total_repay_money, R.id.tv_option_three);
        assertTrue(nextButton.isEnabled());   // the days overdue answer is optional
        answer(survey, R.id.tv_long_due_days, R.id.tv_7_15_days);
        tap(survey, R.id.tv_next);
        settle();
        assertTrue(survey.isFinishing());
        // Option one for loan count maps to Más de 3 veces, whereas option two in the first test
        // gave Es la primera vez. The chosen days option is stored as its text.
        assertEquals("{overdueStatus=Y, daysOverdue=De 7 a 15 días, loanCount=Más de 3 veces, loanProductsToRepay=Otros,"
                + " amountDue=Más de $5,000}", stored("survey").toString());
    }

    @Test
    public void bankAccountNeedsAKnownBankAnd16To18Digits() throws Exception {
        logIn();
        Activity left = Robolectric.buildActivity(HpOnBankCardActivity.class).setup().get();
        // Back on an untouched form finishes the screen at once.
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());   // no card added
        Activity bank = Robolectric.buildActivity(HpOnBankCardActivity.class).setup().get();
        TextView account = bank.findViewById(R.id.et_account_number), bankName = bank.findViewById(R.id.et_deposit_bank);
        // The bank name is set first. Leaving an account whose check digit fails shows the CLABE
        // toast, clears the bank name and leaves submit off.
        bankName.setText("BANAMEX");
        account.requestFocus();
        account.setText("002010077777777772");
        bankName.requestFocus();
        settle();
        assertEquals("La CLABE no es válida, revise los dígitos", ShadowToast.getTextOfLatestToast());
        assertEquals("", bankName.getText().toString());
        assertFalse(bank.findViewById(R.id.btn_submit).isEnabled());

        bankName.setText("BANAMEX");
        account.setText("1234567890123456789");   // the field takes 18 digits at most
        assertEquals("123456789012345678", account.getText().toString());
        // With 15 digits, submit shows the length toast and no check dialog opens.
        account.setText("123456789012345");
        tap(bank, R.id.btn_submit);
        assertEquals("Número de 16-18 dígitos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // With 16 digits and the bank name typed in by hand, submit opens the check dialog showing
        // the number.
        account.setText("1234567890123456");
        tap(bank, R.id.btn_submit);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        assertEquals("1234567890123456", text(check, R.id.tv_account_number));
        tap(check, R.id.tv_view_check_ok);
        waitFor(bank::isFinishing);
        assertEquals(2222, shadowOf(bank).getResultCode());
        // orderNow() confirms the card was saved under the chosen bank.
        assertEquals("BANAMEX", orderNow().getAsJsonArray("bankCardList").get(0).getAsJsonObject().get("bankName").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** What the backend stored for the signed-in user. */
    private Object stored(String field) {
        // Reads the backend's users map, keyed by the signed-in phone, and then the named field of
        // that user. A field name the user class lacks becomes an AssertionError. A phone missing
        // from the map fails with a NullPointerException.
        try {
            // Holds the backend object's monitor while reading its fields.
            synchronized (backend) {
                Field users = BackendServer.class.getDeclaredField("users");
                users.setAccessible(true);
                Object user = ((Map<?, ?>) users.get(backend)).get(phone);
                Field f = user.getClass().getDeclaredField(field);
                f.setAccessible(true);
                return f.get(user);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen comes back to the front after the one it started closed. */
    private static void resume(ActivityController<? extends Activity> screen) {
        // Pausing and resuming runs the hub's onResume again. settle() then waits out any loading
        // it starts.
        screen.pause().resume();
        settle();
    }

    /** Runs the main looper until no loading dialog is up. */
    private static void settle() {
        // Only a showing, non-cancelable Dialog of exactly the base class counts as loading.
        // Subclass dialogs and cancelable ones, such as confirmations, can stay open while this
        // returns.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.getClass() == Dialog.class && !shadowOf(d).isCancelable()));
    }

    private static int image(Activity screen, int id) {
        // Returns the resource id the drawable was created from, for comparing with R.mipmap ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens a question's popup and taps the option. */
    private void answer(Activity screen, int question, int option) {
        tap(screen, question);
        popup(option);
    }

    private void popup(int option) {
        // Taps inside the app's latest popup, which must still be showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(option));
    }

    /** Opens a relation picker, taps the entry and confirms it. */
    private static void pick(Activity screen, int row, String entry) {
        tap(screen, row);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each text, the entry and then the × control, must match exactly one view in the dialog
        // before it is tapped.
        for (String text : new String[]{entry, "×"}) {
            ArrayList<View> found = new ArrayList<>();
            picker.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(text, 1, found.size());
            tap(found.get(0));
        }
        // Each row's label view must show the picked entry afterwards.
        assertEquals(entry, text(screen, row == R.id.rl_hp_relationShip ? R.id.tv_hp_relationShip : R.id.tv_hp_relationShip_second));
    }

    private static void jpeg(OutputStream out) {
        // Writes a blank 320 by 200 bitmap as a JPEG at quality 90.
        Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /**
     * Walks the view tree depth first, joining each TextView's text with a trailing newline. Views
     * that are neither a TextView nor a group add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
