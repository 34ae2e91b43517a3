package com.mx.cymerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.cymerex.constants.StorageKeys;
import com.xjself.libs.utils.PrefsUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** A user made on the backend stand-in with plain HTTP calls, its session stored where the app's login stores it. */
public abstract class LoggedInTestBase extends AppTestBase {
    private static final Random RANDOM = new Random();
    protected String phone;
    protected String token;

    /** Posts a JSON body (key/value pairs) to data-service/api/&lt;path&gt;, or to /&lt;path&gt; when it starts with "/". */
    protected static JsonObject post(String token, String path, Object... kv) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        String url = backend.baseUrl() + (path.startsWith("/") ? path.substring(1) : "data-service/api/" + path);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs up a new phone by SMS code and stores the login reply's data as the app does (StorageKeys.userInfoKey). */
    protected void logIn() throws IOException {
        phone = "55" + (10000000 + RANDOM.nextInt(90000000));
        String recordId = post(null, "skip/v1/user/sendSms", "phone", phone).getAsJsonObject("data").get("recordId").getAsString();
        JsonObject data = post(null, "skip/v1/pwd/loginAndSetPwd", "recordId", recordId,
                "verifyCode", backend.lastCode(phone), "password", "clave123").getAsJsonObject("data");
        token = data.get("token").getAsString();
        PrefsUtils.putString(app, StorageKeys.userInfoKey, data.toString());
    }

    /** The web base from domainService, stored under hUrlKey as the screens that fetch it do. */
    protected String storeWebBase() throws IOException {
        String base = post(token, "app/v1/domainService").get("data").getAsString();
        PrefsUtils.putString(app, StorageKeys.hUrlKey, base);
        return base;
    }

    /** Personal details, contacts, INE with a CURP of a 1990 birth, face check and a bank account. */
    protected void completeDocuments() throws IOException {
        post(token, "app/v1/authenticate/personalDetailsV2", "fullName", "Ana Maria Lopez", "email", "ana@correo.mx", "currentCity", "Puebla");
        post(token, "app/v1/authenticate/emeContacts", "relationShip1", "1", "name1", "Luis", "number1", "5511112222",
                "relationShip2", "6", "name2", "Eva", "number2", "5533334444");
        post(token, "app/v1/mxKnowYourCustomer/parseMXCardField", "cardSRC", new byte[]{-1, -40, -1, -32});
        String consonants = "BCDFGHJKLMNPQRSTVWXYZ";
        StringBuilder curp = new StringBuilder("LOAA900101MDF");
        for (int i = 0; i < 3; i++) {
            curp.append(consonants.charAt(RANDOM.nextInt(consonants.length())));
        }
        post(token, "app/v1/mxKnowYourCustomer/submitOcrInfo", "curp", curp.append(RANDOM.nextInt(10)).append(RANDOM.nextInt(10)).toString());
        post(token, "app/v1/mxKnowYourCustomer/submitFaceInfo", "status", "Y", "faceSRC", new byte[]{1, 2, 3});
        post(token, "app/v1/mxUserApply/addAccount", "accountNum", "012180001234567899");
    }

    /** Applies for the main product and polls until the stand-in decides; returns the order id. */
    protected String borrow() throws IOException {
        String card = post(token, "app/v1/userApply/applyNow", "scene", "GET", "productId", "2015")
                .getAsJsonObject("data").getAsJsonArray("bankCardList").get(0).getAsJsonObject().get("bankCardId").getAsString();
        String orderId = post(token, "app/v1/userApply/applyNow", "scene", "POST", "productId", "2015", "bankId", card)
                .getAsJsonObject("data").get("orderId").getAsString();
        for (int i = 0; i < 3; i++) {
            post(token, "app/v1/userApply/orderStatus", "orderId", orderId);
        }
        return orderId;
    }

    /** Pays the whole order by SPEI, as the payment network reports it to the stand-in. */
    protected void repay(String orderId) throws IOException {
        String reference = post(token, "app/v1/mx/stp/createSPEIPayOrder", "orderId", orderId).getAsJsonObject("data").get("reference").getAsString();
        post(null, "/admin/pay?reference=" + reference);
    }

    /** Taps a view and lets the main looper run, as a finger and the UI thread would (ButterKnife's clicks need the looper). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
