/*
 * Draws a 150-point price line over six horizontal grid lines, with a marker bitmap near point 145
 * and a circle on each revealed point that carries news. initData either reuses the series stored
 * in Config.pointList (playback, or a game already counting) or builds a new random walk from the
 * closing price, shaped by CurveOpreat, and may place one or two news items in Config.newsMap.
 * Calls to updateChart(count) then reveal points: count is clamped, getLimitPoint updates the
 * value range and axis labels and reports bounds to ChartPointCallBack, and the view redraws.
 * onDraw records the screen positions of visible news points in Config.touchNewsPos, which
 * onTouchEvent hit-tests. All cross-view state lives in Config's static collections.
 */
package com.sh.option.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.config.OptionConfig;
import com.sh.option.curve.CurveOpreat;

import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class CustomChartView1 extends View {
	private ChartPointCallBack callBack;
	/**
	 * The length of v fixes xCount at 150, so the x spacing, the marker position and the news
	 * position ranges all depend on it.
	 */
	private float[] v = new float[150];// 点定义
	private final int xCount = v.length;// 点数
	private final int yCount = 6;// 横线数
	private float padding;// padding上下为6dp
	private float vh;// 绘图区高度
	private int w;// view宽
	private float perw, perh;// 每格宽度，高度
	/**
	 * Set to (maxValue - minValue) / vh by getLimitPoint, or to 0 when vh is not yet positive;
	 * onDraw draws no line while it is 0 or less.
	 */
	private float cellh;// 每个像素表示的实际数值
	private int[] text;// 文字集合
	private float minValue = 0f, maxValue = 0f;// 最大值，最小值
	private int updateCount;// 更新的个数
	private Paint paint;
	private int cellSpace;// 每个格子表示的数值间隔
	private Bitmap bitmap;
	private Rect src;
	private RectF dst;
	private boolean isPlayBack;
	private NewsOnTouch touch;

	public CustomChartView1(Context context) {
		this(context, null);
	}

	public CustomChartView1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomChartView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setAntiAlias(true);

		DisplayMetrics metric = getResources().getDisplayMetrics();
		// Converts 6dp to pixels; at density 2 this gives 12.5.
		padding = 6 * metric.density + 0.5f;
		
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cut_off_time_line);

		// Covers the whole bitmap; the destination rectangle is set once the width is known in
		// onMeasure.
		src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * 不断开盘，数据初始化
	 * @param isPlayBack 盘后
	 */
	public void initData(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
		// Playback or a running game reuses the stored series and news instead of generating new
		// ones.
		if (isPlayBack || Config.gameTimeCount != 0) {
			// Values are copied only when exactly 150 are stored; otherwise v keeps its previous
			// contents.
			if (Config.pointList.size() == v.length) {
				for (int i = 0; i < v.length; i++) {
					v[i] = Config.pointList.get(i);
				}
			}

			// Refills isShowNews from every newsMap value, so each news callback in onDraw can
			// fire again.
			Config.isShowNews.clear();
			Set<Integer> set = Config.newsMap.keySet();
			Iterator<Integer> ite = set.iterator();
			while (ite.hasNext()) {
				Integer i = ite.next();
				if (Config.newsMap.containsKey(i))
					Config.isShowNews.add(Config.newsMap.get(i));
			}
		} else {// 创建新点，新闻，盘后情况不创建新的点和新闻
			float pPrice = (float) OptionConfig.closingPrice;// 上期结算价
			float uplimitPrice = pPrice + pPrice * 0.018f;// 涨停价
			float downlimitPrice = pPrice - pPrice * 0.018f;// 跌停价
			float price = pPrice;
			CurveOpreat co = new CurveOpreat();
			for (int i = 0; i < v.length; i++) {
				// A fresh Random is created for each point.
				Random rd = new Random();
				float f1 = (float) rd.nextGaussian();// 符合高斯分布
				float f2 = (float) rd.nextGaussian();
				// Only the fractional part of f1*f2*100000 is kept, giving a value in (-1, 1) that
				// is divided by 1000 and scaled by price, so a step is under 0.1% of price; a
				// product of 12345.6 keeps 0.6 and moves by 0.0006 × price.
				float f3 = f1 * f2 * 100000;// 得到最终价格变化
				int a = (int) f3;
				f3 = (f3 - a) / 1000f * price;
				// A step that would reach the upper limit is reversed, and one that would fall
				// below the lower limit is made upward, before CurveOpreat adjusts the value.
				if (price + f3 >= uplimitPrice) {
					f3 = -f3;
				} else {
					if ((price + f3) < downlimitPrice) {
						f3 = Math.abs(f3);
					}
				}
				float n = co.getCurveValue(price + f3, i + 1);// 走势控制器
				v[i] = n;
				price = v[i];
				// Each generated value is appended to Config.pointList, which the reuse branch
				// reads back.
				Config.pointList.add(n);
			}

			Random rds = new Random();// 新闻数量标志：余0无新闻，余1一条新闻，余2两条新闻
			int isHaveNews = rds.nextInt(100);
			if (isHaveNews % 3 == 2) {
				Random rdNewsposition = new Random();// 出现第一个新闻的位置
				// The first of two news items lands at index 30 to 79.
				int firstNewsPosition = rdNewsposition.nextInt(50);
				String[] news = getContext().getResources().getStringArray(
						R.array.news);
				Random rdNews = new Random();// 第一个新闻的内容
				int newsin = rdNews.nextInt(news.length);
				Config.newsMap.put(firstNewsPosition + 30, news[newsin]);
				Config.isShowNews.add(news[newsin]);

				Random rdGapPosition = new Random();// 与第一个新闻的位置相隔
				// The bound is 150 minus the first index minus 50, so it stays between 21 and 70.
				int newsGap = rdGapPosition.nextInt(xCount - (firstNewsPosition + 30) - 50);

				Random rdGapNews = new Random();// 第二个新闻的内容
				int gapNewsin = rdGapNews.nextInt(news.length);
				// Moves to a neighbouring index so the two news texts differ; index 0 moves up to
				// 1.
				if (gapNewsin == newsin) {
					if (gapNewsin == 0) {
						gapNewsin++;
					} else {
						gapNewsin--;
					}
				}
				// The second item sits gap + 30 after the first and is kept only below index 135;
				// first at 60 with gap 20 puts it at 110.
				if (firstNewsPosition + 30 + (newsGap + 30) < xCount - 15) {
					Config.newsMap.put(firstNewsPosition + 30 + (newsGap + 30),
							news[gapNewsin]);
					// Config.news follows position order, which matches the order onDraw adds
					// positions to touchNewsPos and onTouchEvent indexes by.
					Config.news = new String[] { news[newsin], news[gapNewsin] };
					Config.isShowNews.add(news[gapNewsin]);
				}
			} else {
				if (isHaveNews % 3 == 1) {
					Random rdNewsposition = new Random();// 出现新闻的位置
					// A single news item lands at index 10 to 109.
					int firstNewsPosition = rdNewsposition.nextInt(100);
					String[] news = getContext().getResources().getStringArray(
							R.array.news);
					Random rdNews = new Random();// 新闻的内容
					int newsin = rdNews.nextInt(news.length);
					Config.newsMap.put(firstNewsPosition + 10, news[newsin]);// 需要出现新闻的位置
					Config.news = new String[] { news[newsin] };
					Config.isShowNews.add(news[newsin]);
				}
			}

		}
		// No points are revealed until updateChart runs; getLimitPoint(true) seeds the range
		// first.
		updateCount = 0;
		getLimitPoint(true);
	}

	@Override
	protected void finalize() throws Throwable {
		bitmap.recycle();
		bitmap = null;
		super.finalize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		vh = h - padding * 2;
		// Width is split into 150 equal steps, one per point.
		perw = (float) w / xCount;
		perh = vh / yCount;

		if (dst == null) {
			// Centres the bitmap on the x of point 145, shifted 2 px left; with a width of 600,
			// perw is 4 and the centre is x = 580. It is computed only once.
			float left = 145 * perw - bitmap.getWidth() / 2f - 2;
			dst = new RectF(left, 0, left + bitmap.getWidth(), bitmap.getHeight());
		}

		setMeasuredDimension(w, h);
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
		// The top line sits at padding and the six lines below it are perh apart; each label is
		// drawn just above its line, and only after getLimitPoint has filled text.
		canvas.drawLine(0, padding, w, padding, paint);// 第一条横线
		for (int i = 0; i < yCount; i++) {
			h1 = perh * (i + 1);
			paint.setColor(line_color);
			paint.setStrokeWidth(1f);
			canvas.drawLine(0, h1 + padding, w, h1 + padding, paint);// 以上padding

			if (text != null) {
				paint.setColor(txt_color);
				paint.setTextSize(20);
				canvas.drawText(text[i] + "", 2, h1 + padding - 2, paint);
			}
		}

		if (bitmap != null)
			canvas.drawBitmap(bitmap, src, dst, paint);

		paint.setColor(getContext().getResources().getColor(
				R.color.line_color_c72b22));
		paint.setStrokeWidth(2f);
		float sx = 0, sy = 0, dx = 0, dy = 0;
		// Cleared on every draw so that only news points already revealed can be touched.
		Config.touchNewsPos.clear();
		for (int i = 0; i < updateCount; i++) {
			if (cellh <= 0)
				break;
			if (i == 0) {
				sx = 1;
				// A value maps to y = vh - (value - minValue) / cellh, clamped to [0, vh] and
				// shifted by padding; with min 100, max 160 and vh 300, cellh is 0.2 and 130 lands
				// at 150.
				sy = vh - (v[0] - minValue) / cellh;
				sy = sy < 0 ? 0 : sy;
				sy = sy > vh ? vh : sy;

				canvas.drawPoint(sx, sy + padding, paint);// 第一点
			} else {
				// Each segment joins the previous point to the current one, with the first x held
				// at 1.
				sx = perw * (i - 1) <= 0 ? 1 : perw * (i - 1);
				dx = perw * i;
				sy = vh - (v[i - 1] - minValue) / cellh;
				sy = sy < 0 ? 0 : sy;
				sy = sy > vh ? vh : sy;
				dy = vh - (v[i] - minValue) / cellh;
				dy = dy < 0 ? 0 : dy;
				dy = dy > vh ? vh : dy;
				canvas.drawLine(sx, sy + padding, dx, dy + padding, paint);// 画线

				if (Config.newsMap.size() > 0
						&& Config.newsMap.containsKey(i)) {
					String s = Config.newsMap.get(i);

					if (s==null || s.trim().length() == 0)
						continue;
					canvas.drawCircle(dx, dy + padding, 5f, paint);

					float[] pos = { dx, dy + padding }; // 在视线范围内的点
					Config.touchNewsPos.add(pos);// 触屏点

					// Removing the matched text makes the callback fire once per news item after
					// each initData, even though onDraw repeats.
					for (int j = 0; j < Config.isShowNews.size(); j++) {
						String sn = Config.isShowNews.get(j);
						if (sn.trim().equals(s)) {
							Config.isShowNews.remove(sn);
							if (touch != null)
								touch.newsOnTouch(s + "　" + s);
							break;
						}
					}
				}
			}
		}

		super.onDraw(canvas);
	}

	public void setChartPointCallBack(ChartPointCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 获得最大值、最小值
	 */
	private void getLimitPoint(boolean isSpaceSix) {
		// With a game running, the first xCount - gameTimeCount points are scanned. Index 0 seeds
		// the range from v[0].
		if (isSpaceSix && Config.gameTimeCount != 0) {
			for (int i = 0; i < xCount - Config.gameTimeCount; i++) {
				if (i > 0) {
					minValue = v[i] < minValue ? v[i] : minValue;
					maxValue = v[i] > maxValue ? v[i] : maxValue;
				} else {
					minValue = v[0];
					maxValue = v[0];
				}
			}
		} else {
			// Otherwise only the newest revealed point v[updateCount - 1] widens the range; a
			// count of 0 or 1 resets it to v[0].
			if (updateCount > 1) {
				minValue = v[updateCount - 1] < minValue ? v[updateCount - 1]
						: minValue;
				maxValue = v[updateCount - 1] > maxValue ? v[updateCount - 1]
						: maxValue;
			} else {
				minValue = v[0];
				maxValue = v[0];
			}
		}

		if (vh > 0)
			cellh = (maxValue - minValue) / vh;
		else
			cellh = 0;

		// The axis is padded by 12 on each side and split into 7 steps; min 980 and max 1020 give
		// 968 to 1032, a step of 9, and labels 1023, 1014, 1005, 996, 987, 968, the last one
		// forced to min.
		int min = (int) minValue - 12;
		int max = (int) maxValue + 12;

		cellSpace = (max - min) / 7;

		if (max - cellSpace > 1000) {
			text = new int[yCount];
			for (int i = 0; i < text.length; i++) {
				if (i == 0) {
					text[i] = max - cellSpace;
				} else if (i == text.length - 1) {
					text[i] = min;
				} else {
					text[i] = text[i - 1] - cellSpace;
				}
			}
		}
		// 极限值变化通知
		if (callBack != null)
			callBack.pointLimit(max, min, (int) v[updateCount]);
	}

	/**
	 * 表格更新
	 * 
	 * @param count
	 *            更新数
	 */
	public void updateChart(int count) {
		updateCount = count;
		updateCount = updateCount < 0 ? 0 : updateCount;
		// Clamps the count to 0 to 149.
		updateCount = updateCount >= v.length ? v.length - 1 : updateCount;
		getLimitPoint(false);
		invalidate();
	}

	/**
	 * Starts the line over; initData refills the news texts, so the replay shows them again.
	 */
	public void again() {
		initData(isPlayBack);
	}

	public static interface ChartPointCallBack {
		/**
		 * 
		 * @param max
		 *            坐标上限
		 * @param min
		 *            坐标下限
		 * @param lastPoint
		 *            当前点的值
		 */
		public void pointLimit(int max, int min, int lastPoint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only in live mode, a touch within 20 px of a recorded news point in both x and y passes
		// the matching Config.news entry, repeated after a full-width space, to the callback.
		if (!isPlayBack) {
			for(int i = 0; i < Config.touchNewsPos.size(); i ++){
				float[] pos = Config.touchNewsPos.get(i);
				float x = event.getX();
				float y = event.getY();
				if(x <= pos[0] + 20 && x >= pos[0] - 20)
				if(y <= pos[1] + 20 && y >= pos[1] - 20){
					if(touch != null)
						touch.newsOnTouch(Config.news[i]+"　" + Config.news[i]);
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 新闻点按事件方法
	 *
	 */
	public interface NewsOnTouch{
		public void newsOnTouch(String desc);
	}
	
	public void setNewsOnTouchCallBack(NewsOnTouch touch){
		this.touch = touch;
	}
}
