package com.mx.cymerex.weight.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scroll position, so the web tabs can allow pull-to-refresh
 * only while the page is scrolled to the top.
 */
public class HpMyWebView extends WebView {

    private OnScrollListener onScrollListener;

    public HpMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        /**
         * @param scrollY the new vertical scroll position; 0 is the top of the page
         */
        void onScroll(int scrollY);
    }
}
