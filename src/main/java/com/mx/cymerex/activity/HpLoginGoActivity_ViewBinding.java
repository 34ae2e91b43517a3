/*
 * Connects HpLoginGoActivity's annotated fields and handlers to the views under a given root. The
 * constructor looks up the phone field and the submit button, forwards text changes to
 * onTextChanged and clicks to onViewClicked. It keeps both views and the watcher so unbind can
 * detach them. unbind may succeed only once.
 */
package com.mx.cymerex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpLoginGoActivity_ViewBinding implements Unbinder {
  private HpLoginGoActivity target;

  private View phoneView;

  private TextWatcher phoneTextWatcher;

  private View authCodeButtonView;

  @UiThread
  public HpLoginGoActivity_ViewBinding(final HpLoginGoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.et_hp_phone, "field 'etHpPhone' and method 'onTextChanged'");
    target.etHpPhone = Utils.findRequiredViewAsType(view, R.id.et_hp_phone, "field 'etHpPhone'", EditText.class);
    phoneView = view;
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_hp_authcode_bt, "field 'tvHpAuthCodeBt' and method 'onViewClicked'");
    target.tvHpAuthCodeBt = Utils.findRequiredViewAsType(view, R.id.tv_hp_authcode_bt, "field 'tvHpAuthCodeBt'", TextView.class);
    authCodeButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has handled
    // the first one, so rapid taps submit once.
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
    HpLoginGoActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etHpPhone = null;
    target.tvHpAuthCodeBt = null;

    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    authCodeButtonView.setOnClickListener(null);
    authCodeButtonView = null;
  }
}
