/*
 * Binds the settings activity to its layout. The two labels are assigned to the activity's fields,
 * and the back arrow and the logout row get debounced click listeners. The back arrow calls
 * onViewClicked(View), while the logout row calls the no-argument onViewClicked(), so each tap
 * reaches a different handler. unbind clears the fields and both listeners once and throws on a
 * second call.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpSetingActivity_ViewBinding implements Unbinder {
  private HpSetingActivity target;

  private View viewBack;

  private View viewLogout;

  @UiThread
  public HpSetingActivity_ViewBinding(final HpSetingActivity target, View source) {
    this.target = target;

    View view;
    target.tvHpTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvHpTitle'", TextView.class);
    target.tvHpVersion = Utils.findRequiredViewAsType(source, R.id.tv_hp_version, "field 'tvHpVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hp_logout, "method 'onViewClicked'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed here, so the activity must keep an argument-free onViewClicked() for
        // this to compile.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HpSetingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpTitle = null;
    target.tvHpVersion = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    // Both listeners are detached because each one captures the activity.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
