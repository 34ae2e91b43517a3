/*
 * Connects the questionnaire activity to its layout. The constructor looks up each required view
 * under source and stores it in the activity's fields. Taps on six text views and on the title
 * back arrow all go to the one onViewClicked(View), so the tapped view is the only thing that
 * tells them apart. Each click passes through Butter Knife's debouncing listener, which drops a
 * repeat tap that comes in quick succession. unbind reverses this work once: it clears the
 * activity fields and detaches every listener, and a second call throws.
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

public class HpQuestionnaireActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null here means the bindings were already cleared.
   */
  private HpQuestionnaireActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners. iv_title_back gets no field
   * on the activity.
   */
  private View viewNext;

  private View viewIsDueday;

  private View viewLongDueDays;

  private View viewLoanTime;

  private View viewBack;

  private View viewRepayProduct;

  private View viewTotalRepayMoney;

  @UiThread
  public HpQuestionnaireActivity_ViewBinding(final HpQuestionnaireActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that findRequiredView throws when
    // the ID is absent from source, naming both the field and the click method that need the view.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    // castView checks that the found view is a TextView, so a layout that reuses tv_next for
    // another widget fails here instead of at first use.
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to the same method with the tapped view, so
        // a new clickable view needs nothing more here than another block of this shape.
        target.onViewClicked(v);
      }
    });
    // This title view is bound for display only and gets no listener, so unbind just clears its
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_content_middle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_is_dueday, "field 'tvIsDueday' and method 'onViewClicked'");
    target.tvIsDueday = Utils.castView(view, R.id.tv_is_dueday, "field 'tvIsDueday'", TextView.class);
    viewIsDueday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_long_due_days, "field 'tvLongDueDays' and method 'onViewClicked'");
    target.tvLongDueDays = Utils.castView(view, R.id.tv_long_due_days, "field 'tvLongDueDays'", TextView.class);
    viewLongDueDays = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loan_time, "field 'tvLoanTime' and method 'onViewClicked'");
    target.tvLoanTime = Utils.castView(view, R.id.tv_loan_time, "field 'tvLoanTime'", TextView.class);
    viewLoanTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repay_product, "field 'tvRepayProduct' and method 'onViewClicked'");
    target.tvRepayProduct = Utils.castView(view, R.id.tv_repay_product, "field 'tvRepayProduct'", TextView.class);
    viewRepayProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total_repay_money, "field 'tvTotalRepayMoney' and method 'onViewClicked'");
    target.tvTotalRepayMoney = Utils.castView(view, R.id.tv_total_repay_money, "field 'tvTotalRepayMoney'", TextView.class);
    viewTotalRepayMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both containers are bound without listeners, so unbind only clears their fields.
    target.llQuestionSecond = Utils.findRequiredViewAsType(source, R.id.ll_question_second, "field 'llQuestionSecond'", LinearLayout.class);
    target.llHpAll = Utils.findRequiredViewAsType(source, R.id.ll_hp_questionnaire_all, "field 'llHpAll'", LinearLayout.class);
    // If iv_title_back is missing from the layout, construction fails here after all the earlier
    // fields were already set on the activity.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    viewBack = view;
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
    // Copying to a local and clearing this.target first means a second unbind hits the null check
    // and throws instead of clearing fields twice.
    HpQuestionnaireActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any code in the activity that reads these view fields sees null.
    target.tvNext = null;
    target.tvTitle = null;
    target.tvIsDueday = null;
    target.tvLongDueDays = null;
    target.tvLoanTime = null;
    target.tvRepayProduct = null;
    target.tvTotalRepayMoney = null;
    target.llQuestionSecond = null;
    target.llHpAll = null;

    // Listeners are detached before the references are dropped because each anonymous listener
    // captures the activity as target.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewIsDueday.setOnClickListener(null);
    viewIsDueday = null;
    viewLongDueDays.setOnClickListener(null);
    viewLongDueDays = null;
    viewLoanTime.setOnClickListener(null);
    viewLoanTime = null;
    viewRepayProduct.setOnClickListener(null);
    viewRepayProduct = null;
    viewTotalRepayMoney.setOnClickListener(null);
    viewTotalRepayMoney = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
