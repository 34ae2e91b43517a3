/*
 * Connects HpLoadAnimActivity to its layout for ButterKnife. The constructor finds the score,
 * title and notice TextViews by id and assigns them to the activity's fields, failing with the
 * given description when one is missing. unbind sets those fields back to null and throws if
 * called a second time.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpLoadAnimActivity_ViewBinding implements Unbinder {
  private HpLoadAnimActivity target;

  @UiThread
  public HpLoadAnimActivity_ViewBinding(HpLoadAnimActivity target, View source) {
    this.target = target;

    target.tvHpScore = Utils.findRequiredViewAsType(source, R.id.tv_hp_score, "field 'tvHpScore'", TextView.class);
    target.tvHpTitle = Utils.findRequiredViewAsType(source, R.id.tv_hp_title, "field 'tvHpTitle'", TextView.class);
    target.tvHpTopNotice = Utils.findRequiredViewAsType(source, R.id.tv_hp_top_notice, "field 'tvHpTopNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HpLoadAnimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpScore = null;
    target.tvHpTitle = null;
    target.tvHpTopNotice = null;
  }
}
