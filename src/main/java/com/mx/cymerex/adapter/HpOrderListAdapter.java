/*
 * Shows a RecyclerView of repayment orders, one single-line row per HpPersonInfo, and forwards row
 * taps to an optional OnOrderClickListener. onBindViewHolder builds the row text and attaches a
 * click handler that routes through notifyItemClick, which drops the tap while no listener is set,
 * so setOnOrderClickListener may be called before or after the list is shown.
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
import com.mx.cymerex.bean.HpPersonInfo;

import java.util.List;

public class HpOrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HpPersonInfo> orders;
    private OnOrderClickListener listener;

    public HpOrderListAdapter(Context context, List<HpPersonInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    private void notifyItemClick(HpPersonInfo info, int position, View view) {
        if (listener != null) {
            listener.onOrderClick(info, position);
        }
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HpPersonInfo info = orders.get(position);
        OrderViewHolder cvh = (OrderViewHolder) holder;
        // Concatenates name, amount and due date into one string; for example name Loan, amount
        // 120 and due date d give "Loan  $120  Dueday d".
        cvh.nameText.setText(info.getAppName() + "  $" + info.getRepaymentAmt() + "  Dueday " + info.getRepaymentDate());
        cvh.nameText.setTextColor(context.getResources().getColor(R.color.hp_text_999999));
        // The lambda captures this item and the position it was bound at; the view argument is
        // passed on but not used by notifyItemClick.
        cvh.itemView.setOnClickListener(view -> {
            notifyItemClick(info, position, view);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_list_view, parent, false);
        return new OrderViewHolder(itemView);
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public OrderViewHolder(View view) {
            super(view);
            nameText = itemView.findViewById(R.id.tvItemTitle);
        }
    }

    public interface OnOrderClickListener {
        void onOrderClick(HpPersonInfo info, int position);
    }
}
