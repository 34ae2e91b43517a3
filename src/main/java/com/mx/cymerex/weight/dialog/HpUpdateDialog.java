/*
 * Shows an update prompt that lists the messages from an HpResUserInfo.Data, in a window 82% of
 * the screen wide and the full screen tall. The constructors only store the data. onCreate
 * inflates the layout, binds it with ButterKnife, sizes the window and fills the list. Tapping the
 * close icon cancels the dialog and tells the cancel listener. Tapping the hint view calls
 * ActivityUtils.openUpdatePage and tells the ok listener, without closing the dialog.
 */
package com.mx.cymerex.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mx.cymerex.R;
import com.mx.cymerex.adapter.HpUpdateListAdapter;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.telemetry.ActivityUtils;
import com.xjself.libs.listener.OnCancelClickListener;
import com.xjself.libs.listener.OnOkClickListener;

import java.util.ArrayList;
import java.util.List;

public class HpUpdateDialog extends Dialog {
    @BindView(R.id.iv_hp_close)
    ImageView ivHpClose;
    @BindView(R.id.recycler_hp_view)
    RecyclerView recyclerHpView;
    private Unbinder bind;
    private Context context;
    private OnCancelClickListener cancleClickInter;
    private OnOkClickListener okClickInter;
    /**
     * Starts as an empty list and is replaced by the data's message list, which may itself be
     * null.
     */
    private List<String> lists;
    /**
     * Null for the constructors that do not take it. In that case no messages are shown and the
     * close button stays visible.
     */
    private HpResUserInfo.Data data;

    public HpUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HpUpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected HpUpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public HpUpdateDialog(Context context, int theme,HpResUserInfo.Data data) {
        super(context, theme);
        this.context = context;
        this.data = data;
    }

    private void init() {
        View inflate = View.inflate(context, R.layout.dialog_hp_update, null);
        setContentView(inflate);
        //绑定控件
        bind = ButterKnife.bind(this, inflate);


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 x 2340 px screen gives a window 885 px wide (1080 * 0.82, truncated) and
        // 2340 px tall.
        lp.width = (int) (dm.widthPixels * 0.82);
        lp.height = dm.heightPixels;
        dialogWindow.setAttributes(lp);

        lists = new ArrayList<>();
        if (null!=data){
            lists = data.updateMsg;
            // Status 2 hides the close button and ignores outside taps, with or without update
            // messages. The back key is not changed here.
            if (data.updateStatus == 2){
                ivHpClose.setVisibility(View.GONE);
                setCanceledOnTouchOutside(false);
            }
        }
        // The layout manager is set before the early return below, so the RecyclerView always has
        // one even when no adapter is attached.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerHpView.setLayoutManager(manager);

        //没有更新内容时不设置适配器
        if (lists==null || lists.size() == 0 || lists.get(0).equals("null")){
            return;
        }
        HpUpdateListAdapter adapter = new HpUpdateListAdapter(context,lists);
        recyclerHpView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @OnClick({R.id.iv_hp_close, R.id.cd_hp_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hp_close:
                cancel();
                if (cancleClickInter != null) {
                    cancleClickInter.onCancelClick("");
                }
                break;
            case R.id.cd_hp_hint:
                // The dialog stays open after this tap, so each further tap repeats this call and
                // the ok callback.
                ActivityUtils.openUpdatePage(context);
                if (okClickInter != null) {
                    okClickInter.onOkClick("");
                }
                break;
        }
    }

    public void setCancleListener(OnCancelClickListener interFace) {
        this.cancleClickInter = interFace;
    }

    public void setOkListener(OnOkClickListener okInter) {
        this.okClickInter = okInter;
    }

    /**
     * The views stay bound, so close and update keep working; the constructor with a cancel
     * listener calls this before onCreate.
     */
    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }
}
