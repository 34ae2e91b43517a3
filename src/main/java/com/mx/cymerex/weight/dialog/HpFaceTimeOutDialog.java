/*
 * A two-button message dialog whose left label, right label and body text come from the
 * five-argument constructor. onCreate runs init, which sizes the window, fills the three texts and
 * makes both labels clickable. Tapping a label closes the dialog and then calls the matching
 * optional listener.
 */
package com.mx.cymerex.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mx.cymerex.R;
import com.xjself.libs.listener.CancelClickListener;
import com.xjself.libs.listener.OkClickListener;

public class HpFaceTimeOutDialog extends Dialog implements View.OnClickListener {
    private OkClickListener okClickInter;
    private CancelClickListener cancleClickInter;
    private Context context;
    private String leftText;
    private String rightText;
    private String contentText;
    /**
     * Leaves all three texts null, so init shows them as empty.
     */
    public HpFaceTimeOutDialog(Context context) {
        super(context);
        this.context = context;
    }



    public HpFaceTimeOutDialog(Context context, int themeResId, String leftText, String rightText, String contentText) {
        super(context, themeResId);
        this.context = context;
        this.leftText = leftText;
        this.rightText = rightText;
        this.contentText=contentText;
    }

    private void init() {
        View view = View.inflate(context, R.layout.dialog_faceverify_timeout, null);
        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a screen 1080 pixels wide this gives 842 after truncation; the height is not changed
        // here.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.78);
        window.setAttributes(lp);
        TextView leftTv=view.findViewById(R.id.tv_cancle);
        leftTv.setText(leftText);
        leftTv.setOnClickListener(this);
        TextView rightTv=view.findViewById(R.id.tv_ok);
        rightTv.setText(rightText);
        rightTv.setOnClickListener(this);

        TextView contentTv=view.findViewById(R.id.tv_content);
        contentTv.setText(contentText);


        // Only outside taps are blocked; the back key still cancels the dialog without calling
        // either listener.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
     // tv_ok maps to the ok listener and tv_cancle to the cancel listener, each called after
     // cancel.
     if (v.getId()==R.id.tv_ok){
         cancel();
         if (okClickInter != null) {
             // The ok listener always receives an empty string.
             okClickInter.onOk("");
         }
     }else if (v.getId()==R.id.tv_cancle){
         cancel();
         if (cancleClickInter != null) {
             cancleClickInter.onCancel();
         }
     }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOkListener(OkClickListener okListener) {
        okClickInter = okListener;
    }

    public void setCancleListener(CancelClickListener cancleListener) {
        cancleClickInter = cancleListener;
    }

    /**
     * Passes the cancelable flag and cancel listener to Dialog; the three texts stay null, as with
     * the one-argument constructor.
     */
    protected HpFaceTimeOutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
}
