/*
 * Connects HpCreatePwdActivity to its layout: the password field gets a text watcher that forwards
 * only onTextChanged to the activity, the Continue and back views get debouncing click listeners
 * that call onViewClicked, and four further views are looked up and stored as fields. unbind drops
 * the target reference first so a second call throws, nulls all seven fields, then removes the
 * watcher and both click listeners. The constructor needs the layout holding these ids to be in
 * place.
 */
package com.mx.cymerex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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

public class HpCreatePwdActivity_ViewBinding implements Unbinder {
  private HpCreatePwdActivity target;

  /**
   * Kept so unbind can detach the watcher from the same view it was added to.
   */
  private View viewPwd;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener removes only the
   * exact object that was added.
   */
  private TextWatcher pwdTextWatcher;

  private View viewBack;

  private View viewContinue;

  @UiThread
  public HpCreatePwdActivity_ViewBinding(final HpCreatePwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'etPwd' and method 'onTextChanged'");
    target.etPwd = Utils.castView(view, R.id.et_pwd, "field 'etPwd'", EditText.class);
    viewPwd = view;
    // Only onTextChanged is forwarded; before and after callbacks do nothing, so the activity sees
    // every edit once.
    pwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdTextWatcher);
    // Both this view and the back view route to the single onViewClicked, which switches on the
    // view id.
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onViewClicked'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_trans_back, "field 'ivTransBack' and method 'onViewClicked'");
    target.ivTransBack = Utils.castView(view, R.id.iv_trans_back, "field 'ivTransBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cb_pwd, "field 'cbPwd'", CheckBox.class);
    target.llTopContentNormal = Utils.findRequiredViewAsType(source, R.id.ll_top_content_normal, "field 'llTopContentNormal'", LinearLayout.class);
    target.tvTopContentOther = Utils.findRequiredViewAsType(source, R.id.tv_top_content_other, "field 'tvTopContentOther'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HpCreatePwdActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.tvContinue = null;
    target.ivTransBack = null;
    target.tvPhoneText = null;
    target.cbPwd = null;
    target.llTopContentNormal = null;
    target.tvTopContentOther = null;

    ((TextView) viewPwd).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    viewPwd = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
