package com.mx.cymerex.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Bottom sheet that shows the given view. The view is set as content here, in the constructor,
 * because every caller reads the view's layout params (a MarginLayoutParams once the view sits in
 * the window's content frame) right after construction, to stretch it to the screen width before
 * show(). The window has no title and no background of its own, and spans the full width, so the
 * view's own background and size are what the user sees.
 */
public class HpCustomerDialog extends Dialog {

    public HpCustomerDialog(Context context, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
