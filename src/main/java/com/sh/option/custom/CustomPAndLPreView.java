/*
 * Draws a profit-and-loss preview chart for a two-leg option combination as a custom View. A
 * caller passes strikes, names, amounts, leg types and pAl values to setPreData, which only stores
 * them and asks for a redraw. On each onDraw, drawXY paints the fixed axes. Then drawStrike calls
 * getDrawData to rebuild the leg and combined polylines, the dashed guides and the value labels
 * from those arrays and the measured size, and paints them. The geometry uses chart coordinates: x
 * is measured right from the vertical axis at hSpace and y upward from the horizontal axis at cy,
 * and it is converted to canvas pixels only while drawing.
 */
package com.sh.option.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomPAndLPreView extends View {

	/**
	 * Each constructor ends with init, so the paints and lists exist before the first measure or
	 * draw.
	 */
	public CustomPAndLPreView(Context context) {
		super(context);
		init();
	}

	public CustomPAndLPreView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomPAndLPreView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Left margin in pixels: the vertical axis sits at this x and y-axis labels are right-aligned
	 * against it; a third of it (16 after integer division) is the right margin.
	 */
	private final int hSpace = 50;
	/**
	 * Height of the bottom band kept for the legend; the plot spans h - vSpace and the horizontal
	 * axis lies at half of that.
	 */
	private final int vSpace = 50;
	private final int arrowLen = 10;
	/**
	 * With PI/8 an arrowhead reaches about 9.2 px along the axis and 3.8 px to each side.
	 */
	private final double arrowAng = Math.PI / 8;
	/**
	 * Length of the colored swatch before each legend label.
	 */
	private final int linLen = 20;

	private int w;
	private int h;

	private Paint linePaint;
	private Paint txtPaint;

	/**
	 * Leg type codes read from the type array by getDrawData; any other value leaves that leg's
	 * polyline at all zeros.
	 */
	public static final int buyType_call = 1;
	public static final int buyType_put = 2;
	public static final int saleType_call = 3;
	public static final int saleType_put = 4;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes as they are, whatever the mode; w and h feed every coordinate
		// computed later.
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawXY(canvas);

		drawStrike(canvas);

	}

	private void init() {
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);

		txtPaint = new Paint(linePaint);
		txtPaint.setAntiAlias(true);
		txtPaint.setStyle(Paint.Style.STROKE);

		// Sized for three polylines: one per leg plus the combined line, matching the three
		// colors.
		lineList = new ArrayList<float[][]>(3);
		dotLineList = new ArrayList<float[][]>(3);
		pointTxtList = new ArrayList<CustomPAndLPreView.PointTxt>();
		
		// Only the combined line's color is fixed here, and the dashed guides reuse it;
		// getDrawData sets color[0] and color[1] from each leg's type.
		color[2] = 0xffc00000;
	}

	private void drawXY(Canvas canvas) {
		linePaint.setStrokeWidth(1);
		linePaint.setColor(Color.BLACK);
		txtPaint.setTextSize(20);

		// Half-width and length of an arrowhead; the horizontal arrow reuses them with roles
		// swapped.
		float y = (float) (arrowLen * Math.cos(arrowAng));
		float x = (float) (arrowLen * Math.sin(arrowAng));

		canvas.drawLine(hSpace, 0, hSpace, h - vSpace, linePaint);
		canvas.drawLine(hSpace, 0, hSpace - x, y, linePaint);
		canvas.drawLine(hSpace, 0, hSpace + x, y, linePaint);

		String yTxt1 = "盈";
		String yTxt2 = "亏";

		Rect yTxtRect = new Rect();
		txtPaint.getTextBounds(yTxt1, 0, yTxt1.length(), yTxtRect);
		float p = hSpace + 2 * x;
		canvas.drawText(yTxt1, p, (y / 2) + yTxtRect.height(), txtPaint);
		canvas.drawText(yTxt2, p, (y / 2) + yTxtRect.height() * 2 + 2, txtPaint);

		// The integer division happens before the float conversion, so cy is a whole pixel;
		// drawStrike computes it the same way so the curves share this axis.
		float cy = (h - vSpace) / 2;
		canvas.drawLine(hSpace, cy, w - hSpace / 3, cy, linePaint);
		canvas.drawLine(w - hSpace / 3 - y, cy - x, w - hSpace / 3, cy,
				linePaint);
		canvas.drawLine(w - hSpace / 3 - y, cy + x, w - hSpace / 3, cy,
				linePaint);
		String xTxt = "标的资产价格";
		Rect xTxtRect = new Rect();
		txtPaint.getTextBounds(xTxt, 0, xTxt.length(), xTxtRect);

		// The price label is right-aligned to the view edge, just under the axis.
		canvas.drawText(xTxt, w - xTxtRect.width(), cy + (2 * x)
				+ xTxtRect.height(), txtPaint);
	}

	private ArrayList<float[][]> lineList;
	private ArrayList<float[][]> dotLineList;
	private ArrayList<PointTxt> pointTxtList;
	private int[] color = new int[3];

	private void drawStrike(Canvas canvas) {
		linePaint.setStrokeWidth(3);

		// Data is recomputed on every draw from the current size and arrays; if getDrawData
		// rejects the input, the lists keep what they held before (empty at first).
		getDrawData();

		/****************** draw line ******************/
		float cy = (h - vSpace) / 2;
		// Add hSpace to x and subtract y from cy, since canvas y grows downward.
		for (int i = 0; i < lineList.size(); i++) {
			float[][] arr = lineList.get(i);
			linePaint.setColor(color[i]);
			for (int j = 0; j < arr.length - 1; j++) {
				canvas.drawLine(hSpace + arr[j][0], cy - arr[j][1], hSpace
						+ arr[j + 1][0], cy - arr[j + 1][1], linePaint);
			}
		}

		/****************** draw text ********************/
		txtPaint.setTextSize(15);
		for (int i = 0; i < pointTxtList.size(); i++) {
			PointTxt pointTxt = pointTxtList.get(i);
			String txt = pointTxt.getTxt();
			{
				// Each label string is built from a number in getDrawData, so it parses; it shows
				// one decimal, e.g. an int strike 100 becomes 100.0 and 12.36 becomes 12.4.
				double d = Double.parseDouble(txt);
				DecimalFormat df = new DecimalFormat("0.0");
				txt = df.format(d);
			}
			Rect txtRect = new Rect();
			txtPaint.getTextBounds(txt, 0, txt.length(), txtRect);
			// Entries 0 and 1 are y-axis values; later entries lie on the horizontal axis and get
			// a dot. The last two, the strikes, go above the axis and the rest below, keeping
			// close values apart.
			if (i >= 2) {
				canvas.drawCircle(hSpace + pointTxt.getX(),
						cy + pointTxt.getY(), 2, linePaint);
				float sx = hSpace + pointTxt.getX() - txtRect.width() / 2;
				float sy = cy + txtRect.height() + 5;
				if (i < pointTxtList.size() - 2) {
					canvas.drawText(txt, sx, sy, txtPaint);
				} else {
					sy -= txtRect.height() * 2;
					canvas.drawText(txt, sx, sy, txtPaint);
				}
			} else {
				float sx = 0;
				// Right-aligns the label 3 px left of the vertical axis; a label too wide for the
				// margin starts at x = 0.
				if (txtRect.width() + 3 < hSpace) {
					sx = hSpace - (txtRect.width() + 3);
				}
				float sy = cy - pointTxt.getY();
				canvas.drawText(txt, sx, sy, txtPaint);
			}
		}

		/***************** draw dot line ********************/
		PathEffect effects = new DashPathEffect(
				new float[] { 5, 5, 5, 5 }, 1);
		// A separate paint keeps the dash effect off linePaint, which is reused for the solid
		// lines and the legend.
		Paint linePaint2 = new Paint();
		linePaint2.setAntiAlias(true);
		linePaint2.setStyle(Paint.Style.STROKE);
		linePaint2.setColor(color[2]);
		linePaint2.setStrokeWidth(1);
		linePaint2.setPathEffect(effects);
		
		for (int i = 0; i < dotLineList.size(); i++) {
			float[][] arr = dotLineList.get(i);

			for (int j = 0; j < arr.length - 1; j++) {
				Path path = new Path();
				path.moveTo(hSpace + arr[j][0], cy - arr[j][1]);
				path.lineTo(hSpace + arr[j + 1][0], cy - arr[j + 1][1]);
				canvas.drawPath(path, linePaint2);
			}
		}

		/******************** draw buy and sale call line and without line *********/
		linePaint.setStrokeWidth(4);
		txtPaint.setTextSize(15);
		// The legend row sits in the bottom band: one swatch and name per leg, then one entry for
		// the combined line in color[2]. sX advances by swatch length plus 5, then text width plus
		// 10.
		float sX = hSpace + 10;
		float sY = h - (vSpace * 1f - 23.5f);
		for (int i = 0; i < name.length + 1; i++) {
			if (sY == 0)
				sY = h - (vSpace * 1f - 25);
			linePaint.setColor(color[i]);
			canvas.drawLine(sX, sY,
					sX + linLen, sY, linePaint);
			sX += linLen + 5;
			
			String txt;
			if (i == name.length) {
				txt = "组合收益";
			} else {
				txt = name[i];
			}
			
			Rect txtRect = new Rect();
			txtPaint.getTextBounds(txt, 0, txt.length(), txtRect);
			// The baseline sits (vSpace - text height) / 2 above the bottom edge.
			canvas.drawText(txt, sX,
					h - ((vSpace - txtRect.height()) / 2), txtPaint);
			sX += txtRect.width() + 10;
		}
	}

	private void getDrawData() {
		// Accepts only five non-null arrays of exactly two entries each; anything else returns
		// without touching the lists.
		if (strike == null || type == null || name == null || money == null
				|| pAl == null)
			return;
		if (strike.length != type.length || strike.length != name.length
				|| strike.length != money.length || strike.length != pAl.length
				|| strike.length != 2)
			return;

		/***************** 找到最大msx ********************/
		float max = 0;
		// minPl and minStrike treat 0 as unset and take the first value while still 0; maxPl and
		// maxStrike start at 0, so they are never below 0.
		float maxPl = 0;
		float minPl = 0;
		int maxStrike = 0;
		int minStrike = 0;
		for (int i = 0; i < 2; i++) {
			max = Math.max(max, Math.abs(money[i]));
			if (minPl == 0) {
				minPl = pAl[i];
			} else {
				minPl = Math.min(minPl, pAl[i]);
			}
			maxPl = Math.max(maxPl, pAl[i]);

			if (minStrike == 0) {
				minStrike = strike[i];
			} else {
				minStrike = Math.min(minStrike, strike[i]);
			}
			maxStrike = Math.max(maxStrike, strike[i]);
		}

		// max is the largest of the two amounts, the pAl spread and the strike spread, so all
		// three fit one scale.
		max = Math.max(max, Math.max(Math.abs(maxPl - minPl),
				Math.abs(maxStrike - minStrike)));
		// index is the leg with the lower strike; on equal strikes the first leg wins.
		int index = 0;
		for (int i = 0; i < 2; i++) {
			if (minStrike == strike[i]) {
				index = i;
				break;
			}
		}

		/**************** 计算单位长度 *******************/
		float perLen = 0.4f * (h - vSpace) / max;
		/********* 计算X坐标总长度和左右两边剩余的距离 ***********/
		float XLen = w - hSpace - hSpace / 3;
		// perLen makes max span 40% of the plot height, e.g. h = 450 gives 400 px and max = 20
		// gives 8 px per unit. XLen is the axis length, w - 66. space centers the wider spread:
		// XLen = 400 and an 80 px spread leave 160 on each side.
		float space = (XLen - Math.max(Math.abs(maxStrike - minStrike),
				Math.abs(maxPl - minPl)) * perLen)
				/ 2;

		/**************** 设置收支为0时，X轴坐标 **************/
		float space2;
		// space2 is the x of minStrike: centered when the pAl values are equal, else offset from
		// minPl at space, e.g. minStrike 95, minPl 93, perLen 8 give space + 16.
		if (maxPl == minPl) {
			space2 = space;
		} else {
			space2 = space + (minStrike - minPl) * perLen;
		}

		/*************计算线*************/
		lineList.clear();
		// Each leg runs flat at money * perLen from x = 1 to its strike's x, then straight to
		// XLen. Since x and y share perLen, the sloped part has slope about 1 or -1 when money is
		// negative for buys or positive for sells.
		for (int i = 0; i < 2; i++) {
			float[][] line = new float[3][2];
			switch (type[i]) {
			case buyType_call:
				color[i] = 0xff269a5d;
				line[0][0] = 1;
				line[0][1] = money[i] * perLen;

				float x2;
				if (minStrike == strike[i]) {
					x2 = space2;
				} else {
					x2 = space2 + (maxStrike - minStrike) * perLen;
				}
				line[1][0] = x2;
				line[1][1] = money[i] * perLen;

				line[2][0] = XLen;
				line[2][1] = XLen - x2 - Math.abs(money[i] * perLen);
				break;
			case buyType_put:
				color[i] = 0xffc7732d;
				float x1;
				if (minStrike == strike[i]) {
					x1 = space2;
				} else {
					x1 = space2 + Math.abs(maxStrike - minStrike) * perLen;
				}

				line[0][0] = 1;
				line[0][1] = x1 - Math.abs(money[i] * perLen);

				line[1][0] = x1;
				line[1][1] = money[i] * perLen;

				line[2][0] = XLen;
				line[2][1] = money[i] * perLen;
				break;
			case saleType_call:
				color[i] = 0xff673b8a;
				line[0][0] = 1;
				line[0][1] = money[i] * perLen;

				float x5;
				if (minStrike == strike[i]) {
					x5 = space2;
				} else {
					x5 = space2 + (maxStrike - minStrike) * perLen;
				}

				line[1][0] = x5;
				line[1][1] = money[i] * perLen;

				line[2][0] = XLen;
				line[2][1] = -(XLen - x5 - Math.abs(money[i] * perLen));
				break;
			case saleType_put:
				color[i] = 0xff658bba;
				float f;
				if (minStrike == strike[i]) {
					f = space2;
				} else {
					f = space2 + Math.abs(maxStrike - minStrike) * perLen;
				}

				line[0][0] = 1;
				line[0][1] = -(f - Math.abs(money[i] * perLen));

				line[1][0] = f;
				line[1][1] = money[i] * perLen;

				line[2][0] = XLen;
				line[2][1] = money[i] * perLen;
				break;
			}
			lineList.add(line);
		}

		dotLineList.clear();
		pointTxtList.clear();
		
		/**************** point 0, 0 ************************/
		if (maxPl == minPl) {
			float[][] line = new float[4][2];
			line[0][0] = 1;
			line[0][1] = (maxPl - minStrike) * perLen * (money[index] > 0 ? 1 : -1);

			line[1][0] = space2;
			line[1][1] = (maxPl - minStrike) * perLen * (money[index] > 0 ? 1 : -1);

			line[2][0] = space2 + Math.abs(maxStrike - minStrike) * perLen;
			line[2][1] = (maxStrike - maxPl) * perLen * (money[index == 0 ? 1 : 0] > 0 ? 1 : -1);

			line[3][0] = XLen;
			line[3][1] = (maxStrike - maxPl) * perLen * (money[index == 0 ? 1 : 0] > 0 ? 1 : -1);

			lineList.add(line);
			
			/**************** Set dot line ********************/
			float[][] dotLine1 = new float[2][2];
			dotLine1[0][0] = line[1][0];
			dotLine1[0][1] = 0;
			
			dotLine1[1][0] = line[1][0];
			dotLine1[1][1] = line[1][1];
			dotLineList.add(dotLine1);
			
			float[][] dotLine2 = new float[2][2];
			dotLine2[0][0] = line[2][0];
			dotLine2[0][1] = 0;
			
			dotLine2[1][0] = line[2][0];
			dotLine2[1][1] = line[2][1];
			dotLineList.add(dotLine2);
			
			float[][] dotLine3 = new float[2][2];
			dotLine3[0][0] = 1;
			dotLine3[0][1] = line[2][1];
			
			dotLine3[1][0] = line[2][0];
			dotLine3[1][1] = line[2][1];
			dotLineList.add(dotLine3);
			
			/****************** 设置文字提示 *************************/
			PointTxt txt = new PointTxt(0, line[0][1], (money[index] > 0 ? (maxPl - minStrike) : (minStrike - maxPl)) + "");
			pointTxtList.add(txt);
			txt = new PointTxt(0, line[2][1], (money[index] > 0 ? (maxPl - maxStrike) : (maxStrike - maxPl)) + "");
			pointTxtList.add(txt);
			txt = new PointTxt((maxPl - minStrike) * perLen + space2, 0, maxPl + "");
			pointTxtList.add(txt);
		}
		/**************** point 1, 0 ************************/
		else {
			float[][] line = new float[4][2];
			line[0][0] = 1;
			// Here minPl sits at x = space. The line starts at -space, or +space when money[0] is
			// not positive. It meets the lower strike at (minStrike - minPl) units signed by
			// money[0] and stays flat to the higher strike. Its end height is negated when
			// money[1] is positive.
			line[0][1] = money[0] > 0 ? -space : space;

			line[1][0] = (minStrike - minPl) * perLen + space;
			line[1][1] = (minStrike - minPl) * perLen * (money[0] > 0 ? 1 : -1);

			line[2][0] = (maxStrike - minPl) * perLen + space;
			line[2][1] = line[1][1];

			line[3][0] = XLen;
			line[3][1] = -(XLen - (maxPl - minPl) * perLen - space)
					* (money[1] > 0 ? 1 : -1);

			lineList.add(line);
			
			/**************** Set dot line ********************/
			float[][] dotLine1 = new float[2][2];
			dotLine1[0][0] = line[1][0];
			dotLine1[0][1] = 0;
			
			dotLine1[1][0] = line[1][0];
			dotLine1[1][1] = line[1][1];
			dotLineList.add(dotLine1);
			
			float[][] dotLine2 = new float[2][2];
			dotLine2[0][0] = line[2][0];
			dotLine2[0][1] = 0;
			
			dotLine2[1][0] = line[2][0];
			dotLine2[1][1] = line[2][1];
			dotLineList.add(dotLine2);
			
			float[][] dotLine3 = new float[2][2];
			dotLine3[0][0] = 1;
			// This horizontal guide goes to the first kink, whose height equals the flat part's.
			dotLine3[0][1] = line[1][1];
			
			dotLine3[1][0] = line[1][0];
			dotLine3[1][1] = line[1][1];
			dotLineList.add(dotLine3);
			
			/****************** 设置文字提示 *************************/
			PointTxt txt = new PointTxt(0, line[1][1],
					(double) (line[1][1] > 0 ? (Math.abs(money[0]) + Math.abs(money[1])) : -(Math.abs(money[0]) + Math.abs(money[1]))) + "");
			// The first y label shows the summed absolute amounts with the sign of the flat level.
			pointTxtList.add(txt);
			// Dividing by perLen turns the start height back into units.
			txt = new PointTxt(0, line[0][1], line[0][1] / perLen + "");
			pointTxtList.add(txt);
			
			// minPl and maxPl are marked on the price axis at their scaled positions from space.
			txt = new PointTxt(space, 0, minPl + "");
			pointTxtList.add(txt);
			txt = new PointTxt((maxPl - minPl) * perLen + space, 0, maxPl + "");
			pointTxtList.add(txt);
		}

		// Both branches end with the two strikes; drawStrike draws these last two entries above
		// the axis.
		PointTxt txt = new PointTxt(space2, 0, minStrike + "");
		pointTxtList.add(txt);
		
		txt = new PointTxt((maxStrike - minStrike) * perLen + space2, 0, maxStrike + "");
		pointTxtList.add(txt);
	}

	/**
	 * Per-leg inputs from setPreData, aligned by index; getDrawData uses them only when every
	 * array has length 2.
	 */
	private int[] strike;
	private String[] name;
	private float[] money;
	private int[] type;
	private float[] pAl;

	/**
	 * Keeps the caller's array references, so later changes to those arrays show on the next
	 * redraw.
	 */
	public void setPreData(int[] strike, String[] name, float[] money,
			int[] type, float[] pAl) {
		this.strike = strike;
		this.name = name;
		this.money = money;
		this.type = type;
		this.pAl = pAl;

		invalidate();
	}
	
	/**
	 * A label anchored in chart coordinates, whose text is a numeric string formatted at draw
	 * time.
	 */
	private class PointTxt {
		private float x, y;
		private String txt;

		public PointTxt(float x, float y, String txt) {
			this.x = x;
			this.y = y;
			this.txt = txt;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public String getTxt() {
			return txt;
		}
	}
}
