/*
 * A dialog that advertises up to two extra loan products taken from an HpLoanPageAdsInfo. onCreate
 * calls init, which inflates the layout and sizes the window. init then fills the title and
 * description from the amount and the first two ad entries, and wires every click to onClick.
 * Tapping an entry's row or button opens that entry's download URL through ActivityUtils.openUrl
 * and closes the dialog; the close icon only cancels.
 */
package com.mx.cymerex.weight.dialog;

import com.bumptech.glide.Glide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.cymerex.R;
import com.mx.cymerex.bean.response.HpAdsDetailInfo;
import com.mx.cymerex.bean.response.HpLoanPageAdsInfo;
import com.mx.cymerex.telemetry.ActivityUtils;
import com.xjself.libs.listener.CancelClickListener;
import com.xjself.libs.listener.OkClickListener;

import java.util.List;

public class DinAdsDialog extends Dialog implements View.OnClickListener {
    private OkClickListener okClickInter;
    private CancelClickListener cancleClickInter;
    /**
     * Kept from the constructor and used for inflation, resources, Glide and opening URLs.
     */
    private Context context;
    /**
     * Filled in init, so it stays null until the dialog is first created, and it also stays null
     * whenever loanPageAdsRes is null.
     */
    private List<HpAdsDetailInfo> adsDetailList;
    /**
     * Only the three-argument constructor sets this. With the other constructors, init leaves the
     * layout's own texts and images, and no entry can be opened.
     */
    private HpLoanPageAdsInfo loanPageAdsRes;



    public DinAdsDialog(Context context) {
        super(context);
        this.context = context;
    }
    public DinAdsDialog(Context context, int themeResId,HpLoanPageAdsInfo loanPageAdsRes) {
        super(context, themeResId);
        this.context = context;
        this.loanPageAdsRes=loanPageAdsRes;
    }
    private void init() {
        View view = View.inflate(context, R.layout.dialog_ads_layout, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        //设置宽度
        lp.width = (int) (d.widthPixels * 0.9);
        lp.height = d.heightPixels;
        dialogWindow.setAttributes(lp);

        view.findViewById(R.id.colse_ads).setOnClickListener(this);

        TextView tvAdsTitle = view.findViewById(R.id.tv_ads_title);
        TextView tvAdsDis = view.findViewById(R.id.tv_ads_dis);

        ImageView ivAds1 = view.findViewById(R.id.iv_icon_1);
        TextView tvAdsName1 = view.findViewById(R.id.tv_ads_name_1);
        TextView tvAdsDesc1 = view.findViewById(R.id.tv_ads_desc_1);

        ImageView ivAds2 = view.findViewById(R.id.iv_icon_2);
        TextView tvAdsName2 = view.findViewById(R.id.tv_ads_name_2);
        TextView tvAdsDesc2 = view.findViewById(R.id.tv_ads_desc_2);

        view.findViewById(R.id.event_ads_1).setOnClickListener(this);
        view.findViewById(R.id.bt_ads_1).setOnClickListener(this);
        view.findViewById(R.id.event_ads_2).setOnClickListener(this);
        view.findViewById(R.id.bt_ads_2).setOnClickListener(this);


        if(this.loanPageAdsRes!=null){
            // The amount goes into the title and the description as returned, with no formatting.
            tvAdsTitle.setText("Adicional de " + this.loanPageAdsRes.getAmount());
            tvAdsDis.setText("Obtenga un pr\u00e9stamo adicional de hasta " + this.loanPageAdsRes.getAmount() + " pesos con 100% de aprobaci\u00f3n");

            this.adsDetailList = this.loanPageAdsRes.getAdsDetailList();
            // With one entry, only the first slot is filled and the second keeps its layout
            // defaults; entries beyond the second are not shown.
            if (this.adsDetailList != null && this.adsDetailList.size() > 0) {
                HpAdsDetailInfo adsDetailInfo1 = this.adsDetailList.get(0);
                tvAdsName1.setText(adsDetailInfo1.getProductName());
                tvAdsDesc1.setText(adsDetailInfo1.getDesc());
                Glide.with(context).load(adsDetailInfo1.getIconUrl()).into(ivAds1);

                if (this.adsDetailList.size() > 1) {
                    HpAdsDetailInfo adsDetailInfo2 = this.adsDetailList.get(1);
                    tvAdsName2.setText(adsDetailInfo2.getProductName());
                    tvAdsDesc2.setText(adsDetailInfo2.getDesc());
                    Glide.with(context).load(adsDetailInfo2.getIconUrl()).into(ivAds2);
                }
            }
        }



    }

    /**
     * Index 0 opens the first entry and index 1 the second, if present; any other index, or an
     * empty or null list, does nothing.
     */
    private void jumpAds(int index) {
        if (adsDetailList != null && adsDetailList.size() > 0) {
            if (index == 0) {
                HpAdsDetailInfo adsDetailInfo = adsDetailList.get(0);
                ActivityUtils.openUrl(context, adsDetailInfo.getDownUrl());
            } else if (index == 1 && adsDetailList.size() > 1) {
                HpAdsDetailInfo adsDetailInfo = adsDetailList.get(1);
                ActivityUtils.openUrl(context, adsDetailInfo.getDownUrl());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.colse_ads) {
            cancel();
        } else if (v.getId() == R.id.event_ads_1||v.getId()==R.id.bt_ads_1) {
            jumpAds(0);
            cancel();
        } else if (v.getId() == R.id.bt_ads_2 || v.getId() == R.id.event_ads_2) {
            jumpAds(1);
            cancel();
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
     * Like the one-argument constructor, this leaves loanPageAdsRes null.
     */
    public DinAdsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }
    /**
     * The cancelable flag and cancel listener go to Dialog; loanPageAdsRes stays null here as
     * well.
     */
    protected DinAdsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
}
