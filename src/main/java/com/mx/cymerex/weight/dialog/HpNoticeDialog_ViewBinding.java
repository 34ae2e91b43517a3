/*
 * Wires an HpNoticeDialog's three text views and its two button click handlers from a view tree,
 * and undoes that wiring in unbind. ButterKnife.bind(this, inflate) in the dialog's init reaches
 * the two-argument constructor with the inflated layout. The one-argument form searches the dialog
 * window's decor view instead.
 */
package com.mx.cymerex.weight.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpNoticeDialog_ViewBinding implements Unbinder {
  private HpNoticeDialog target;

  private View sureView;
  private View cancelView;

  @UiThread
  public HpNoticeDialog_ViewBinding(HpNoticeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HpNoticeDialog_ViewBinding(final HpNoticeDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the message
    // names the field.
    target.tvHpContent = Utils.findRequiredViewAsType(source, R.id.tv_hp_content, "field 'tvHpContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hp_sure, "field 'tvHpSure' and method 'onViewClicked'");
    target.tvHpSure = Utils.castView(view, R.id.tv_hp_sure, "field 'tvHpSure'", TextView.class);
    sureView = view;
    // Both buttons route to the same onViewClicked, which tells them apart by view id. The
    // debouncing listener drops repeat clicks that arrive in the same main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hp_cancel, "field 'tvHpCancel' and method 'onViewClicked'");
    target.tvHpCancel = Utils.castView(view, R.id.tv_hp_cancel, "field 'tvHpCancel'", TextView.class);
    cancelView = view;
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
    HpNoticeDialog target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpContent = null;
    target.tvHpSure = null;
    target.tvHpCancel = null;

    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
