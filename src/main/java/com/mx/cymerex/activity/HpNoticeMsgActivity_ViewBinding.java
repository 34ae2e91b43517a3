/*
 * Connects HpNoticeMsgActivity's four annotated fields to their views and its back arrow to
 * onViewClicked through a debouncing listener. The back view is kept here so unbind can detach its
 * listener. unbind nulls the activity fields and throws on a second call.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpNoticeMsgActivity_ViewBinding implements Unbinder {
  private HpNoticeMsgActivity target;

  private View backView;

  @UiThread
  public HpNoticeMsgActivity_ViewBinding(final HpNoticeMsgActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or the view has a different type than
    // the field.
    target.tvHpTitle = Utils.findRequiredViewAsType(source, R.id.tv_hp_title, "field 'tvHpTitle'", TextView.class);
    target.recyclerHpView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerHpView'", RecyclerView.class);
    target.swipeHpRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeHpRefreshLayout'", SwipeRefreshLayout.class);
    target.llHpOnContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llHpOnContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the debounced click to the activity, which checks the id and finishes.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HpNoticeMsgActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The fields are cleared so the activity no longer refers to views after unbinding.
    target.tvHpTitle = null;
    target.recyclerHpView = null;
    target.swipeHpRefreshLayout = null;
    target.llHpOnContent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
