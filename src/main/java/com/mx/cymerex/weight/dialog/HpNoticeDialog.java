/*
 * Shows a notice dialog with a message and two buttons, 75% of the screen wide. The constructors
 * only store the message and the optional button labels. onCreate then inflates the layout, binds
 * the views with ButterKnife and fills them in. Each button click cancels the dialog. It then
 * reports to the ok or cancel listener set through the two setters, depending on which labels were
 * given.
 */
package com.mx.cymerex.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mx.cymerex.R;
import com.xjself.libs.listener.OnCancelClickListener;
import com.xjself.libs.listener.OnOkClickListener;

public class HpNoticeDialog extends Dialog {
    @BindView(R.id.tv_hp_content)
    TextView tvHpContent;
    @BindView(R.id.tv_hp_sure)
    TextView tvHpSure;
    @BindView(R.id.tv_hp_cancel)
    TextView tvHpCancel;
    /**
     * Both listeners are optional and null-checked at click time, and each is called with an empty
     * string.
     */
    private OnCancelClickListener cancleClickInter;
    private OnOkClickListener okClickInter;
    private Unbinder bind;
    private String content;
    /**
     * Null or empty labels keep the layout's own text, and they also change which listener each
     * button reports to.
     */
    private String leftText;
    private String rightText;

    private Context context;

    public HpNoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HpNoticeDialog(Context context, int theme,String content,String leftText,String rightText) {
        super(context, theme);
        this.context = context;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    protected HpNoticeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public HpNoticeDialog(Context context, int theme,String content) {
        super(context, theme);
        this.context = context;
        this.content = content;
    }

    /**
     * Called once from onCreate. The layout must be set and bound before the text views are used,
     * because the fields stay null until ButterKnife fills them.
     */
    private void init() {
        View inflate = View.inflate(context, R.layout.dialog_hp_notice, null);
        setContentView(inflate);
        //绑定控件
        bind = ButterKnife.bind(this, inflate);
        //设置内容
        tvHpContent.setText(content);
        if (!TextUtils.isEmpty(leftText)){
            tvHpSure.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)){
            tvHpCancel.setText(rightText);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is truncated to whole pixels: a 1080 px wide screen gives 810 px. The height
        // is not changed.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @OnClick({R.id.tv_hp_sure, R.id.tv_hp_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hp_sure:
                // Both buttons close the dialog through cancel() before notifying, so a Dialog
                // OnCancelListener is triggered as well.
                cancel();
                // The left button reports OK only when neither label was given. With labels "Yes"
                // and null, it just closes the dialog.
                if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)){
                    if (okClickInter!=null){
                        okClickInter.onOkClick("");
                    }
                }
                break;
            case R.id.tv_hp_cancel:
                cancel();
                // With custom labels, the right button confirms. Otherwise it cancels, and the cancel
                // listener is told.
                if (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)){
                    if (cancleClickInter != null) {
                        cancleClickInter.onCancelClick("");
                    }
                    return;
                }
                if (okClickInter!=null){
                    okClickInter.onOkClick("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The listener is read only when a button is clicked, so it may be set before or after show().
     */
    public void setCancleListener(OnCancelClickListener interFace) {
        this.cancleClickInter = interFace;
    }

    public void setOkListener(OnOkClickListener okInter) {
        this.okClickInter = okInter;
    }

    /**
     * The views stay bound, so the buttons keep working; the constructor with a cancel listener
     * calls this before onCreate.
     */
    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }
}
