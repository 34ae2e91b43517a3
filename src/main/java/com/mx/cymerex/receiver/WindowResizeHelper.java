/*
 * Keeps an activity's root content view as tall as the window's visible area, so it shrinks while
 * the soft keyboard is up. After attach, addLayoutListener must be called once the activity's
 * content view is set. From then on, each layout pass resizes the view whenever the visible height
 * has changed.
 */
package com.mx.cymerex.receiver;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowResizeHelper {

    private Activity activity;

    /**
     * Overwritten on each attach call; the public constructor does not set it.
     */
    private static WindowResizeHelper instance;

    private View contentView;


    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int lastVisibleHeight;

    private FrameLayout.LayoutParams contentParams;


    public WindowResizeHelper(Activity activity) {
        this.activity = activity;
    }



    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public static WindowResizeHelper attach(Activity activity) {
        instance = new WindowResizeHelper(activity);
        return instance;
    }


    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;

            // With a root of 2000 pixels, a visible height of 1200 leaves 800, which is over 500,
            // so the height becomes 1200; a visible height of 1800 leaves 200 and restores 2000.
            if (heightDifference > rootViewHeight / 4) {
                // Keyboard visible
                contentParams.height = rootViewHeight - heightDifference;
            } else {
                // Keyboard hidden
                contentParams.height = rootViewHeight;
            }

            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public void addLayoutListener() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                }
        );
        // Set in the same main-thread call, before any layout pass can run the listener; the cast
        // holds because the child's parent is the content FrameLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
