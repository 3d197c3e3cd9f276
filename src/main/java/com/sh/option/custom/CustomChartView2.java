/*
 * Draws a profit-and-loss curve from Config.pAndLList around a baseline of 1,000,000 placed at
 * mid-height, under six labelled horizontal lines and five vertical lines. Values above and below
 * the baseline use separate scales, cellUpH and cellLowH, so each side fills its own half of the
 * height. updateChart recomputes range and labels, advances updateCount, redraws, and stores the
 * amounts from pAndLList and canUseList at that step for the getters. In playback only updateCount
 * points are drawn; in live mode every stored value is.
 */
package com.sh.option.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sh.option.R;
import com.sh.option.config.Config;

public class CustomChartView2 extends View {
	private final int xn = 150, yn = 6;// 总xy
	private final int xn2 = 6;
	private int w, h;// view宽高
	private float perwVerticalLine;// 竖线宽
	private float perwChart;// 图表宽
	private float perh;
	/**
	 * Starts the range 1000 on each side of the baseline so both half scales are nonzero;
	 * getLimitPoint only widens it.
	 */
	private float min = 999000, max = 1001000;// 最小值，最大值
	private float cellUpH;// 单位格子向上
	private float cellLowH;// 单位格子向下
	private int[] text = new int[6];
	private int updateCount;
	private Paint paint;
	private boolean isFirst = true;
	private boolean isPlayBack;
	private double myMoney;
	private double myCanUseMoney;

	public CustomChartView2(Context context) {
		this(context, null);
	}

