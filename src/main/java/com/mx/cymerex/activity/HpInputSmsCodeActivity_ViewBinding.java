/*
 * Connects HpInputSmsCodeActivity's annotated fields to views of its layout by id, and routes taps
 * on four of them to onViewClicked. ButterKnife.bind in the activity creates this object and
 * returns it as the Unbinder. Every lookup is required, so a layout missing any of these ids fails
 * at binding time. The four clickable views are also kept in their own fields, so unbind can
 * detach their listeners after the activity fields are gone. unbind clears every reference once
 * and throws if called again.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpInputSmsCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HpInputSmsCodeActivity target;

    /**
     * These four are held only so unbind can remove their click listeners.
     */
    private View viewSendSmsText;
    private View viewSendVoiceSmsText;
    private View viewTransBack;
    private View viewSendSms;

    /**
     * source is the view tree searched for each id. Each lookup checks the view's type and names
     * the field in any error message.
     */
    @UiThread
    public HpInputSmsCodeActivity_ViewBinding(HpInputSmsCodeActivity target, View source) {
        this.target = target;

        View view;
        target.tvHpTransTitle = Utils.findRequiredViewAsType(source, R.id.tv_hp_trans_title, "field 'tvHpTransTitle'", TextView.class);
        target.tvHpPhone = Utils.findRequiredViewAsType(source, R.id.tv_hp_phone, "field 'tvHpPhone'", TextView.class);
        target.tvHpTime = Utils.findRequiredViewAsType(source, R.id.tv_hp_time, "field 'tvHpTime'", TextView.class);
        target.llHpSendSms = Utils.findRequiredViewAsType(source, R.id.ll_hp_send_sms, "field 'llHpSendSms'", LinearLayout.class);
        target.tvHpCodeOne = Utils.findRequiredViewAsType(source, R.id.tv_hp_code_one, "field 'tvHpCodeOne'", TextView.class);
        target.tvHpCodeTwo = Utils.findRequiredViewAsType(source, R.id.tv_hp_code_two, "field 'tvHpCodeTwo'", TextView.class);
        target.tvHpCodeThree = Utils.findRequiredViewAsType(source, R.id.tv_hp_code_three, "field 'tvHpCodeThree'", TextView.class);
        target.tvHpCodeFour = Utils.findRequiredViewAsType(source, R.id.tv_hp_code_four, "field 'tvHpCodeFour'", TextView.class);
        target.etHpInputCode = Utils.findRequiredViewAsType(source, R.id.et_hp_input_code, "field 'etHpInputCode'", EditText.class);
        // Views with both a field and a click handler are fetched as plain views first and then
        // cast, so the same object fills the field and gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_hp_send_sms_text, "field 'tvHpSendSmsText' and method 'onViewClicked'");
        target.tvHpSendSmsText = Utils.castView(view, R.id.tv_hp_send_sms_text, "field 'tvHpSendSmsText'", TextView.class);
        viewSendSmsText = view;
        // DebouncingOnClickListener ignores further taps on any bound view until the main thread
        // re-enables it after a tap, then forwards the accepted tap to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hp_send_voice_sms_text, "field 'tvHpSendVoiceSmsText' and method 'onViewClicked'");
        target.tvHpSendVoiceSmsText = Utils.castView(view, R.id.tv_hp_send_voice_sms_text, "field 'tvHpSendVoiceSmsText'", TextView.class);
        viewSendVoiceSmsText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hp_trans_back, "field 'ivHpTransBack' and method 'onViewClicked'");
        target.ivHpTransBack = Utils.castView(view, R.id.iv_hp_trans_back, "field 'ivHpTransBack'", ImageView.class);
        viewTransBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onViewClicked'");
        target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
        viewSendSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llTopContentNormal = Utils.findRequiredViewAsType(source, R.id.ll_top_content_normal, "field 'llTopContentNormal'", LinearLayout.class);
        target.tvTopContentOther = Utils.findRequiredViewAsType(source, R.id.tv_top_content_other, "field 'tvTopContentOther'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means the bindings were already cleared, so a second call throws instead
        // of failing on null views.
        HpInputSmsCodeActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.tvHpTransTitle = null;
            activity.tvHpPhone = null;
            activity.tvHpTime = null;
            activity.llHpSendSms = null;
            activity.tvHpCodeOne = null;
            activity.tvHpCodeTwo = null;
            activity.tvHpCodeThree = null;
            activity.tvHpCodeFour = null;
            activity.etHpInputCode = null;
            activity.tvHpSendSmsText = null;
            activity.tvHpSendVoiceSmsText = null;
            activity.ivHpTransBack = null;
            activity.tvSendSms = null;
            activity.llTopContentNormal = null;
            activity.tvTopContentOther = null;
            // Listeners are removed through the saved view references, since the activity's own
            // fields were nulled just above.
            viewSendSmsText.setOnClickListener(null);
            viewSendSmsText = null;
            viewSendVoiceSmsText.setOnClickListener(null);
            viewSendVoiceSmsText = null;
            viewTransBack.setOnClickListener(null);
            viewTransBack = null;
            viewSendSms.setOnClickListener(null);
            viewSendSms = null;
        }
    }
}
