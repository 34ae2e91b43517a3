/*
 * Lays out every row at full height instead of scrolling, so the list can sit inside a scrolling
 * parent.
 */
package com.mx.cymerex.weight.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HpAutoHeightListView extends ListView {

	public HpAutoHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HpAutoHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HpAutoHeightListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits within MeasureSpec's size bits, because the top two bits
		// hold the mode. So AT_MOST acts as an effectively unbounded height limit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
