package com.mx.cymerex.telemetry;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.mx.cymerex.HpApplication;
import com.mx.cymerex.R;

/**
 * @Description: 公钥、应用市场、外部链接与输入框提示
 */
public class ActivityUtils {

    /**
     * The public key (X.509, Base64) of the server the app talks to, shipped as the string
     * resource backend_public_key. DeviceUtils encrypts the phone number, password and contact
     * numbers with it.
     */
    public static String getPublicKey() {
        return HpApplication.appContext.getString(R.string.backend_public_key);
    }

    /**
     * Opens this app's Google Play page, where the user can rate it.
     */
    public static void openMarket(Activity activity) {
        openUrl(activity, "market://details?id=" + activity.getPackageName());
    }

    /**
     * Opens this app's Google Play page, where the user can update it.
     */
    public static void openUpdatePage(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    /**
     * Opens a link (an ad's download page, a market:// store page) in the browser or the app that
     * handles it. Nothing happens when no app can open it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the hint in its own text size (sp), leaving the size of typed text as it is.
     */
    public static void setHintWithSize(EditText editText, String hint, int sizeSp) {
        SpannableString text = new SpannableString(hint);
        text.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(text));
    }
}
