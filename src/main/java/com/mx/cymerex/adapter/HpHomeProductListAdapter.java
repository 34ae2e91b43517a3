/*
 * RecyclerView adapter for the home screen's product cards. Each bind resets a card to its default
 * look, then picks a layout from the product's status and orderStatus: an apply button, a
 * rejection or unlock hint, an owed-amount panel with warnings and payment channels, or an
 * approval panel. Taps on the card's controls go to the single OnProductActionListener method with
 * an action string. That string is the orderStatus itself or a fixed tag such as "repay",
 * "verMas", "Parcialmente" or "SpeOxxo". The chosen payment channel lives in the check flags of
 * HpPersonInfo items, which a nested HpPayChannelListAdapter's click handler sets and
 * onPayChannelClick reads back. toggleAgree and updateData change state and then rebind every row.
 */
package com.mx.cymerex.adapter;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.cymerex.R;
import com.mx.cymerex.bean.HpBankListInfo;
import com.mx.cymerex.bean.HpPersonInfo;
import com.mx.cymerex.telemetry.DensityUtil;
import com.xjself.libs.utils.ToastUtils;
import com.xjself.libs.view.circleimageview.BordCircleImageView;

import java.util.List;

public class HpHomeProductListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference. Binds and clicks write to its items through setters (setAgree,
     * setChannelCode), so the caller's objects change as well.
     */
    private List<HpBankListInfo.DataBean> productList;
    private boolean withCardMargins;
    private boolean highlightFirst;

    /**
     * withCardMargins gives each card side and bottom margins. highlightFirst shows the badge on
     * position 0.
     */
    public HpHomeProductListAdapter(Context context, List<HpBankListInfo.DataBean> productList, boolean withCardMargins, boolean highlightFirst) {
        this.context = context;
        this.productList = productList;
        this.withCardMargins = withCardMargins;
        this.highlightFirst = highlightFirst;
    }

    /**
     * action names the tapped control: the orderStatus for the status button, or "repay",
     * "agreeText", "afterApplyNow", "verMas", "Parcialmente" or "SpeOxxo".
     */
    public interface OnProductActionListener {
        void onItemClick(HpBankListInfo.DataBean product, String action, int position);
    }

    private OnProductActionListener listener;

    public void setOnProductActionListener(OnProductActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HpBankListInfo.DataBean product = productList.get(position);
        ProductViewHolder vh = (ProductViewHolder) holder;

        // The name and icon go into the views of every panel up front, so whichever panel the
        // status branch below shows already carries them.
        vh.tvProductName.setText(product.getProductName());
        vh.tvProductSub.setText(product.getProductName());
        vh.tvProductSub2.setText(product.getProductName());
        Glide.with(context).load(product.getIcon()).into(vh.ivIcon);
        Glide.with(context).load(product.getIcon()).into(vh.ivAvatar);
        Glide.with(context).load(product.getIcon()).into(vh.ivAvatarSub);

        // The rate is shown as given with a percent sign added; a rate of 0.5 shows "Rate Diario
        // 0.5%".
        vh.tvRate.setText("Rate Diario " + product.getDailyInterestRate() + "%");
        vh.tvRateSub.setText("Rate Diario " + product.getDailyInterestRate() + "%");

        // The limit comes from the position alone, not from the product: 60,000 on the first card
        // and 20,000 on every other card.
        if (position == 0) {
            vh.tvLimit.setText("60,000");
        } else if (position == 1) {
            vh.tvLimit.setText("20,000");
        } else {
            vh.tvLimit.setText("20,000");
        }

        // First card agreement
        String autoLoanCheckStatus = product.getAutoLoanCheckStatus();
        // The agreement row appears only on the first card when autoLoanCheckStatus is "Y".
        if (position == 0 && "Y".equals(autoLoanCheckStatus)) {
            vh.layoutAgree.setVisibility(View.VISIBLE);
            // The icon follows the product's agree flag, which toggleAgree flips before rebinding.
            if (product.isAgree()) {
                vh.ivAgreeCheck.setImageResource(R.mipmap.hp_home_img_xuanzhong);
            } else {
                vh.ivAgreeCheck.setImageResource(R.mipmap.hp_home_img_bukexuan);
            }
            vh.layoutAgreeClick.setOnClickListener(v -> toggleAgree(product, v));
            // Paint.setFlags replaces all the paint's flags with the underline flag alone.
            vh.tvAgreeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            vh.tvAgreeText.setOnClickListener(v -> onAgreeTextClick(product, position, v));
        } else {
            vh.layoutAgree.setVisibility(View.GONE);
        }

        // Every view that depends on state is reset here before the branches. A recycled holder
        // may still show the panels, tip or badge left by another product's bind.
        vh.layoutDefault.setVisibility(View.VISIBLE);
        vh.layoutOwed.setVisibility(View.GONE);
        vh.layoutDue.setVisibility(View.GONE);
        vh.layoutApproval.setVisibility(View.GONE);
        vh.tvDueLabel.setVisibility(View.VISIBLE);
        vh.tvStatusHint.setVisibility(View.GONE);
        vh.tvTip.setVisibility(View.GONE);
        vh.layoutFirstBadge.setVisibility(View.GONE);

        // The button and card backgrounds go back to their defaults, because the "P" and "J"
        // branches change them.
        vh.btnStatus.setBackgroundResource(R.drawable.hp_home_btn_bg1);
        vh.btnStatus.setTextColor(context.getResources().getColor(R.color.hp_white_color));
        vh.layoutCard.setBackgroundResource(R.drawable.hp_home_card_bg1);

        // The cast requires the card's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) vh.layoutCard.getLayoutParams();
        // With withCardMargins set, the card gets 15dp side margins and a 10dp bottom margin.
        // Otherwise all margins are zero.
        if (withCardMargins) {
            cardParams.leftMargin = DensityUtil.dp2px(context, 15.0F);
            cardParams.rightMargin = DensityUtil.dp2px(context, 15.0F);
            cardParams.topMargin = 0;
            cardParams.bottomMargin = DensityUtil.dp2px(context, 10.0F);
        } else {
            cardParams.leftMargin = 0;
            cardParams.rightMargin = 0;
            cardParams.topMargin = 0;
            cardParams.bottomMargin = 0;
        }
        vh.layoutCard.setLayoutParams(cardParams);

        // The badge may also be shown by the "D" and "Y" branches below, which set it on position
        // 0 whatever highlightFirst is.
        if (highlightFirst && position == 0) {
            vh.layoutFirstBadge.setVisibility(View.VISIBLE);
        }

        // Each orderStatus branch sets these margins, and they are applied once after the
        // branches. With an empty orderStatus they are applied as they already stand.
        LinearLayout.LayoutParams owedParams = (LinearLayout.LayoutParams) vh.layoutOwed.getLayoutParams();
        // Only status "S" has a layout driven by orderStatus. Any other status falls to the unlock
        // hint at the end.
        if ("S".equals(product.getStatus())) {
            String orderStatus = product.getOrderStatus();
            if (!TextUtils.isEmpty(orderStatus)) {
                // "A", "R" and "C" keep the default panel with the status button visible, and give
                // the owed panel 15dp side margins and a 10dp bottom margin.
                if ("A".equals(orderStatus) || "R".equals(orderStatus) || "C".equals(orderStatus)) {
                    vh.btnStatus.setVisibility(View.VISIBLE);
                    owedParams.leftMargin = DensityUtil.dp2px(context, 15.0F);
                    owedParams.rightMargin = DensityUtil.dp2px(context, 15.0F);
                    owedParams.topMargin = 0;
                    owedParams.bottomMargin = DensityUtil.dp2px(context, 10.0F);
                } else if ("P".equals(orderStatus)) {
                    // "P" keeps the button but switches it to the second background with orange
                    // text, and adds the deposit-in-progress tip.
                    vh.btnStatus.setVisibility(View.VISIBLE);
                    vh.btnStatus.setBackgroundResource(R.drawable.hp_home_btn_bg2);
                    vh.btnStatus.setTextColor(context.getResources().getColor(R.color.hp_orange_color_1));
                    vh.tvTip.setVisibility(View.VISIBLE);
                    vh.tvTip.setText("Está en proceso de depósito, preste atención al estado.");
                    owedParams.leftMargin = DensityUtil.dp2px(context, 15.0F);
                    owedParams.rightMargin = DensityUtil.dp2px(context, 15.0F);
                    owedParams.topMargin = 0;
                    owedParams.bottomMargin = DensityUtil.dp2px(context, 10.0F);
                } else if ("O".equals(orderStatus)) {
                    // "O" hides the button and shows the rejection hint in its place.
                    vh.tvStatusHint.setVisibility(View.VISIBLE);
                    vh.tvStatusHint.setText("Su solicitud fue rechazada, reintente después de 7 días.");
                    vh.btnStatus.setVisibility(View.GONE);
                } else if ("S".equals(orderStatus)) {
                    // "S" swaps the default panel for the owed panel in white text on the second
                    // card background, with no due section and zero margins.
                    vh.layoutDefault.setVisibility(View.GONE);
                    vh.layoutOwed.setVisibility(View.VISIBLE);
                    vh.tvAmountOwed.setText(product.getAmountOwed());
                    vh.tvProductSub.setTextColor(context.getResources().getColor(R.color.hp_white_color));
                    vh.tvDueLabel.setVisibility(View.GONE);
                    // setPaymentDate splits the payment date into the two date views; see that
                    // method for the format it expects.
                    setPaymentDate(product.getPaymentDateTime(), vh.tvDate1, vh.tvDate2);
                    vh.tvDate1.setTextColor(context.getResources().getColor(R.color.hp_white_color));
                    vh.tvDate2.setTextColor(context.getResources().getColor(R.color.hp_white_color));
                    vh.layoutOwed.setBackgroundResource(R.drawable.hp_home_card_bg2);
                    vh.tvMore.setTextColor(context.getResources().getColor(R.color.hp_white_color));
                    vh.tvMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.hp_home_img_en_bai_jian, 0);
                    owedParams.leftMargin = 0;
                    owedParams.rightMargin = 0;
                    owedParams.topMargin = 0;
                    owedParams.bottomMargin = 0;
                } else if ("D".equals(orderStatus)) {
                    // "D" shows the owed panel plus the due section with red warning texts on the
                    // first card background. Apart from the wording it differs from "Y" only in
                    // the due label colour, which is red here and white there.
                    vh.layoutDefault.setVisibility(View.GONE);
                    vh.layoutOwed.setVisibility(View.VISIBLE);
                    vh.layoutDue.setVisibility(View.VISIBLE);
                    vh.tvAmountOwed.setText(product.getAmountOwed());
                    vh.tvProductSub.setTextColor(context.getResources().getColor(R.color.hp_red_title_color));
                    vh.tvDueLabel.setTextColor(context.getResources().getColor(R.color.hp_red_part_color));
                    vh.tvWarningTitle.setTextColor(context.getResources().getColor(R.color.hp_red_color));
                    vh.ivWarning.setImageResource(R.mipmap.hp_home_img_tishi);
                    vh.tvWarningBody.setTextColor(context.getResources().getColor(R.color.hp_light_red_color));
                    vh.tvWarningTitle.setText("Complete los pagos y mejore su calificación crediticia");
                    vh.tvWarningBody.setText("Por favor,entre y complete su pago,de lo contrario,los intereses de penalización se calcularán mañana pronto.");
                    vh.layoutOwed.setBackgroundResource(R.drawable.hp_home_card_bg1);
                    setPaymentDate(product.getPaymentDateTime(), vh.tvDate1, vh.tvDate2);
                    vh.tvDate1.setTextColor(context.getResources().getColor(R.color.hp_text_color_white));
                    vh.tvDate2.setTextColor(context.getResources().getColor(R.color.hp_text_color_white));
                    vh.tvMore.setTextColor(context.getResources().getColor(R.color.hp_light_red_color));
                    vh.tvMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.hp_home_img_en, 0);
                    owedParams.leftMargin = 0;
                    owedParams.rightMargin = 0;
                    owedParams.topMargin = 0;
                    owedParams.bottomMargin = 0;
                    // Unlike the reset above, this ignores highlightFirst: an overdue product on
                    // the first card always shows the badge.
                    if (position == 0) {
                        vh.layoutFirstBadge.setVisibility(View.VISIBLE);
                    } else {
                        vh.layoutFirstBadge.setVisibility(View.GONE);
                    }
                } else if ("Y".equals(orderStatus)) {
                    // "Y" is laid out like "D" but with a white due label and stronger warning
                    // text.
                    vh.layoutDefault.setVisibility(View.GONE);
                    vh.layoutOwed.setVisibility(View.VISIBLE);
                    vh.layoutDue.setVisibility(View.VISIBLE);
                    vh.tvAmountOwed.setText(product.getAmountOwed());
                    vh.tvProductSub.setTextColor(context.getResources().getColor(R.color.hp_red_title_color));
                    vh.tvDueLabel.setTextColor(context.getResources().getColor(R.color.hp_white_color));
                    vh.tvWarningTitle.setTextColor(context.getResources().getColor(R.color.hp_red_color));
                    vh.ivWarning.setImageResource(R.mipmap.hp_home_img_tishi);
                    vh.tvWarningBody.setTextColor(context.getResources().getColor(R.color.hp_light_red_color));
                    vh.ivWarning.setImageResource(R.mipmap.hp_home_img_tishi);
                    vh.tvWarningTitle.setText("Retrasados maliciosamente asumirán la responsabilidad legal");
                    vh.tvWarningBody.setText("Su pedido se ha retrasado gravemente, si no se devuelve, nos adoptaremos las medidas necesarias a este respecto.");
                    vh.layoutOwed.setBackgroundResource(R.drawable.hp_home_card_bg1);
                    setPaymentDate(product.getPaymentDateTime(), vh.tvDate1, vh.tvDate2);
                    vh.tvDate1.setTextColor(context.getResources().getColor(R.color.hp_text_color_white));
                    vh.tvDate2.setTextColor(context.getResources().getColor(R.color.hp_text_color_white));
                    vh.tvMore.setTextColor(context.getResources().getColor(R.color.hp_light_red_color));
                    vh.tvMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.hp_home_img_en, 0);
                    owedParams.leftMargin = 0;
                    owedParams.rightMargin = 0;
                    owedParams.topMargin = 0;
                    owedParams.bottomMargin = 0;
                    if (position == 0) {
                        vh.layoutFirstBadge.setVisibility(View.VISIBLE);
                    } else {
                        vh.layoutFirstBadge.setVisibility(View.GONE);
                    }
                } else if ("J".equals(orderStatus)) {
                    vh.layoutDefault.setVisibility(View.GONE);
                    // "J" shows the approval panel. Like the limit above, the loan amount comes
                    // from the position alone.
                    vh.layoutApproval.setVisibility(View.VISIBLE);
                    vh.tvApprovalRate.setText(product.getLoanApprovalRate());
                    if (position == 0) {
                        vh.tvLoanAmount.setText("60,000");
                    } else {
                        vh.tvLoanAmount.setText("20,000");
                    }
                    vh.tvDueLabel.setTextColor(context.getResources().getColor(R.color.hp_red_part_color));
                    // A plain colour replaces the card drawable here, and the reset at the top of
                    // the next bind puts the drawable back.
                    vh.layoutCard.setBackgroundColor(context.getResources().getColor(R.color.hp_white_bg_color));
                    owedParams.leftMargin = 0;
                    owedParams.rightMargin = 0;
                    owedParams.topMargin = 0;
                    owedParams.bottomMargin = 0;
                } else {
                    // Any other non-empty orderStatus gets the same layout as "A", "R" and "C".
                    vh.tvStatusHint.setVisibility(View.GONE);
                    vh.btnStatus.setVisibility(View.VISIBLE);
                    owedParams.leftMargin = DensityUtil.dp2px(context, 15.0F);
                    owedParams.rightMargin = DensityUtil.dp2px(context, 15.0F);
                    owedParams.topMargin = 0;
                    owedParams.bottomMargin = DensityUtil.dp2px(context, 10.0F);
                }

                // Only the three owed states use the payment-channel list.
                if ("S".equals(orderStatus) || "D".equals(orderStatus) || "Y".equals(orderStatus)) {
                    final List<HpPersonInfo> payChannelList = product.getPaymentChannelList();
                    if (payChannelList != null && payChannelList.size() > 0) {
                        // The appended "Parcialmente" entry is told apart later by its display
                        // name in onPayChannelClick. A rebind finds it already there.
                        if (!"Parcialmente".equals(payChannelList.get(payChannelList.size() - 1).getShowChannelName())) {
                            // The entry is added to the list returned by getPaymentChannelList,
                            // which onPayChannelClick reads again when the pay button is tapped.
                            payChannelList.add(new HpPersonInfo("Parcialmente", false));
                        }
                        // A new layout manager and a new channel adapter are built on every bind
                        // of an owed card.
                        LinearLayoutManager lm = new LinearLayoutManager(context);
                        vh.rvPayChannels.setLayoutManager(lm);
                        HpPayChannelListAdapter channelAdapter = new HpPayChannelListAdapter(context, payChannelList);
                        vh.rvPayChannels.setAdapter(channelAdapter);
                        // Single choice: clearing every check before setting the tapped one leaves
                        // only that entry checked, and onPayChannelClick then finds it.
                        channelAdapter.setOnChannelClickListener((info, pos) -> {
                            for (HpPersonInfo item : payChannelList) {
                                item.setCheck(false);
                            }
                            info.setCheck(true);
                            channelAdapter.notifyDataSetChanged();
                        });
                    }
                }
            }
            // Applied only inside status "S". Other statuses leave the owed panel's params as they
            // are.
            vh.layoutOwed.setLayoutParams(owedParams);
        } else {
            // The hint names the product one position above; a first card names itself.
            vh.tvStatusHint.setVisibility(View.VISIBLE);
            vh.btnStatus.setVisibility(View.GONE);
            // Math.max keeps the index from going negative. Position 3 names the product at
            // position 2, and position 0 gives max(-1, 0) = 0, so it names itself.
            vh.tvStatusHint.setText("Desbloquear con un récord de pago en " + productList.get(Math.max(position - 1, 0)).getProductName());
        }

        // The listeners are set on every bind, even on controls the branches above hid. The status
        // button passes the current orderStatus, so the caller branches on it.
        vh.btnStatus.setOnClickListener(v -> onApplyClick(product, position, v));
        vh.btnRepay.setOnClickListener(v -> onRepayClick(product, position, v));
        vh.btnApplyNow.setOnClickListener(v -> onApplyNowClick(product, position, v));
        vh.tvMore.setOnClickListener(v -> onMoreClick(product, position, v));
        vh.tvPayChannel.setOnClickListener(v -> onPayChannelClick(product, position, v));
    }

    /**
     * Flips the flag on the item and then rebinds every row, so the agreement icon redraws from
     * the new value.
     */
    private void toggleAgree(HpBankListInfo.DataBean product, View v) {
        product.setAgree(!product.isAgree());
        notifyDataSetChanged();
    }

    private void onApplyClick(HpBankListInfo.DataBean product, int position, View v) {
        if (listener != null) {
            listener.onItemClick(product, product.getOrderStatus(), position);
        }
    }

    private void onRepayClick(HpBankListInfo.DataBean product, int position, View v) {
        if (listener != null) {
            listener.onItemClick(product, "repay", position);
        }
    }

    /**
     * Forwards a tap on the underlined agreement text with the "agreeText" action.
     */
    private void onAgreeTextClick(HpBankListInfo.DataBean product, int position, View v) {
        listener.onItemClick(product, "agreeText", position);
    }

    private void onApplyNowClick(HpBankListInfo.DataBean product, int position, View v) {
        if (listener != null) {
            listener.onItemClick(product, "afterApplyNow", position);
        }
    }

    private void onMoreClick(HpBankListInfo.DataBean product, int position, View v) {
        if (listener != null) {
            listener.onItemClick(product, "verMas", position);
        }
    }

    /**
     * Reads the choice back from the check flags set by the channel adapter's click handler. The
     * first checked entry wins: "Parcialmente" reports a partial payment, and any other entry
     * copies its channel code onto the product before reporting "SpeOxxo", so the caller reads the
     * code from the product. With nothing checked, a toast asks the user to pick a method and the
     * listener is not called.
     */
    private void onPayChannelClick(HpBankListInfo.DataBean product, int position, View v) {
        if (listener == null) {
            return;
        }
        List<HpPersonInfo> channelList = product.getPaymentChannelList();
        // A null or empty list returns without a toast or a callback.
        if (channelList == null || channelList.size() <= 0) {
            return;
        }
        HpPersonInfo selected = null;
        for (HpPersonInfo info : channelList) {
            if (info.isCheck()) {
                selected = info;
                break;
            }
        }
        if (selected != null) {
            if ("Parcialmente".equals(selected.getShowChannelName())) {
                listener.onItemClick(product, "Parcialmente", position);
            } else {
                product.setChannelCode(selected.getChannelCode());
                listener.onItemClick(product, "SpeOxxo", position);
            }
        } else {
            ToastUtils.showToast(context, "Por favor seleccione forma de pago");
        }
    }

    /**
     * Expects a hyphen-separated date. For input "aaaa-bb-cc", tvDate1 gets the DateUtils result
     * plus "aaaa/bb" on a second line and tvDate2 gets "cc". An empty input, or any exception such
     * as fewer than three parts, leaves both views unchanged.
     */
    private void setPaymentDate(String paymentDateTime, TextView tvDate1, TextView tvDate2) {
        if (!TextUtils.isEmpty(paymentDateTime)) {
            try {
                String result = com.xjself.libs.utils.DateUtils.formatDate(paymentDateTime, "yyyy-MM-dd");
                String[] parts = paymentDateTime.split("-");
                tvDate1.setText(result + "\n" + parts[0] + "/" + parts[1]);
                tvDate2.setText(parts[2]);
            } catch (Exception ignored) {
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hp_fragment_home_list_adapter, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Looks up every card view once when a row is inflated, so binds reuse the references.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProductName;
        private TextView tvProductSub;
        private TextView tvProductSub2;
        private ImageView ivIcon;
        private TextView tvLimit;
        private TextView tvLoanAmount;
        private TextView tvRate;
        private TextView tvRateSub;
        private TextView tvStatusHint;
        private TextView tvTip;
        private TextView btnStatus;
        private TextView btnApplyNow;
        private LinearLayout layoutOwed;
        private RelativeLayout layoutDefault;
        private LinearLayout layoutDue;
        private LinearLayout layoutApproval;
        private BordCircleImageView ivAvatar;
        private BordCircleImageView ivAvatarSub;
        private TextView tvAmountOwed;
        private TextView btnRepay;
        private TextView tvDueLabel;
        private ImageView ivWarning;
        private TextView tvWarningTitle;
        private TextView tvWarningBody;
        private TextView tvApprovalRate;
        private LinearLayout layoutAgree;
        private TextView tvAgreeText;
        private LinearLayout layoutAgreeClick;
        private ImageView ivAgreeCheck;
        private TextView tvDate1;
        private TextView tvDate2;
        private TextView tvMore;
        private RelativeLayout rlTop;
        private RelativeLayout rlBottom;
        private ImageView ivArrowLeft;
        private ImageView ivArrowRight;
        private TextView tvPayChannel;
        private LinearLayout layoutFirstBadge;
        private LinearLayout layoutCard;
        private RecyclerView rvPayChannels;

        public ProductViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvProductSub = itemView.findViewById(R.id.tv_product_sub);
            tvProductSub2 = itemView.findViewById(R.id.tv_product_sub2);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvLimit = itemView.findViewById(R.id.tv_limit);
            tvLoanAmount = itemView.findViewById(R.id.tv_loan_amount);
            tvRate = itemView.findViewById(R.id.tv_rate);
            tvRateSub = itemView.findViewById(R.id.tv_rate_sub);
            tvStatusHint = itemView.findViewById(R.id.tv_status_hint);
            tvTip = itemView.findViewById(R.id.tv_tip);
            btnStatus = itemView.findViewById(R.id.btn_status);
            btnApplyNow = itemView.findViewById(R.id.btn_apply_now);
            layoutOwed = itemView.findViewById(R.id.layout_owed);
            layoutDefault = itemView.findViewById(R.id.layout_default);
            layoutDue = itemView.findViewById(R.id.layout_due);
            layoutApproval = itemView.findViewById(R.id.layout_approval);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivAvatarSub = itemView.findViewById(R.id.iv_avatar_sub);
            tvAmountOwed = itemView.findViewById(R.id.tv_amount_owed);
            btnRepay = itemView.findViewById(R.id.btn_repay);
            tvDueLabel = itemView.findViewById(R.id.tv_due_label);
            ivWarning = itemView.findViewById(R.id.iv_warning);
            tvWarningTitle = itemView.findViewById(R.id.tv_warning_title);
            tvWarningBody = itemView.findViewById(R.id.tv_warning_body);
            tvApprovalRate = itemView.findViewById(R.id.tv_approval_rate);
            layoutAgree = itemView.findViewById(R.id.layout_agree);
            tvAgreeText = itemView.findViewById(R.id.tv_agree_text);
            layoutAgreeClick = itemView.findViewById(R.id.layout_agree_click);
            ivAgreeCheck = itemView.findViewById(R.id.iv_agree_check);
            tvDate1 = itemView.findViewById(R.id.tv_date1);
            tvDate2 = itemView.findViewById(R.id.tv_date2);
            tvMore = itemView.findViewById(R.id.tv_more);
            rlTop = itemView.findViewById(R.id.rl_top);
            rlBottom = itemView.findViewById(R.id.rl_bottom);
            ivArrowLeft = itemView.findViewById(R.id.iv_arrow_left);
            ivArrowRight = itemView.findViewById(R.id.iv_arrow_right);
            tvPayChannel = itemView.findViewById(R.id.tv_pay_channel);
            layoutFirstBadge = itemView.findViewById(R.id.layout_first_badge);
            layoutCard = itemView.findViewById(R.id.layout_card);
            rvPayChannels = itemView.findViewById(R.id.rv_pay_channels);
        }
    }

    /**
     * The new list and both flags take effect together in the full rebind that follows. There is
     * no diffing, so every visible card redraws.
     */
    public void updateData(List<HpBankListInfo.DataBean> newList, boolean withCardMargins, boolean highlightFirst) {
        this.withCardMargins = withCardMargins;
        this.productList = newList;
        this.highlightFirst = highlightFirst;
        notifyDataSetChanged();
    }
}
