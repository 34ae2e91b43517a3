/*
 * A GridView that measures all of its rows and reports their total height, which leaves scrolling
 * to an enclosing view.
 */
package com.mx.cymerex.weight.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HpAutoHightGridView extends GridView {

	public HpAutoHightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HpAutoHightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HpAutoHightGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec passes through unchanged, so only the height grows to fit the content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
