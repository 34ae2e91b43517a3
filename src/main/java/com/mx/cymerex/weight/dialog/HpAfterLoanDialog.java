/*
 * A bottom-anchored, full-screen dialog announcing a number of automatic loans and a flash sale
 * for the app. onCreate runs init, which fills the texts, wires the two buttons and sizes the
 * window. Each button closes the dialog and then calls its optional listener.
 */
package com.mx.cymerex.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mx.cymerex.R;
import com.xjself.libs.listener.CancelClickListener;
import com.xjself.libs.listener.OkClickListener;

public class HpAfterLoanDialog extends Dialog implements View.OnClickListener {
    private OkClickListener okClickInter;
    private CancelClickListener cancleClickInter;
    private Context context;
    /**
     * When this is null or empty, the count text keeps the layout's default.
     */
    private String autoLoanCnt;

    public HpAfterLoanDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HpAfterLoanDialog(Context context, int themeResId, String autoLoanCnt) {
        super(context, themeResId);
        this.context = context;
        this.autoLoanCnt = autoLoanCnt;
    }

    private void init() {
        View view = View.inflate(context, R.layout.dialog_after_loan_layout, null);
        setContentView(view);
        TextView autoLoanCntTv = view.findViewById(R.id.tv_more_product);
        if (!TextUtils.isEmpty(autoLoanCnt)) {
            // For a count of "3" this shows "3 préstamos automáticos".
            autoLoanCntTv.setText(autoLoanCnt + " préstamos automáticos");
        }
        TextView flashSaleTv = view.findViewById(R.id.tv_flash_sale);
        flashSaleTv.setText("Una venta flash de App afiliada — " + context.getString(R.string.app_name));
        view.findViewById(R.id.bt_after_loan).setOnClickListener(this);
        view.findViewById(R.id.colse_ads).setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width and height are the full screen size in pixels; with bottom gravity, the window
        // animates using share_dialog_anim.
        lp.width = displayMetrics.widthPixels * 1;
        lp.height = displayMetrics.heightPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.share_dialog_anim);
        dialogWindow.setAttributes(lp);
        // Outside taps do not dismiss it, but the back key still cancels it, and that path calls
        // neither listener.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_after_loan) {
            // cancel runs before the listener, so the listener sees the dialog already closing.
            cancel();
            if (okClickInter != null) {
                // The ok listener always receives an empty string.
                okClickInter.onOk("");
            }
        } else if (v.getId() == R.id.colse_ads) {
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
}
