/*
 * Connects HpIntimityActivity to its layout for ButterKnife. The constructor finds the agree
 * button, the notice text and the check icon by id and assigns them to the activity's fields. It
 * also routes clicks on the agree button and on the checkbox row to onViewClicked. unbind reverses
 * all of this; the two stored view references exist so their listeners can be removed there.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpIntimityActivity_ViewBinding implements Unbinder {
  private HpIntimityActivity target;

  private View viewIntimityAgree;

  private View viewPriAgree;

  @UiThread
  public HpIntimityActivity_ViewBinding(HpIntimityActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_hp_intimity_agree, "field 'tvHpIntimityAgree' and method 'onViewClicked'");
    target.tvHpIntimityAgree = Utils.castView(view, R.id.tv_hp_intimity_agree, "field 'tvHpIntimityAgree'", TextView.class);
    viewIntimityAgree = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHpPriAgreeText = Utils.findRequiredViewAsType(source, R.id.tv_hp_pri_agree_text, "field 'tvHpPriAgreeText'", TextView.class);
    target.ivHpPriAgreeImg = Utils.findRequiredViewAsType(source, R.id.iv_hp_pri_agree_img, "field 'ivHpPriAgreeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_hp_pri_agree, "method 'onViewClicked'");
    viewPriAgree = view;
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
    HpIntimityActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpIntimityAgree = null;
    target.tvHpPriAgreeText = null;
    target.ivHpPriAgreeImg = null;

    viewIntimityAgree.setOnClickListener(null);
    viewIntimityAgree = null;
    viewPriAgree.setOnClickListener(null);
    viewPriAgree = null;
  }
}
