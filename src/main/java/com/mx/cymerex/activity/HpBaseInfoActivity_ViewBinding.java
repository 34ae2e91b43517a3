/*
 * Connects HpBaseInfoActivity to its layout: the constructor looks up the next text view and three
 * edit text fields under the source view, stores them in the activity's fields, and sends clicks
 * on the next and back views to the activity's onViewClicked through debouncing listeners. unbind
 * undoes this: it drops the target reference first, nulls the four fields, then detaches both
 * click listeners. The constructor needs the layout holding these ids to be in place, and unbind
 * may run only once per binding.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpBaseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there makes a second unbind fail.
   */
  private HpBaseInfoActivity target;

  /**
   * The back view has no field on the activity, so this reference exists only so unbind can remove
   * its listener.
   */
  private View viewBack;

  private View viewNext;

  @UiThread
  public HpBaseInfoActivity_ViewBinding(final HpBaseInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names what was expected
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_hp_base_next, "field 'tvHpBaseNext' and method 'onViewClicked'");
    target.tvHpBaseNext = Utils.castView(view, R.id.tv_hp_base_next, "field 'tvHpBaseNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etHpFullName = Utils.findRequiredViewAsType(source, R.id.et_hp_full_name, "field 'etHpFullName'", EditText.class);
    target.etHpCurrentCity = Utils.findRequiredViewAsType(source, R.id.et_hp_current_city, "field 'etHpCurrentCity'", EditText.class);
    target.etHpEmailId = Utils.findRequiredViewAsType(source, R.id.et_hp_email_id, "field 'etHpEmailId'", EditText.class);
    // This description mentions only the method because the back view is clicked through but never
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_hp_back, "method 'onViewClicked'");
    viewBack = view;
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
    HpBaseInfoActivity target = this.target;
    // Reading and clearing target before anything else makes a repeated unbind throw instead of
    // touching already-nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHpBaseNext = null;
    target.etHpFullName = null;
    target.etHpCurrentCity = null;
    target.etHpEmailId = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
