/*
 * Connects HpDeviceInfoActivity to its layout: the constructor looks up ten text views under the
 * source view and stores each in the matching activity field, then routes clicks on the back view
 * to onViewClicked through a debouncing listener. unbind clears the target reference first so a
 * repeated call throws, nulls the ten fields and detaches the back listener. The constructor needs
 * every one of these ids in the layout, since each lookup is required.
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

public class HpDeviceInfoActivity_ViewBinding implements Unbinder {
  private HpDeviceInfoActivity target;

  /**
   * The back view has no field on the activity; this reference exists only so unbind can remove
   * its listener.
   */
  private View viewBack;

  @UiThread
  public HpDeviceInfoActivity_ViewBinding(final HpDeviceInfoActivity target, View source) {
    this.target = target;

    // Used only for the back view, the one lookup that needs both the view and a listener.
    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not a TextView; the string
    // names the field in that error.
    target.tvHpTitle = Utils.findRequiredViewAsType(source, R.id.tv_hp_title, "field 'tvHpTitle'", TextView.class);
    target.tvHpLocalTime = Utils.findRequiredViewAsType(source, R.id.tv_hp_local_time, "field 'tvHpLocalTime'", TextView.class);
    target.tvHpPhoneModel = Utils.findRequiredViewAsType(source, R.id.tv_hp_phone_model, "field 'tvHpPhoneModel'", TextView.class);
    target.tvHpSystemVersion = Utils.findRequiredViewAsType(source, R.id.tv_hp_system_version, "field 'tvHpSystemVersion'", TextView.class);
    target.tvHpScreenResolution = Utils.findRequiredViewAsType(source, R.id.tv_hp_screen_resolution, "field 'tvHpScreenResolution'", TextView.class);
    target.tvHpAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_hp_app_version, "field 'tvHpAppVersion'", TextView.class);
    target.tvHpNetWorkStatus = Utils.findRequiredViewAsType(source, R.id.tv_hp_net_work_status, "field 'tvHpNetWorkStatus'", TextView.class);
    target.tvHpIpAddress = Utils.findRequiredViewAsType(source, R.id.tv_hp_ip_address, "field 'tvHpIpAddress'", TextView.class);
    target.tvHpAppId = Utils.findRequiredViewAsType(source, R.id.tv_hp_app_id, "field 'tvHpAppId'", TextView.class);
    target.tvHpAppMarketId = Utils.findRequiredViewAsType(source, R.id.tv_hp_app_market_id, "field 'tvHpAppMarketId'", TextView.class);
    // The description names only the method because the back view is not stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_hp_back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HpDeviceInfoActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than run again on
    // nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpTitle = null;
    target.tvHpLocalTime = null;
    target.tvHpPhoneModel = null;
    target.tvHpSystemVersion = null;
    target.tvHpScreenResolution = null;
    target.tvHpAppVersion = null;
    target.tvHpNetWorkStatus = null;
    target.tvHpIpAddress = null;
    target.tvHpAppId = null;
    target.tvHpAppMarketId = null;

    // Detaching the listener keeps a later click from calling into the cleared activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
