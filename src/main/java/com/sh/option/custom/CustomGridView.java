/*
 * Replaces the height limit from the parent before measuring, so the grid's measured height covers
 * every row.
 */
package com.sh.option.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that lays out all of its rows, so it can sit inside a ScrollView.
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size inside MeasureSpec's size bits, and AT_MOST lets GridView
		// measure its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
