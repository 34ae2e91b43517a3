/*
 * Binds HpMeActivity's title, phone, name and content views with ButterKnife and sends clicks on
 * the back view to onViewClicked. unbind clears those fields and the listener, and throws
 * IllegalStateException if called twice.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpMeActivity_ViewBinding implements Unbinder {
  private HpMeActivity target;

  /**
   * The back view has no field in the activity; it is kept here only so that unbind can clear its
   * listener.
   */
  private View ivTransBackView;

  @UiThread
  public HpMeActivity_ViewBinding(final HpMeActivity target, View source) {
    this.target = target;

    View view;
    target.tvHpTitle = Utils.findRequiredViewAsType(source, R.id.tv_hp_title, "field 'tvHpTitle'", TextView.class);
    target.tvHpPhone = Utils.findRequiredViewAsType(source, R.id.tv_hp_phone, "field 'tvHpPhone'", TextView.class);
    target.tvHpName = Utils.findRequiredViewAsType(source, R.id.tv_hp_name, "field 'tvHpName'", TextView.class);
    target.rlHpContent = Utils.findRequiredViewAsType(source, R.id.rl_hp_content, "field 'rlHpContent'", RelativeLayout.class);
    // The description names only the method, because no field is bound to this view.
    view = Utils.findRequiredView(source, R.id.iv_trans_back, "method 'onViewClicked'");
    ivTransBackView = view;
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
    HpMeActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpTitle = null;
    target.tvHpPhone = null;
    target.tvHpName = null;
    target.rlHpContent = null;

    ivTransBackView.setOnClickListener(null);
    ivTransBackView = null;
  }
}
