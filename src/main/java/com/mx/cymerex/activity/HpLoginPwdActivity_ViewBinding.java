/*
 * Wires HpLoginPwdActivity to its layout with ButterKnife. The constructor looks up six required
 * views into the activity's fields and forwards each text change of the password field to
 * onTextChanged. It also sends clicks on the back, continue and forgot-password views to
 * onViewClicked. unbind reverses all of this and may run only once; a second call throws
 * IllegalStateException.
 */
package com.mx.cymerex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpLoginPwdActivity_ViewBinding implements Unbinder {
  private HpLoginPwdActivity target;

  private View ivTransBackView;

  private View tvForgotPwdView;

  private View tvContinueView;

  /**
   * Kept together with its watcher so that unbind can remove exactly the watcher it added.
   */
  private View etPwdView;

  private TextWatcher etPwdTextWatcher;

  @UiThread
  public HpLoginPwdActivity_ViewBinding(final HpLoginPwdActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'etPwd' and method 'onTextChanged'");
    target.etPwd = Utils.castView(view, R.id.et_pwd, "field 'etPwd'", EditText.class);
    etPwdView = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    etPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onViewClicked'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    // DebouncingOnClickListener ignores a click that lands before the main thread has processed
    // the previous one, so a quick burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_trans_back, "field 'ivTransBack' and method 'onViewClicked'");
    target.ivTransBack = Utils.castView(view, R.id.iv_trans_back, "field 'ivTransBack'", ImageView.class);
    ivTransBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no listener, so each is looked up and cast in one step.
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cb_pwd, "field 'cbPwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_pwd, "field 'tvForgotPwd' and method 'onViewClicked'");
    target.tvForgotPwd = Utils.castView(view, R.id.tv_forgot_pwd, "field 'tvForgotPwd'", TextView.class);
    tvForgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HpLoginPwdActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.etPwd = null;
    target.tvContinue = null;
    target.ivTransBack = null;
    target.tvPhoneText = null;
    target.cbPwd = null;
    target.tvForgotPwd = null;

    ((TextView) etPwdView).removeTextChangedListener(etPwdTextWatcher);
    etPwdTextWatcher = null;
    etPwdView = null;
    // Removing the text watcher above and these click listeners keeps the views from calling into
    // the activity after unbinding.
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    ivTransBackView.setOnClickListener(null);
    ivTransBackView = null;
    tvForgotPwdView.setOnClickListener(null);
    tvForgotPwdView = null;
  }
}
