package com.mx.cymerex;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.cymerex.constants.StorageKeys;
import com.xjself.libs.utils.PrefsUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A user made on the backend stand-in with plain HTTP calls, its session stored where the app's login stores it. */
public abstract class LoggedInTestBase extends AppTestBase {
    protected static final String BBVA = "012180001234567899";
    protected String phone;
    protected String token;

    /**
     * Posts a JSON body (key/value pairs) to data-service/api/&lt;path&gt;, or to /&lt;path&gt; when it starts with "/";
     * gives the whole reply, whatever its code.
     */
    protected static JsonObject post(String token, String path, Object... kv) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        String url = backend.baseUrl() + (path.startsWith("/") ? path.substring(1) : "data-service/api/" + path);
        try {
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
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Posts as this user a call that must succeed (code 000000); the reply's data, or null when that is no object. */
    protected JsonObject call(String path, Object... kv) {
        JsonObject reply = post(token, path, kv);
        assertEquals(reply.toString(), "000000", reply.get("code").getAsString());
        return reply.get("data") instanceof JsonObject ? reply.getAsJsonObject("data") : null;
    }

    /** A field of this user's account page (personalCenter/me). */
    protected String me(String field) {
        return call("app/v1/personalCenter/me").get(field).getAsString();
    }

    /** Signs up a new phone by SMS code and stores the login reply's data as the app does (StorageKeys.userInfoKey). */
    protected void logIn() {
        phone = newPhone();
        String recordId = call("skip/v1/user/sendSms", "phone", phone).get("recordId").getAsString();
        JsonObject data = call("skip/v1/pwd/loginAndSetPwd", "recordId", recordId,
                "verifyCode", backend.lastCode(phone), "password", "clave123");
        token = data.get("token").getAsString();
        PrefsUtils.putString(app, StorageKeys.userInfoKey, data.toString());
    }

    /** Personal details, contacts and the INE, read with the CURP of an adult born in the 1980s or of a minor. */
    protected void documents(boolean minor) {
        call("app/v1/authenticate/personalDetailsV2", "fullName", "Juan Pérez López", "email", "juan@example.com", "currentCity", "Puebla");
        call("app/v1/authenticate/emeContacts", "relationShip1", "1", "name1", "Ana", "number1", "5511111111",
                "relationShip2", "6", "name2", "Luis", "number2", "5522222222");
        call("app/v1/mxKnowYourCustomer/parseMXCardField", "cardSRC", new byte[]{-1, -40, -1, -32});
        StringBuilder curp = new StringBuilder(String.format("PELJ%s%02d%02dHDF", minor ? "10" : "8" + RANDOM.nextInt(10),
                1 + RANDOM.nextInt(12), 1 + RANDOM.nextInt(28)));
        for (int i = 0; i < 3; i++) {
            curp.append("BCDFGHJKLMNPRSTVXZ".charAt(RANDOM.nextInt(18)));
        }
        call("app/v1/mxKnowYourCustomer/submitOcrInfo", "curp", curp.append(minor ? "A" : "0").append(RANDOM.nextInt(10)).toString());
    }

    protected void face() {
        call("app/v1/mxKnowYourCustomer/submitFaceInfo", "status", "Y", "faceSRC", new byte[]{1, 2, 3});
    }

    protected void card(String clabe) {
        call("app/v1/mxUserApply/addAccount", "accountNum", clabe);
    }

    /** All a loan needs: an adult's documents, the face check and a bank account. */
    protected void completeDocuments() {
        documents(false);
        face();
        card(BBVA);
    }

    /** The main product's apply page: its cards and the order in course. */
    protected JsonObject orderNow() {
        return call("app/v1/userApply/applyNow", "scene", "GET", "productId", "2015");
    }

    /** Applies for the main product with the first card. */
    protected JsonObject order() {
        String card = orderNow().getAsJsonArray("bankCardList").get(0).getAsJsonObject().get("bankCardId").getAsString();
        return call("app/v1/userApply/applyNow", "scene", "POST", "productId", "2015", "bankId", card);
    }

    /** Polls the order as the waiting screen does until the stand-in decides. */
    protected JsonObject decide(JsonObject order) {
        JsonObject now = order;
        while (now.get("finished").getAsInt() == 0) {
            now = call("app/v1/userApply/orderStatus", "orderId", order.get("orderId").getAsString());
        }
        return now;
    }

    /** Applies for the main product and lets the stand-in decide; the decided order. */
    protected JsonObject borrow() {
        return decide(order());
    }

    /** Pays the whole loan by SPEI: the reference the app asks for, then the payment network reporting it paid. */
    protected void repay(JsonObject loan) {
        pay(call("app/v1/mx/stp/createSPEIPayOrder", "orderId", loan.get("orderId").getAsString(),
                "channelCode", "SPEI", "paymentAmt", loan.get("paymentAmount").getAsString()).get("reference").getAsString());
    }

    /** The payment network reports the SPEI reference paid (to the stand-in's admin path); the paid order. */
    protected JsonObject pay(String reference) {
        return call("/admin/pay?reference=" + reference);
    }
}
