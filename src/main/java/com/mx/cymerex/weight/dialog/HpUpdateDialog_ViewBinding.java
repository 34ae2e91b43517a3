/*
 * Wires an HpUpdateDialog's list and close-icon fields and the click handlers for the close icon
 * and the hint view, and clears them again in unbind. The dialog's init reaches the two-argument
 * constructor through ButterKnife.bind with its inflated layout.
 */
package com.mx.cymerex.weight.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpUpdateDialog_ViewBinding implements Unbinder {
  private HpUpdateDialog target;

  private View closeView;
  private View clickView;

  @UiThread
  public HpUpdateDialog_ViewBinding(HpUpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HpUpdateDialog_ViewBinding(final HpUpdateDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerHpView = Utils.findRequiredViewAsType(source, R.id.recycler_hp_view, "field 'recyclerHpView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_hp_close, "field 'ivHpClose' and method 'onViewClicked'");
    target.ivHpClose = Utils.castView(view, R.id.iv_hp_close, "field 'ivHpClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hint view is only a click target, so it gets no field. A missing id still throws, and
    // the message names the method.
    view = Utils.findRequiredView(source, R.id.cd_hp_hint, "method 'onViewClicked'");
    clickView = view;
    // As with the close icon, clicks are debounced, and the dialog's onViewClicked picks the
    // action by view id.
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
    HpUpdateDialog target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerHpView = null;
    target.ivHpClose = null;

    closeView.setOnClickListener(null);
    closeView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