	public CustomChartView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomChartView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);
		perh = h / (yn * 1.0f);
		perwChart = w / (xn * 1.0f);
		perwVerticalLine = w / (xn2 * 1.0f);
		setMeasuredDimension(w, h);

		// The first measure runs updateChart once h is known so the scales are set, then resets
		// the count it advanced.
		if (isFirst) {
			isFirst = false;
			updateChart();
			updateCount = 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int line_color = getContext().getResources()
				.getColor(R.color.line_color_b9b9b9);
		int txt_color = getContext().getResources().getColor(
				R.color.txt_color_164073);
		float h1 = 0f;
		paint.setColor(line_color);
		paint.setStrokeWidth(1f);
		canvas.drawLine(0, 0, w, 0, paint);// 第一条横线
		for (int i = 0; i < yn; i++) {
			h1 = perh * (i + 1);
			paint.setColor(line_color);
			paint.setStrokeWidth(1f);
			// Each line is drawn 1 px above its row boundary.
			canvas.drawLine(0, h1 - 1, w, h1 - 1, paint);
			
			paint.setColor(txt_color);
			paint.setTextSize(20);
			canvas.drawText(text[i] + "", 2, h1 - 2, paint);
		}

		float w1 = 0;
		// Draws five inner vertical lines, splitting the width into six columns.
		for (int i = 0; i < xn2 - 1; i++) {
			w1 = perwVerticalLine * (i + 1);
			paint.setColor(line_color);
			paint.setStrokeWidth(1f);
			canvas.drawLine(w1, 0, w1, h, paint);
		}

		if(isPlayBack){
			if(Config.pAndLList.size() > 0){
				// Playback draws only updateCount points, at most the stored ones, while live mode
				// draws every stored value.
				if(updateCount <= 0){
					drawChartStartPoint(canvas);
				}else{
					drawChart(canvas, Math.min(updateCount, Config.pAndLList.size()));
				}
			}
		}else{
			drawChart(canvas, Config.pAndLList.size());
		}
		
		super.onDraw(canvas);
	}

	private void drawChartStartPoint(Canvas canvas) {
		paint.setColor(getContext().getResources().getColor(
				R.color.line_color_c72b22));
		paint.setStrokeWidth(2f);
		double my = Config.pAndLList.get(0);
		// Maps a value to mid-height minus its offset from 1,000,000 over the matching half scale;
		// with h 300 and max 1001000, cellUpH is 6.67 and 1000500 lands at y = 75.
		float dy = h / 2f - (float) (my - 1000000) / (my < 1000000 ? cellLowH : cellUpH);

		canvas.drawPoint(0, dy, paint);
	}
	
	private void drawChart(Canvas canvas, int count) {
		paint.setColor(getContext().getResources().getColor(
				R.color.line_color_c72b22));
		paint.setStrokeWidth(2f);
		float sx = 0, sy = 0, dx = 0, dy = 0;
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				drawChartStartPoint(canvas);
			} else {
				sx = perwChart * (i-1);
				dx = perwChart * i;
				// A value exactly at 1,000,000 stays at mid-height.
				sy = h / 2f;
				dy = h / 2f;
				
				double res = Config.pAndLList.get(i - 1);
				if (res > 1000000) {
					sy = h / 2f - (float) (res - 1000000) / cellUpH;
				} else if (res < 1000000) {
					sy = h / 2f - (float) (res - 1000000) / cellLowH;
				}
				res = Config.pAndLList.get(i);
				if (res > 1000000) {
					dy = h / 2f - (float) (res - 1000000) / cellUpH;
				} else if (res < 1000000) {
					dy = h / 2f - (float) (res - 1000000) / cellLowH;
				}
				canvas.drawLine(sx, sy, dx, dy, paint);
			}
		}
	}

	private void getLimitPoint() {
		for (int i = 0; i < Config.pAndLList.size(); i++) {
			double me = Config.pAndLList.get(i);
			min = me < min ? (float) me : min;
			max = me > max ? (float) me : max;
		}

		int minv = (int) min - 120;
		int maxv = (int) max + 120;

		// Each half has three grid cells: the labels split it into thirds, and the label at index 2
		// is the baseline. For max 1001000, maxv is 1001120 and the step is 373. For min 999000,
		// minv is 998880 and the lower step is 373 too.
		int cellUpSpace = (int) ((maxv - 1000000) / 3.0);
		int cellLowSpace = (int) ((1000000 - minv) / 3.0);

		for (int i = 0; i < text.length; i++) {
			if (i == 0) {
				text[i] = maxv - cellUpSpace;
			} else if (i < 2) {
				text[i] = text[i - 1] - cellUpSpace;
			} else if (i == 2) {
				text[i] = 1000000;
			} else if (i == text.length - 1) {
				text[i] = minv;
			} else {
				text[i] = text[i - 1] - cellLowSpace;
			}
		}

		// 有上半表，下半表
		cellUpH = (max - 1000000F) / (h / 2f);
		cellLowH = (1000000F - min) / (h / 2f);
	}

	/**
	 * 不断更新图表
	 */
	public void updateChart() {
		getLimitPoint();
		updateCount ++;
		invalidate();
		// Reads the entry at updateCount - 1 while the list is long enough, otherwise the last
		// one; a count of 3 with ten entries reads index 2.
		if(Config.pAndLList.size() > 0){
			if(updateCount <= 0){
				myMoney = Config.pAndLList.get(0);
			}else if(Config.pAndLList.size() > updateCount){
				myMoney = Config.pAndLList.get(updateCount - 1);
			}else{
				myMoney = Config.pAndLList.get(Config.pAndLList.size() - 1);
			}
		}
		if(Config.canUseList.size() > 0){
			if(updateCount <= 0){
				myCanUseMoney = Config.canUseList.get(0);
			}else if(Config.canUseList.size() > updateCount){
				myCanUseMoney = Config.canUseList.get(updateCount - 1);
			}else{
				myCanUseMoney = Config.canUseList.get(Config.canUseList.size() - 1);
			}
		}
	}
	
	public double getMyMoney() {
		return myMoney;
	}
	
	public double getMyCanUseMoney() {
		return myCanUseMoney;
	}
	
	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}
	
	/**
	 * Resetting the count makes playback restart from the start point on the next draw.
	 */
	public void again() {
		updateCount = 0;
	}
}
