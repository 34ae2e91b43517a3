// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): a one-column picker
// dialog at the bottom of the screen; tap an entry to select it, the submit button returns its index.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a translucent Dialog holding a title bar and a scrollable list of tappable rows, one per
 * item, in place of the library's wheel. select() recolours and relabels the rows and records the
 * index that submit hands to the listener. setPicker must come before show(), because show()
 * builds the rows from the items held at that moment.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final List<TextView> rows = new ArrayList<>();
    private List<T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        this.selected = options.selectOption;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        Context context = options.context;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(options.outSideColor);
        root.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dialog.dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(options.bgColor);
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.titleBgColor);
        int pad = px(context, TypedValue.COMPLEX_UNIT_DIP, 12);
        titleBar.setPadding(pad, pad, pad, pad);
        TextView cancel = text(context, options.cancelText, options.cancelColor, options.subCalSize);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = text(context, options.titleText, options.titleColor, options.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, options.submitText, options.submitColor, options.subCalSize);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.listener != null) {
                // The second and third indexes are always 0 here, whereas the library reports the
                // positions of its linked second and third wheels.
                options.listener.onOptionsSelect(selected, 0, 0, v);
            }
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        panel.addView(titleBar);

        int rowHeight = (int) (px(context, TypedValue.COMPLEX_UNIT_SP, options.contentTextSize) * options.lineSpacingMultiplier);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(options.dividerColor);
        divider.setSize(1, 1);
        list.setDividerDrawable(divider);
        list.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        rows.clear();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = text(context, "", options.textColorOut, options.contentTextSize);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(v -> select(index));
            rows.add(row);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * Math.min(options.itemsVisibleCount, Math.max(items.size(), 1))));
        select(selected);
        scroll.post(() -> scroll.scrollTo(0, Math.max(0, selected - options.itemsVisibleCount / 2) * rowHeight));

        dialog.setContentView(root);
        dialog.show();
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < rows.size(); i++) {
            TextView row = rows.get(i);
            boolean centre = i == index;
            row.setTextColor(centre ? options.textColorCenter : options.textColorOut);
            String label = options.label1 != null && (centre || !options.centerLabel) ? options.label1 : "";
            row.setText(items.get(i) + label);
        }
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private static int px(Context context, int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
