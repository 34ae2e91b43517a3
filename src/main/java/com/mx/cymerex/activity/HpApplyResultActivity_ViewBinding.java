package com.mx.cymerex.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

/**
 * ButterKnife binding. It finds views by R.id, stores them in the activity's fields, and wires the
 * three clickable views to onViewClicked.
 */
public class HpApplyResultActivity_ViewBinding implements Unbinder {
  private HpApplyResultActivity target;

  private View backView;

  private View loanNextView;

  private View resultNextView;

  @UiThread
  public HpApplyResultActivity_ViewBinding(final HpApplyResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvHpFirstResultText = Utils.findRequiredViewAsType(source, R.id.tv_hp_first_result_text, "field 'tvHpFirstResultText'", TextView.class);
    target.tvHpSecondResultText = Utils.findRequiredViewAsType(source, R.id.tv_hp_second_result_text, "field 'tvHpSecondResultText'", TextView.class);
    target.tvHpRejectText = Utils.findRequiredViewAsType(source, R.id.tv_hp_reject_text, "field 'tvHpRejectText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hp_loan_next, "field 'tvHpLoanNext' and method 'onViewClicked'");
    target.tvHpLoanNext = Utils.castView(view, R.id.tv_hp_loan_next, "field 'tvHpLoanNext'", TextView.class);
    loanNextView = view;
    // DebouncingOnClickListener accepts one click per frame across all such listeners, so a fast
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHpApplyContent = Utils.findRequiredViewAsType(source, R.id.ll_hp_apply_content, "field 'llHpApplyContent'", LinearLayout.class);
    target.llHpRejectContent = Utils.findRequiredViewAsType(source, R.id.ll_hp_reject_content, "field 'llHpRejectContent'", LinearLayout.class);
    target.tvHpApplyText = Utils.findRequiredViewAsType(source, R.id.tv_hp_apply_text, "field 'tvHpApplyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hp_result_next, "field 'tvHpResultNext' and method 'onViewClicked'");
    target.tvHpResultNext = Utils.castView(view, R.id.tv_hp_result_next, "field 'tvHpResultNext'", TextView.class);
    resultNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlHpResultContent = Utils.findRequiredViewAsType(source, R.id.rl_hp_result_content, "field 'rlHpResultContent'", RelativeLayout.class);
    target.tvHpTitle = Utils.findRequiredViewAsType(source, R.id.tv_hp_title, "field 'tvHpTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hp_base_back, "method 'onViewClicked'");
    // The back view has no activity field; it is kept here only so unbind can detach its listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Can run only once; a second call throws. Clears the fields and listeners so the views no
   * longer reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    HpApplyResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpFirstResultText = null;
    target.tvHpSecondResultText = null;
    target.tvHpRejectText = null;
    target.tvHpLoanNext = null;
    target.llHpApplyContent = null;
    target.llHpRejectContent = null;
    target.tvHpApplyText = null;
    target.tvHpResultNext = null;
    target.rlHpResultContent = null;
    target.tvHpTitle = null;

    loanNextView.setOnClickListener(null);
    loanNextView = null;
    resultNextView.setOnClickListener(null);
    resultNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
