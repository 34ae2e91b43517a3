/*
 * Lists payment channels in a RecyclerView, one row per HpPersonInfo, with the channel name, a tag
 * image and a checked or unchecked mark. The first row always shows the tag and the mark follows
 * each item's isCheck flag, so selection lives in the items themselves: the adapter never changes
 * it, and the click listener's owner must update the flags and notify the adapter for the marks to
 * redraw. Taps go through notifyItemClick, which ignores them until setOnChannelClickListener has
 * supplied a listener.
 */
package com.mx.cymerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.cymerex.R;
import com.mx.cymerex.bean.HpPersonInfo;

import java.util.List;

public class HpPayChannelListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HpPersonInfo> channels;
    private OnChannelClickListener listener;

    public HpPayChannelListAdapter(Context context, List<HpPersonInfo> channels) {
        this.context = context;
        this.channels = channels;
    }

    private void notifyItemClick(HpPersonInfo info, int position, View view) {
        if (listener != null) {
            listener.onChannelClick(info, position);
        }
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HpPersonInfo info = channels.get(position);
        ChannelViewHolder cvh = (ChannelViewHolder) holder;
        cvh.nameText.setText(info.getShowChannelName());
        // Both branches are needed because holders are recycled: a holder first bound at position
        // 0 would otherwise keep the tag visible in later rows.
        if (position == 0) {
            cvh.tagView.setVisibility(View.VISIBLE);
        } else {
            cvh.tagView.setVisibility(View.GONE);
        }
        if (info.isCheck()) {
            cvh.checkView.setImageResource(R.drawable.hpscrq);
        } else {
            cvh.checkView.setImageResource(R.drawable.hpscrq_bg);
        }
        cvh.nameText.setTextColor(context.getResources().getColor(R.color.hp_text_999999));
        // The handler reports the item and the position captured at bind time.
        cvh.itemView.setOnClickListener(view -> {
            notifyItemClick(info, position, view);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_channel_list_view, parent, false);
        return new ChannelViewHolder(itemView);
    }

    private class ChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView tagView, checkView;

        public ChannelViewHolder(View view) {
            super(view);
            nameText = itemView.findViewById(R.id.tvItemTitle);
            tagView = itemView.findViewById(R.id.ivItemTag);
            checkView = itemView.findViewById(R.id.ivCheck);
        }
    }

    public interface OnChannelClickListener {
        void onChannelClick(HpPersonInfo info, int position);
    }
}
