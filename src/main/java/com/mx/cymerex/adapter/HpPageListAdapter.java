/*
 * Lays out home-page cards in a RecyclerView, one per HpHomePageInfo, each sized from the screen
 * width and styled from the item's drawables, name, icon and flags. bind is called from
 * onBindViewHolder and does all the per-row work: it measures the screen through getScreenWidth,
 * resizes the card, then shows or hides the tab, name, icon, description and arrow. Card taps go
 * to the OnPageClickListener given in the constructor, except taps on the last card, which are
 * ignored.
 */
package com.mx.cymerex.adapter;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.cymerex.R;
import com.mx.cymerex.bean.HpHomePageInfo;
import com.xjself.libs.view.circleimageview.BordCircleImageView;

import java.lang.reflect.Method;
import java.util.List;

public class HpPageListAdapter extends RecyclerView.Adapter<HpPageListAdapter.ViewHolder> {
    private Context context;
    private List<HpHomePageInfo> pages;
    private OnPageClickListener listener;

    public HpPageListAdapter(Context context, List<HpHomePageInfo> pages, OnPageClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
    }

    /**
     * Returns the full display width in pixels, or 0 when activity is null or any step throws. API
     * 17 and up use getRealSize; 14 to 16 call getRawWidth by reflection; older levels fall back
     * to the DisplayMetrics width.
     */
    public int getScreenWidth(Activity activity) {
        int width = 0;
        if (activity != null) {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                if (Build.VERSION.SDK_INT >= 17) {
                    Point point = new Point();
                    display.getRealSize(point);
                    width = point.x;
                } else if (Build.VERSION.SDK_INT >= 14) {
                    Method mt = Display.class.getMethod("getRawWidth");
                    width = (Integer) mt.invoke(display);
                } else {
                    width = dm.widthPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return width;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_page_list_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        LinearLayout tabLayout;
        BordCircleImageView iconView;
        ImageView arrowView;
        TextView nameText, descText;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_rl);
            tabLayout = itemView.findViewById(R.id.tab_ll);
            arrowView = itemView.findViewById(R.id.ivArrow);
            descText = itemView.findViewById(R.id.tvDesc);
            iconView = itemView.findViewById(R.id.ivIcon);
            nameText = itemView.findViewById(R.id.tvName);
        }

        /**
         * Skips the last position in the list, so the final card never reaches the listener.
         */
        private void notifyPageClick(int position, View view) {
            if (position != pages.size() - 1) {
                listener.onPageClick(position);
            }
        }

        public void bind(int position) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Width is 42% of the screen and height keeps the 0.83 ratio: on a 1080-pixel screen
            // this gives (int) 453.6 = 453 wide and (int) (453 / 0.83) = 545 high. The cast of
            // context requires it to be an Activity.
            params.width = (int) (getScreenWidth((Activity) context) * 0.42);
            params.height = (int) (params.width / 0.83);// card width-to-height ratio
            contentLayout.setLayoutParams(params);
            contentLayout.setOnClickListener(view -> {
                notifyPageClick(position, view);
            });

            HpHomePageInfo info = pages.get(position);
            contentLayout.setBackgroundResource(info.getDrawable());
            arrowView.setImageResource(info.getArrow());
            Log.e("recyclerView", "position==" + position + "适配器中  info toString :" + info.toString());
            // A true isTabShow hides the tab with INVISIBLE, so it still takes its space in the
            // layout.
            if (info.isTabShow()) {
                tabLayout.setVisibility(View.INVISIBLE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            String name = info.getAppName();
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
                nameText.setVisibility(View.VISIBLE);
            } else {
                nameText.setVisibility(View.GONE);
            }

            // Icon and description start hidden on every bind so a recycled holder does not keep
            // them from an earlier item; either a resource id other than -1 or a non-empty URL
            // shows them again.
            iconView.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            int iconId = info.getIconId();
            if (iconId != -1) {
                iconView.setImageResource(iconId);
                iconView.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                descText.setText(info.getDesc());
            }
            String iconUrl = info.getIconUrl();
            // Runs after the resource-id branch, so when both are set the Glide load from the URL
            // replaces the resource image.
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                Glide.with(context).load(iconUrl).into(iconView);
                descText.setText(info.getDesc());
            }

            // A hidden arrow uses INVISIBLE, so it still reserves its space.
            if (info.isShow()) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
