/*
 * Connects HpIneActivity's annotated fields to views found under a source root and routes clicks
 * on four views to its onViewClicked. Three click views also fill a field; the back icon is kept
 * for its click only, and the seven other views are field-only. unbind clears the fields and
 * listeners and can run only once.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

/**
 * Holds the target and the clickable views so unbind can clear exactly what the constructor set.
 */
public class HpIneActivity_ViewBinding implements Unbinder {
  private HpIneActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the target's fields
   * are already null.
   */
  private View viewTvHpNext;

  private View viewIvHpFrontBg;

  private View viewIvHpFrontRetake;

  private View viewIvBack;

  @UiThread
  public HpIneActivity_ViewBinding(final HpIneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text passed is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_hp_next, "field 'tvHpNext' and method 'onViewClicked'");
    target.tvHpNext = Utils.castView(view, R.id.tv_hp_next, "field 'tvHpNext'", TextView.class);
    viewTvHpNext = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hp_front_bg, "field 'ivHpFrontBg' and method 'onViewClicked'");
    target.ivHpFrontBg = Utils.castView(view, R.id.iv_hp_front_bg, "field 'ivHpFrontBg'", ImageView.class);
    viewIvHpFrontBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hp_front_retake, "field 'ivHpFrontRetake' and method 'onViewClicked'");
    target.ivHpFrontRetake = Utils.castView(view, R.id.iv_hp_front_retake, "field 'ivHpFrontRetake'", ImageView.class);
    viewIvHpFrontRetake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etHpCardNo = Utils.findRequiredViewAsType(source, R.id.et_hp_card_no, "field 'etHpCardNo'", EditText.class);
    target.llHpIneContent = Utils.findRequiredViewAsType(source, R.id.ll_hp_ine_content, "field 'llHpIneContent'", LinearLayout.class);
    target.llHpAll = Utils.findRequiredViewAsType(source, R.id.ll_hp_all, "field 'llHpAll'", LinearLayout.class);
    target.llHpNoticeContent = Utils.findRequiredViewAsType(source, R.id.ll_hp_notice_content, "field 'llHpNoticeContent'", LinearLayout.class);
    target.tlHpTopNotice = Utils.findRequiredViewAsType(source, R.id.tl_hp_top_notice, "field 'tlHpTopNotice'", TextView.class);
    target.llHpCurpNotice = Utils.findRequiredViewAsType(source, R.id.ll_hp_curp_notice, "field 'llHpCurpNotice'", LinearLayout.class);
    target.tvHpCurpNotice = Utils.findRequiredViewAsType(source, R.id.tv_hp_curp_notice, "field 'tvHpCurpNotice'", TextView.class);
    // The back icon has no field on the activity; it is bound only to forward its click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    HpIneActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpNext = null;
    target.ivHpFrontBg = null;
    target.ivHpFrontRetake = null;
    target.etHpCardNo = null;
    target.llHpIneContent = null;
    target.llHpAll = null;
    target.llHpNoticeContent = null;
    target.tlHpTopNotice = null;
    target.llHpCurpNotice = null;
    target.tvHpCurpNotice = null;

    // Removing the listeners means the views no longer hold listeners that point back to the
    // activity.
    viewTvHpNext.setOnClickListener(null);
    viewTvHpNext = null;
    viewIvHpFrontBg.setOnClickListener(null);
    viewIvHpFrontBg = null;
    viewIvHpFrontRetake.setOnClickListener(null);
    viewIvHpFrontRetake = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
