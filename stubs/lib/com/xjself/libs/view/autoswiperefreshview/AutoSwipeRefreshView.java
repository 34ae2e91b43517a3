// Stand-in for the com.xjself.libs utility library (not served by any registry): a SwipeRefreshLayout that
// can start a refresh from code.
package com.xjself.libs.view.autoswiperefreshview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AutoSwipeRefreshView extends SwipeRefreshLayout {
    private OnRefreshListener refreshListener;

    public AutoSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        refreshListener = listener;
    }

    /** Shows the spinner and runs the refresh listener, as a pull by the user would. */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
