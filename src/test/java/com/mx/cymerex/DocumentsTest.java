package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mx.cymerex.activity.HpIneActivity;
import com.mx.cymerex.activity.HpLoginGoActivity;
import com.mx.cymerex.activity.HpMyInfoActivity;
import com.mx.cymerex.activity.HpNoticeMsgActivity;
import com.mx.cymerex.activity.HpOcrLoseActivity;
import com.mx.cymerex.activity.HpOnBankCardActivity;
import com.mx.cymerex.activity.HpQuestionnaireActivity;
import com.mx.cymerex.activity.HpTheContactActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.stub.server.BackendServer;
import com.xjself.libs.utils.PrefsUtils;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/** Jobs of issue 10: home status, notices, my documents and the five forms behind it. */
public class DocumentsTest extends AppTestBase {
    private static final String NAME = "Juan Perez Lopez", ACCOUNT = "002010077777777771";
    private final Random random = new Random();
    private String phone, token;

    @Test
    public void newUserFillsEveryDocumentAndHomeShowsAllComplete() throws Exception {
        signIn();
        PrefsUtils.putBoolean(app, StorageKeys.agreeKey, true);
        Activity splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = next(splash).get();
        settle();
        assertEquals(R.mipmap.hp_home_info_n, image(main, R.id.iv_home_info));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_home_product).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_home_message).getVisibility());

        // the banner opens my documents; its rows open each form
        click(main, R.id.tv_home_message);
        ActivityController<? extends Activity> hub = next(main);
        settle();
        click(hub.get(), R.id.rel_my_info_first);
        Activity details = next(hub.get()).get();
        settle();
        text(details, R.id.et_hp_full_name, NAME);
        text(details, R.id.et_hp_email_id, "juan.perez@correo.mx");
        text(details, R.id.et_hp_current_city, "Puebla");
        click(details, R.id.tv_hp_base_next);
        settle();
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.rl_questionnaire_go);
        assertTrue(details.isFinishing());
        Activity survey = next(details).get();
        answer(survey, R.id.tv_is_dueday, R.id.tv_no);
        answer(survey, R.id.tv_loan_time, R.id.tv_option_two);
        answer(survey, R.id.tv_repay_product, R.id.tv_option_one);
        answer(survey, R.id.tv_total_repay_money, R.id.tv_option_two);
        click(survey, R.id.tv_next);
        settle();
        assertTrue(survey.isFinishing());
        assertEquals("{overdueStatus=N, daysOverdue=0, loanCount=Es la primera vez, loanProductsToRepay=Tarjeta de crédito,"
                + " amountDue=Menos de $1,000}", stored("survey").toString());
        resume(hub);

        click(hub.get(), R.id.rel_two_feedback);
        Activity contacts = next(hub.get()).get();
        settle();
        pick(contacts, R.id.rl_hp_relationShip, "Madre");
        text(contacts, R.id.et_hp_first_name, "Maria Lopez");
        text(contacts, R.id.et_hp_first_number, "5511112222");
        pick(contacts, R.id.rl_hp_relationShip_second, "Amigo(a)");
        text(contacts, R.id.et_hp_second_name, "Pedro Ruiz");
        text(contacts, R.id.et_hp_second_number, "5533334444");
        click(contacts, R.id.tv_hp_submit);
        settle();
        assertTrue(contacts.isFinishing());
        assertEquals("{relationShip1=2, name1=Maria Lopez, number1=5511112222, relationShip2=6, name2=Pedro Ruiz,"
                + " number2=5533334444}", stored("contacts").toString());
        waitFor(() -> stored("events").toString().contains("\"eventId\":\"10009\""));
        assertTrue(stored("events").toString().contains("\"eventValue\":\"5533334444\""));
        resume(hub);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(hub.get(), R.id.rel_task_center);
        settle();
        Activity ine = next(hub.get()).get();
        click(ine, R.id.iv_hp_front_bg);
        settle();
        popup(R.id.tv_album);
        IntentForResult gallery = shadowOf(ine).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(app.getCacheDir(), "ine.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            jpeg(out);
        }
        shadowOf(ine).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        TextView curp = ine.findViewById(R.id.et_hp_card_no);
        assertEquals("PELJ", curp.getText().toString());
        String fullCurp = String.format("PELJ90%02d%02dHDFRPN%d%d", 1 + random.nextInt(12), 1 + random.nextInt(28),
                random.nextInt(10), random.nextInt(10));
        curp.setText(fullCurp);
        click(ine, R.id.tv_hp_next);
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_ok);
        settle();
        assertTrue(ine.isFinishing());
        assertEquals(fullCurp, stored("curp"));
        resume(hub);

        click(hub.get(), R.id.rel_my_repayment);
        Activity bank = next(hub.get()).get();
        TextView account = bank.findViewById(R.id.et_account_number), bankName = bank.findViewById(R.id.et_deposit_bank);
        account.requestFocus();
        account.setText(ACCOUNT);
        bankName.requestFocus();
        settle();
        assertEquals("BANAMEX", bankName.getText().toString());
        click(bank, R.id.btn_submit);
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_view_check_ok);
        settle();
        assertTrue(bank.isFinishing());
        assertEquals(2222, shadowOf(bank).getResultCode());
        resume(hub);
        assertEquals(R.mipmap.hp_ic_good, image(hub.get(), R.id.iv_my_repayment_status));
        click(hub.get(), R.id.rel_my_repayment);   // with a card, the row opens the card list page
        settle();
        assertTrue(shadowOf(hub.get()).getNextStartedActivity().getStringExtra("url")
                .startsWith(backend.baseUrl() + "h5/hiprestamosnewapp.html#/charge/cardlist?token="));

        // back from my documents refreshes home: all three documents are complete
        click(hub.get(), R.id.iv_back);
        assertEquals(2222, shadowOf(hub.get()).getResultCode());
        shadowOf(main).receiveResult(hub.getIntent(), 2222, null);
        settle();
        assertEquals(R.mipmap.hp_home_info_h, image(main, R.id.iv_home_info));
        assertEquals(R.mipmap.hp_home_kyc_h, image(main, R.id.iv_home_kyc));
        assertEquals(R.mipmap.hp_home_contacts_h, image(main, R.id.iv_home_contacts));
        assertEquals(View.GONE, main.findViewById(R.id.tv_home_message).getVisibility());
    }

    @Test
    public void loggedOutHomeShowsEmptyStateAndLeadsToLogin() throws Exception {
        PrefsUtils.putBoolean(app, StorageKeys.agreeKey, true);
        Activity splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = next(splash).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_home_product).getVisibility());
        assertEquals("Suministrar documentos a obtener su crédito",
                ((TextView) main.findViewById(R.id.tv_home_message)).getText().toString());
        // the backend refuses the refresh without a session, which opens login; so do the notice icon and the banner
        for (int tap : new int[]{0, R.id.ll_home_notice, R.id.tv_home_message}) {
            if (tap != 0) {
                click(main, tap);
            }
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(HpLoginGoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeMapsEachStatusToItsRowAndNoticesListTheMessages() throws Exception {
        signIn();
        call("app/v1/authenticate/emeContacts", "{\"relationShip1\":\"1\",\"relationShip2\":\"9\",\"name1\":\"A B\","
                + "\"name2\":\"C D\",\"number1\":\"5511112222\",\"number2\":\"5533334444\"}");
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

        click(main, R.id.ll_home_notice_more);
        Activity notices = next(main).get();
        assertEquals(HpNoticeMsgActivity.class, notices.getClass());
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, notices.findViewById(R.id.ll_content).getVisibility());
        assertTrue(texts(list).contains("Bienvenido a CymeRex, su cuenta fue creada"));
    }

    @Test
    public void myDocumentsAskToFinishTheProfileAndDetailsNeedThreeFieldsAndAValidEmail() throws Exception {
        signIn();
        call("app/v1/authenticate/questionnaire", "{\"overdueStatus\":\"N\",\"daysOverdue\":\"0\",\"loanCount\":\"x\","
                + "\"loanProductsToRepay\":\"x\",\"amountDue\":\"x\"}");
        ActivityController<HpMyInfoActivity> hub = Robolectric.buildActivity(HpMyInfoActivity.class).setup();
        settle();
        click(hub.get(), R.id.rel_my_repayment);
        assertNull(shadowOf(hub.get()).getNextStartedActivity());
        assertEquals("Perfil inacabado", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        click(hub.get(), R.id.rel_my_info_first);
        Activity details = next(hub.get()).get();
        settle();
        View nextButton = details.findViewById(R.id.tv_hp_base_next);
        text(details, R.id.et_hp_full_name, NAME);
        text(details, R.id.et_hp_email_id, "juan.perez@correo");
        assertFalse(nextButton.isEnabled());
        text(details, R.id.et_hp_current_city, "  ");
        assertFalse(nextButton.isEnabled());
        text(details, R.id.et_hp_current_city, "Puebla");
        assertTrue(nextButton.isEnabled());
        click(details, R.id.tv_hp_base_next);
        assertEquals("Por favor ingrese su correo electrónico válido", ShadowToast.getTextOfLatestToast());
        assertNull(stored("fullName"));

        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog stay = ShadowDialog.getLatestDialog();
        assertEquals("No te rindas", ((TextView) stay.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(stay).clickOn(R.id.tv_ok);
        assertFalse(details.isFinishing());

        text(details, R.id.et_hp_email_id, "juan.perez@correo.mx");
        click(details, R.id.tv_hp_base_next);
        settle();
        assertTrue(details.isFinishing());   // questionnaire already answered: no offer
        assertEquals(NAME, stored("fullName"));
        resume(hub);
        assertFalse(hub.get().findViewById(R.id.rel_my_info_first).isEnabled());
    }

    @Test
    public void contactsSubmitWaitsForAllSixFields() throws Exception {
        signIn();
        Activity contacts = Robolectric.buildActivity(HpTheContactActivity.class).setup().get();
        settle();
        View submit = contacts.findViewById(R.id.tv_hp_submit);
        assertFalse(submit.isEnabled());
        pick(contacts, R.id.rl_hp_relationShip, "Padre");
        text(contacts, R.id.et_hp_first_name, "Jose Diaz");
        text(contacts, R.id.et_hp_first_number, "5511112222");
        pick(contacts, R.id.rl_hp_relationShip_second, "Otro");
        text(contacts, R.id.et_hp_second_name, "Ana Diaz");
        assertFalse(submit.isEnabled());
        text(contacts, R.id.et_hp_second_number, "5533334444");
        assertTrue(submit.isEnabled());
        text(contacts, R.id.et_hp_first_name, "");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void ineCameraIsAskedForThenItsPhotoIsSentThroughTheFileProvider() throws Exception {
        signIn();
        call("app/v1/authenticate/personalDetailsV2", "{\"fullName\":\"" + NAME + "\",\"email\":\"a@b.mx\",\"currentCity\":\"Puebla\"}");
        // FileProvider keeps its roots in a static cache, but each test has new app directories: start it afresh
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider("com.mx.cymerex.FileProvider", 0));
        Activity ine = Robolectric.buildActivity(HpIneActivity.class).setup().get();
        assertFalse(ine.findViewById(R.id.tv_hp_next).isEnabled());
        click(ine, R.id.iv_hp_front_bg);
        settle();
        assertEquals(100, shadowOf(ine).getNextStartedActivityForResult().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(ine).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ine.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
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
        shadowOf(ine).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        byte[] sent = (byte[]) stored("ineImage");
        assertEquals((byte) 0xd8, sent[1]);
        assertEquals("PELJ", ((TextView) ine.findViewById(R.id.et_hp_card_no)).getText().toString());
        assertTrue(ine.findViewById(R.id.tv_hp_next).isEnabled());
    }

    @Test
    public void ineWithNoRetriesLeftOpensTheRetryLimitScreen() throws Exception {
        signIn();
        for (int i = 0; i < 5; i++) {
            call("app/v1/mxKnowYourCustomer/parseMXCardField", "{\"status\":\"S\",\"cardSRC\":[-1,-40,-1,-32]}");
        }
        Activity ine = Robolectric.buildActivity(HpIneActivity.class).setup().get();
        click(ine, R.id.iv_hp_front_bg);
        settle();
        Activity lose = next(ine).get();
        assertEquals(HpOcrLoseActivity.class, lose.getClass());
        assertEquals("Intentos agotados", ((TextView) lose.findViewById(R.id.tv_hp_title)).getText().toString());
        assertTrue(((TextView) lose.findViewById(R.id.tv_two_content)).getText().toString().startsWith("Podrá intentarlo"));
    }

    @Test
    public void questionnaireFromMyDocumentsWaitsForTheRequiredAnswers() throws Exception {
        signIn();
        call("app/v1/authenticate/personalDetailsV2", "{\"fullName\":\"" + NAME + "\",\"email\":\"a@b.mx\",\"currentCity\":\"Puebla\"}");
        Activity hub = Robolectric.buildActivity(HpMyInfoActivity.class).setup().get();
        settle();
        // the survey icon shows while personal details are done and the questionnaire is not
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_survey_icon).getVisibility());
        click(hub, R.id.iv_survey_icon);
        Activity survey = next(hub).get();
        assertEquals(HpQuestionnaireActivity.class, survey.getClass());
        View nextButton = survey.findViewById(R.id.tv_next);
        answer(survey, R.id.tv_is_dueday, R.id.tv_yes);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.ll_question_second).getVisibility());
        answer(survey, R.id.tv_loan_time, R.id.tv_option_one);
        answer(survey, R.id.tv_repay_product, R.id.tv_option_three);
        assertFalse(nextButton.isEnabled());
        answer(survey, R.id.tv_total_repay_money, R.id.tv_option_three);
        assertTrue(nextButton.isEnabled());   // the days overdue answer is optional
        answer(survey, R.id.tv_long_due_days, R.id.tv_7_15_days);
        click(survey, R.id.tv_next);
        settle();
        assertTrue(survey.isFinishing());
        assertEquals("{overdueStatus=Y, daysOverdue=De 7 a 15 días, loanCount=Más de 3 veces, loanProductsToRepay=Otros,"
                + " amountDue=Más de $5,000}", stored("survey").toString());
    }

    @Test
    public void bankAccountNeedsAKnownBankAnd16To18Digits() throws Exception {
        signIn();
        Activity bank = Robolectric.buildActivity(HpOnBankCardActivity.class).setup().get();
        TextView account = bank.findViewById(R.id.et_account_number), bankName = bank.findViewById(R.id.et_deposit_bank);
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
        account.setText("123456789012345");
        click(bank, R.id.btn_submit);
        assertEquals("Número de 16-18 dígitos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        account.setText("1234567890123456");
        click(bank, R.id.btn_submit);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        assertEquals("1234567890123456", ((TextView) check.findViewById(R.id.tv_account_number)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a new phone with the backend and stores the session where the app's login does. */
    private void signIn() throws Exception {
        phone = "55" + (10000000 + random.nextInt(90000000));
        JsonObject sms = call("skip/v1/user/sendSms", "{\"phone\":\"" + phone + "\"}");
        JsonObject login = new JsonObject();
        login.addProperty("recordId", sms.get("recordId").getAsString());
        login.addProperty("verifyCode", backend.lastCode(phone));
        login.addProperty("password", "clave123");
        JsonObject data = call("skip/v1/pwd/loginAndSetPwd", login.toString());
        token = data.get("token").getAsString();
        PrefsUtils.putString(app, StorageKeys.userInfoKey, data.toString());
    }

    /** A plain HTTP call to the backend as the signed-in user; answers the envelope's data. */
    private JsonObject call(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "data-service/api/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            http.setRequestProperty("token", token);
        }
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        JsonObject reply = new Gson().fromJson(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(reply.toString(), "000000", reply.get("code").getAsString());
        return reply.get("data") instanceof JsonObject ? reply.getAsJsonObject("data") : null;
    }

    /** What the backend stored for the signed-in user. */
    private Object stored(String field) {
        try {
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

    /** Creates, as Android would, the activity the given one started last. */
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** The screen comes back to the front after the one it started closed. */
    private static void resume(ActivityController<? extends Activity> screen) {
        screen.pause().resume();
        settle();
    }

    /** Runs the main looper until no loading dialog is up. */
    private static void settle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.getClass() == Dialog.class && !shadowOf(d).isCancelable()));
    }

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(view.isEnabled());
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void text(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens a question's popup and taps the option. */
    private void answer(Activity screen, int question, int option) {
        click(screen, question);
        popup(option);
    }

    private void popup(int option) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(option).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a relation picker, taps the entry and confirms it. */
    private static void pick(Activity screen, int row, String entry) {
        click(screen, row);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String text : new String[]{entry, "×"}) {
            ArrayList<View> found = new ArrayList<>();
            picker.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(text, 1, found.size());
            found.get(0).performClick();
        }
        assertEquals(entry, ((TextView) screen.findViewById(row == R.id.rl_hp_relationShip
                ? R.id.tv_hp_relationShip : R.id.tv_hp_relationShip_second)).getText().toString());
    }

    private static void jpeg(OutputStream out) {
        Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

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
