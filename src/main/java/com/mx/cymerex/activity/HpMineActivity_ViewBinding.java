/*
 * Connects HpMineActivity's views to its fields and its click handler, and later undoes that
 * wiring. The constructor looks up each id in the source view. It stores three of them as fields
 * on the activity and gives eight a debouncing click listener that forwards to
 * target.onViewClicked. Those eight views are also kept here so unbind can remove their listeners.
 * unbind works once per instance, because it nulls target and a second call then throws.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpMineActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a second call.
   */
  private HpMineActivity target;

  /**
   * Each click view is kept only so unbind can detach its listener; there is one field per bound
   * id.
   */
  private View pwdView;

  private View customerView;

  private View infoView;

  private View policyView;

  private View settingsView;

  private View myAccountView;

  private View deviceView;

  private View backView;

  @UiThread
  public HpMineActivity_ViewBinding(final HpMineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks this id or the view is not a
    // TextView, so layout and field type must stay in step.
    target.tvHpPhone = Utils.findRequiredViewAsType(source, R.id.tv_hp_phone, "field 'tvHpPhone'", TextView.class);
    // One local is reused for each click view and copied into its own field before the next lookup
    // overwrites it.
    View view;
    // The ids here are the ones HpMineActivity's @BindView/@OnClick name and its switch tests.
    // The person-info row is a field only; the change-password row is a click target.
    target.llHpPersonInfo = Utils.findRequiredViewAsType(source, R.id.llHpPersonInfo, "field 'llHpPersonInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hp_pwd, "method 'onViewClicked'");
    pwdView = view;
    // The debouncing listener suppresses a rapid repeat click, so onViewClicked is not run twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method, so the activity must tell them apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_hp_customer, "method 'onViewClicked'");
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHpInfo, "method 'onViewClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hp_policy, "method 'onViewClicked'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hp_set, "method 'onViewClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hp_myAccount, "method 'onViewClicked'");
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHpDevice, "method 'onViewClicked'");
    deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_trans_back, "method 'onViewClicked'");
    backView = view;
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
    // The field is read into a local first so it can be cleared while the activity's fields are
    // still reachable.
    HpMineActivity target = this.target;
    if (target == null) {
      // A second unbind finds target already null and fails here instead of touching views that
      // were already released.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbinding.
    target.tvHpPhone = null;
    target.llHpPersonInfo = null;
    target.tvTitle = null;

    // Each listener is removed before the reference is dropped, so the view no longer calls back
    // into the released activity.
    pwdView.setOnClickListener(null);
    pwdView = null;
    customerView.setOnClickListener(null);
    customerView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;
    deviceView.setOnClickListener(null);
    deviceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
