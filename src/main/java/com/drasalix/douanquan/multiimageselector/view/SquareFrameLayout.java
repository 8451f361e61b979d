/*
 * FrameLayout that always reports a square size by forcing its height to match its measured width.
 */
package com.drasalix.douanquan.multiimageselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
	public SquareFrameLayout(Context context) {
		super(context);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// FrameLayout measures itself and its children first and only the height is then
		// overridden, so a 300 px wide layout ends up 300 by 300 whatever height the parent
		// offered.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 高度与宽度一致，保持正方形
		int height = getMeasuredWidth();
		setMeasuredDimension(getMeasuredWidth(), height);
	}
}
