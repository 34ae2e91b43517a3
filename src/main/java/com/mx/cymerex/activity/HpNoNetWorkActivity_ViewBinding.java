/*
 * Connects the retry view of HpNoNetWorkActivity to its onViewClicked handler with a debouncing
 * listener, and keeps the view so unbind can detach it. unbind clears that state and throws if it
 * is called again.
 */
package com.mx.cymerex.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpNoNetWorkActivity_ViewBinding implements Unbinder {
  private HpNoNetWorkActivity target;

  private View retryView;

  @UiThread
  public HpNoNetWorkActivity_ViewBinding(final HpNoNetWorkActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails if the layout has no tv_retry view.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
    retryView = view;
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
    HpNoNetWorkActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
