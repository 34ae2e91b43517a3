/*
 * Fills the fragment's three view fields from the inflated layout and clears them on unbind. The
 * constructor looks up each view by id and expected type, and fails if one is missing.
 */
package com.mx.cymerex.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mx.cymerex.R;
import com.mx.cymerex.weight.webview.HpMyWebView;

public class HpOrderFragment_ViewBinding implements Unbinder {
  private HpOrderFragment target;

  @UiThread
  public HpOrderFragment_ViewBinding(HpOrderFragment target, View source) {
    this.target = target;

    target.webHpView = Utils.findRequiredViewAsType(source, R.id.web_hpView, "field 'webHpView'", HpMyWebView.class);
    target.pbHpProgress = Utils.findRequiredViewAsType(source, R.id.progressBar_hp, "field 'pbHpProgress'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HpOrderFragment target = this.target;
    // target is set to null by the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.webHpView = null;
    target.pbHpProgress = null;
    target.swipeRefreshLayout = null;
  }
}
