/*
 * Feeds a RecyclerView with notice rows: each HpMsgInfo in the list becomes one inflated
 * item_notice_view row showing its content, time and type text. The list is stored as passed, not
 * copied, so the row count and contents follow later changes to it once the owner calls a
 * RecyclerView notify method.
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
import com.mx.cymerex.bean.HpMsgInfo;

import java.util.List;

public class HpNoticeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HpMsgInfo> messages;

    public HpNoticeAdapter(Context context, List<HpMsgInfo> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HpMsgInfo info = messages.get(position);
        // The cast holds because onCreateViewHolder only ever returns NoticeViewHolder instances.
        NoticeViewHolder cvh = (NoticeViewHolder) holder;
        cvh.contentText.setText(info.msgContent);
        cvh.timeText.setText(info.msgTime);
        cvh.typeText.setText(info.msgType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_notice_view, parent, false);
        return new NoticeViewHolder(itemView);
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView timeText;
        private TextView typeText;

        public NoticeViewHolder(View view) {
            super(view);
            contentText = itemView.findViewById(R.id.tvItemTitle);
            timeText = itemView.findViewById(R.id.tvItemTime);
            typeText = itemView.findViewById(R.id.tvItemType);
        }
    }
}
