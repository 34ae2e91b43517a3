/*
 * Binds the fragment's three view fields to views looked up by id in the inflated layout, and
 * clears them again on unbind. The binding holds its target until unbind, which can run only once.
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

public class HpActiveFragment_ViewBinding implements Unbinder {
    private HpActiveFragment target;

    @UiThread
    public HpActiveFragment_ViewBinding(HpActiveFragment target, View source) {
        this.target = target;

        // Throws if a view is missing from the layout or has the wrong type, and the field name
        // appears in the message.
        target.webHpView = Utils.findRequiredViewAsType(source, R.id.web_hp_view, "field 'webHpView'", HpMyWebView.class);
        target.pbHpProgress = Utils.findRequiredViewAsType(source, R.id.pb_hp_progress, "field 'pbHpProgress'", ProgressBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HpActiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later unbind call fails at the check above.
        this.target = null;

        target.webHpView = null;
        target.pbHpProgress = null;
        target.swipeRefreshLayout = null;
    }
}
