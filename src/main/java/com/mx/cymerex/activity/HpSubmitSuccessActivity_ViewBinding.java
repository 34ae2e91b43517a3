/*
 * Wires the submit success activity's OK button, close icon and ads row to onViewClicked(View)
 * through debounced click listeners. Each view is kept only so unbind can detach its listener. No
 * activity fields are assigned, so unbind has nothing to clear on the target beyond dropping its
 * own reference, and a second unbind throws.
 */
package com.mx.cymerex.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpSubmitSuccessActivity_ViewBinding implements Unbinder {
  private HpSubmitSuccessActivity target;

  private View viewOkSend;

  private View viewClose;

  private View viewAds;

  @UiThread
  public HpSubmitSuccessActivity_ViewBinding(final HpSubmitSuccessActivity target, View source) {
    this.target = target;

    View view;
    // A layout without tv_ok_send, iv_close or ll_ads fails construction with an exception that
    // names the click method.
    view = Utils.findRequiredView(source, R.id.tv_ok_send, "method 'onViewClicked'");
    viewOkSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ads, "method 'onViewClicked'");
    viewAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HpSubmitSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the listeners are removed.
    this.target = null;


    viewOkSend.setOnClickListener(null);
    viewOkSend = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewAds.setOnClickListener(null);
    viewAds = null;
  }
}
