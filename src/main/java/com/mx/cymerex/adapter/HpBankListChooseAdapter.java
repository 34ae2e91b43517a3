/*
 * RecyclerView adapter that lists bank accounts as one-line rows, each showing the bank name and
 * account number. Each row is coloured by its optional flag and its check state, and a tap on the
 * row is passed to an OnItemClickListener. Rows flagged "F" are greyed, and their taps are dropped
 * before they reach the listener. The adapter keeps the list it was given, so changes to its items
 * show on the next bind.
 */
package com.mx.cymerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.cymerex.R;
import com.mx.cymerex.bean.HpBankInfo;

import java.util.List;

/**
 * 选择银行/账户列表Adapter
 */
public class HpBankListChooseAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder.
     */
    private List<HpBankInfo> bankList;

    public HpBankListChooseAdapter(Context context, List<HpBankInfo> bankList) {
        this.context = context;
        this.bankList = bankList;
    }

    public interface OnItemClickListener {
        void onItemClick(HpBankInfo info, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HpBankInfo info = bankList.get(position);
        BankViewHolder vh = (BankViewHolder) holder;

        vh.tvBankName.setText(info.getBankName() + " " + info.getAccountNum());
        // Both divider views are hidden on every row.
        vh.viewDivider1.setVisibility(View.GONE);
        vh.viewDivider2.setVisibility(View.GONE);

        // "F" greys the row and blocks taps in onItemClick. "S" colours it blue. Other values get
        // the row's default colour, so a recycled row keeps no earlier colour.
        String checked = info.getIsOptional();
        if ("F".equals(checked)) {
            vh.tvBankName.setTextColor(context.getResources().getColor(R.color.hp_text_color_disable));
        } else if ("S".equals(checked)) {
            vh.tvBankName.setTextColor(context.getResources().getColor(R.color.hp_blue_color));
        } else {
            vh.tvBankName.setTextColor(context.getResources().getColor(R.color.hp_text_main));
        }
        // The check colour is applied after the flag colour, so a checked row is orange whatever
        // its flag, even a greyed "F" row.
        if (info.isCheck()) {
            vh.tvBankName.setTextColor(context.getResources().getColor(R.color.hp_orange_color));
        }

        // The lambda captures this bind's item and position. A rebind of the holder replaces the
        // listener, so taps always report the row's latest bind.
        vh.itemView.setOnClickListener(v -> onItemClick(info, position, v));
    }

    private void onItemClick(HpBankInfo info, int position, View v) {
        // The flag is read again at tap time, so the flag on the item when tapped decides it, not
        // the flag at bind time.
        if ("F".equals(info.getIsOptional())) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(info, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hp_bank_list_choose_adapter, parent, false);
        return new BankViewHolder(view);
    }

    /**
     * Looks up the three views once per inflated row, so each bind reuses the references.
     */
    private class BankViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBankName;
        private View viewDivider1;
        private View viewDivider2;

        public BankViewHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
            viewDivider1 = itemView.findViewById(R.id.view_divider_1);
            viewDivider2 = itemView.findViewById(R.id.view_divider_2);
        }
    }
}
