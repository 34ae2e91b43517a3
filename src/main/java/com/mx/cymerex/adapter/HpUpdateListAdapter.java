/*
 * Shows a plain list of strings in a RecyclerView, one item_update_list_view row per entry with
 * the string as its only text. The list is stored as given, so edits to it appear after a notify
 * call on the adapter.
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

import java.util.List;

public class HpUpdateListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    public HpUpdateListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String info = items.get(position);
        // The cast holds because onCreateViewHolder only ever returns UpdateViewHolder instances.
        UpdateViewHolder cvh = (UpdateViewHolder) holder;
        cvh.textView.setText(info);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_update_list_view, parent, false);
        return new UpdateViewHolder(itemView);
    }

    private class UpdateViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public UpdateViewHolder(View view) {
            super(view);
            // Rows reuse the tvItemTitle id, so the inflated layout must contain a TextView with
            // that id.
            textView = itemView.findViewById(R.id.tvItemTitle);
        }
    }
}
