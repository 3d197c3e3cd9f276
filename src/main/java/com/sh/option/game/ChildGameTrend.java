/*
 * Runs one timed round of the options game and keeps its prices, profit and loss, and trend grid
 * up to date. A background thread counts down from the saved time or from 150 seconds, and posts
 * each tick to the main thread, where showTime moves the clock, progress bar and chart. The chart
 * calls pointLimit with each new index point. That call reprices a call and a put at every strike,
 * revalues held positions and strategy legs into Config, and refreshes the grid and fund labels.
 * Tapping a grid cell pauses the countdown and opens a keep dialog; at five seconds left,
 * autoAction settles every holding. Pausing works through volatile flags that the UI sets and the
 * thread reads.
 */
package com.sh.option.game;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.config.OptionConfig;
import com.sh.option.custom.CustomChartView1;
import com.sh.option.custom.CustomGridView;
import com.sh.option.custom.MarqueeTextView;
import com.sh.option.data.KeepData;
import com.sh.option.data.KeepDataManger;
import com.sh.option.data.KeepTacticsData;
import com.sh.option.data.TreatyData;
import com.sh.option.data.TreatyDataManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ChildGameTrend implements AdapterView.OnItemClickListener, View.OnClickListener,
		CustomChartView1.ChartPointCallBack, CustomChartView1.NewsOnTouch {
	private Handler handler = new Handler();
	/**
	 * Seconds remaining, lowered only by TimeThread and read on the main thread; volatile so both
	 * threads see the latest value.
	 */
	private volatile int count;
	/**
	 * Round length in seconds; elapsed time is max - count, which drives the progress bar, the
	 * chart position and getCount.
	 */
	private final int max = 150;
	private View parent;
	
	/**
	 * Time
	 */
	private TextView time;
	private ProgressBar timeBar;
	/**
	 * isStop ends the TimeThread loop; isPause is a hold set by user actions until restartGame;
	 * isActionPause is a two-second hold. TimeThread skips the decrement while either pause flag
	 * is set.
	 */
	private volatile boolean isStop;
	private volatile boolean isPause;
	private volatile boolean isActionPause; // 5s认购操作暂停标志
	
	/**
	 * Fund
	 */
	private TextView fund;
	private TextView fund2;
	private PopupWindowPAndL pWinPAndL;
	private TreatyDataManager treatyDataManager;
	
	/**
	 * Keep
	 */
	private KeepDataManger keepDataManger; 
	
	/**
	 * ChartView
	 */
	private CustomChartView1 chartView1;
	private ActivityGame activityGame;
	private CustomGridView gridView;
	private TrendAdapter adapter;
	
	/**
	 * News
	 */
	private MarqueeTextView newsTv;
	
	public ChildGameTrend(ActivityGame activityGame, View parent, TreatyDataManager treatyDataManager, KeepDataManger keepDataManger) {
		// showTime stores count in Config.gameTimeCount on every tick, so a nonzero value resumes
		// that countdown and zero starts a full 150-second round.
		this.count = (Config.gameTimeCount != 0 ? Config.gameTimeCount : max);
		this.activityGame = activityGame;
		this.parent = parent;
		this.treatyDataManager = treatyDataManager;
		this.keepDataManger = keepDataManger;
		isStop = false;
		isPause = false;
		isActionPause = false;
		// init runs last because it reads parent and starts the countdown thread, which reads the
		// flags set above.
		init();
	}
	
	@Override
	public void onClick(View v) {
		showPAndLChart();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()) {
		case R.id.trend_grid:
			// Positions 0 and 1 are the header row; taps are also ignored at five or fewer
			// seconds, when the grid shrinks to the header and holdings are being settled.
			if (position < 2 || count <= 5) return;
			adapter.setSelectedPositon(position);
			pauseGame();
			// The grid has two cells per row: (position - 2) / 2 is the trend row, even positions
			// are calls and odd are puts. For example, position 5 is trend row 1, put.
			int stockPrice = treatyDataManager.getTrendTreatyDataStockPrice((position - 2) / 2);
			TreatyData treatyData  = treatyDataManager.getTreatyData(stockPrice, position % 2 == 0 ? TreatyData.treatyType_Call : TreatyData.treatyType_Put);
			activityGame.showKeepDialog(treatyData);
			break;
		}
	}

	@Override
	public void pointLimit(int max, int min, int point) {
		// The current point is stored first, so jiSuan and the adapter see the newest value.
		activityGame.setCurrStockPrice(point);
		// Repricing stops once fewer than five seconds remain; the last Config.myTempMoney is
		// still appended below, so the history keeps one sample per point.
		if (count >= 5) {
			/** 自动新增认购, 认沽**/
			double myTempMoney = Config.myMoney;
			// An empty OpenPrice marks the first point of the round: the call and put prices at
			// each strike are recorded once, rounded to one decimal, and jiSuan later uses them as
			// the margin base.
			boolean isOpenPrice = Config.OpenPrice.size() == 0;
			int currPointIndex = -1;
			for (int i=0; i<OptionConfig.strikePriceArr.length; i++) {
				int stockPrice = OptionConfig.strikePriceArr[i];
				double callPrice = OptionConfig.getCallPrice(point, stockPrice);
				double putPrice = OptionConfig.getPutPrice(point, stockPrice);
                
				if (isOpenPrice) {
					//认沽、认购初次开盘均价
					DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
					String p1 = df.format(callPrice);
					String p2 = df.format(putPrice);
					Config.OpenPrice.put(stockPrice, new double[] {Double.valueOf(p1), Double.valueOf(p2)});
				}
				
				if (currPointIndex == -1) {
					// 当前点位向下取整到50的执行价
					if (point - point % 50 == stockPrice) {
						currPointIndex = i;
					}
				}
				
				/**
				 *  需要增加认购，认沽 
				 */
				TreatyData callTreatyData = new TreatyData();
				callTreatyData.setStockPrice(stockPrice);
				callTreatyData.setSharePrice(callPrice, false);
				callTreatyData.setTreatyType(TreatyData.treatyType_Call);
				treatyDataManager.addTreatyData(callTreatyData);
				
				String callTreatyName = callTreatyData.getTreatyName();
				// 多头
				String callKeepDataKey1 = keepDataManger.createKeepDataKey(callTreatyName, KeepData.keepType_duo);
				ArrayList<String> callKeep1Array = keepDataManger.getKeepDataListArray(callKeepDataKey1);
				for (int j = 0; j < callKeep1Array.size(); j++) {
					KeepData callKeepData = keepDataManger.getKeepData(callKeep1Array.get(j));
					double tempMoney = OptionConfig.getBuyFloatingP_L(callTreatyData.getSharePrice(), 
							callKeepData.getSharePrice(), callKeepData.getTreatyNum());
					callKeepData.setTempMoney(tempMoney);
					myTempMoney += tempMoney;
				}
				// 空头
				String callKeepDataKey2 = keepDataManger.createKeepDataKey(callTreatyName, KeepData.keepType_kong);
				ArrayList<String> callKeep2Array = keepDataManger.getKeepDataListArray(callKeepDataKey2);
				for (int j = 0; j < callKeep2Array.size(); j++) {
					KeepData callKeepData = keepDataManger.getKeepData(callKeep2Array.get(j));
					double tempMoney = OptionConfig.getSaleFloatingP_L(callTreatyData.getSharePrice(), 
							callKeepData.getSharePrice(), callKeepData.getTreatyNum());
					callKeepData.setTempMoney(tempMoney);
					myTempMoney += tempMoney;
				}
				
				// 需要增加该股票的认沽数据
				TreatyData putTreatyData = new TreatyData();
				putTreatyData.setStockPrice(stockPrice);
				putTreatyData.setSharePrice(putPrice, false);
				putTreatyData.setTreatyType(TreatyData.treatyType_Put);
				treatyDataManager.addTreatyData(putTreatyData);
				
				String putTreatyName = putTreatyData.getTreatyName();
				// 多头
				String putKeepDataKey1 = keepDataManger.createKeepDataKey(putTreatyName, KeepData.keepType_duo);
				ArrayList<String> putKeep1Array = keepDataManger.getKeepDataListArray(putKeepDataKey1);
				for (int j = 0; j < putKeep1Array.size(); j++) {
					KeepData putKeepData = keepDataManger.getKeepData(putKeep1Array.get(j));
					double tempMoney = OptionConfig.getBuyFloatingP_L(putTreatyData.getSharePrice(), 
							putKeepData.getSharePrice(), putKeepData.getTreatyNum());
					putKeepData.setTempMoney(tempMoney);
					myTempMoney += tempMoney;
				}
				// 空头
				String putKeepDataKey2 = keepDataManger.createKeepDataKey(putTreatyName, KeepData.keepType_kong);
				ArrayList<String> putKeep2Array = keepDataManger.getKeepDataListArray(putKeepDataKey2);
				for (int j = 0; j < putKeep2Array.size(); j++) {
					KeepData putKeepData = keepDataManger.getKeepData(putKeep2Array.get(j));
					double tempMoney = OptionConfig.getSaleFloatingP_L(putTreatyData.getSharePrice(), 
							putKeepData.getSharePrice(), putKeepData.getTreatyNum());
					putKeepData.setTempMoney(tempMoney);
					myTempMoney += tempMoney;
				}
				
				/**
				 * 更新浮动盈亏， 从智能操作中去修改
				 */
				for (int x = 0; x < keepDataManger.getTacticsShowDataListSize(); x++) {
					String key = keepDataManger.getTacticsShowDataKey(x);
					ArrayList<String> keepList = keepDataManger.getTacticsDataListArray(key);
					for (int j = 0; j < keepList.size(); j++) {
						KeepTacticsData keepTacticsData = keepDataManger.getTacticsData(keepList.get(j));
						KeepData[] treatyArr = keepTacticsData.getTreatyArr();
						for (int l=0; l<treatyArr.length; l++) {
							if (treatyArr[l].getStockPrice() == stockPrice) {
								// The price is looked up after this strike's call and put were
								// added above in the same pass, so it is the fresh one.
								TreatyData td = treatyDataManager.getTreatyData(treatyArr[l].getTreatyName());
								double sharePrice = td.getSharePrice();
								double temp = 0;
								if (treatyArr[l].getKeepType() == KeepData.keepType_duo) {
									temp = OptionConfig.getBuyFloatingP_L(sharePrice, treatyArr[l].getSharePrice(), treatyArr[l].getTreatyNum());
								} else {
									temp = OptionConfig.getSaleFloatingP_L(sharePrice, treatyArr[l].getSharePrice(), treatyArr[l].getTreatyNum());
								}
								treatyArr[l].setTempMoney(temp);
								myTempMoney += temp;
							}
						}
						
					}// treatylist end
				}// for x end 
			}// for i end
			
			// 更新期权趋势第一个要显示的索引
			treatyDataManager.addTrendTreatyDataList(currPointIndex == -1 ? 0 : currPointIndex);
			// 更新浮动盈亏
			Config.myTempMoney = myTempMoney;
		}
		
		// 更新浮动盈亏 
		Config.pAndLList.add(Config.myTempMoney);
		Config.canUseList.add(Config.myCanUseMoney);
		
		// 刷新认购趋势
		adapter.notifyDataSetChanged();
		
		// 用户资金显示
		showMoney(keepDataManger.getShowDataListSize() + keepDataManger.getTacticsShowDataListSize());
	}

	@Override
	public void newsOnTouch(String msg) {
		showNews(msg);
		isActionPause = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isActionPause = false;
				adapter.setSelectedPositon(-1);
			}
		}, 2 * 1000);
	}
	
	/**
	 * init binds the views, points the chart and grid callbacks at this object, draws the starting
	 * time, and only then starts TimeThread.
	 */
	private void init() {
		fund = (TextView)parent.findViewById(R.id.fund1);
		fund2 = (TextView)parent.findViewById(R.id.fund2);
		
		time = (TextView)parent.findViewById(R.id.time);
		timeBar = (ProgressBar)parent.findViewById(R.id.timeBar);
		gridView = (CustomGridView)parent.findViewById(R.id.trend_grid);
		chartView1 = (CustomChartView1)parent.findViewById(R.id.chart1);
		newsTv = (MarqueeTextView) parent.findViewById(R.id.newsTv);
		
		chartView1.initData(false);
		// A transparent selector leaves TrendAdapter's own highlight as the only selection colour.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(this);
		
		chartView1.setChartPointCallBack(this);
		chartView1.setNewsOnTouchCallBack(this);
		
		parent.findViewById(R.id.fund_layout).setOnClickListener(this);
		
		adapter = new TrendAdapter();
		gridView.setAdapter(adapter);
		showTime();
		
		TimeThread thread = new TimeThread();
		thread.start();
	}
	
	/**
	 * 暂停游戏
	 */
	protected void pauseGame() {
		isPause = true;
	}
	
	/**
	 * 获取暂停状态
	 * @return
	 */
	public boolean isPause() {
		return isPause;
	}
	
	/**
	 * 恢复游戏
	 */
	protected void restartGame() {
		isPause = false;
		adapter.setSelectedPositon(-1);
	}
	
	/**
	 * 结束游戏
	 */
	protected void stopGame() {
		isStop = true;
		isPause = true;
	}
	
	/**
	 * 判断游戏是否结束
	 * @return
	 */
	public boolean isStop() {
		return isStop;
	}
	
	/**
	 * 时间更新
	 */
	private void showTime() {
		int m = count / 60;
		int s = count % 60;
		String t = "0"+m+":"+(s < 10 ? "0"+s : s+"");
		time.setText(t);
		activityGame.setTimeCount(count);
		// Storing count here is what lets the constructor resume from it.
		Config.gameTimeCount = count;
		
		timeBar.setProgress(max - count);
		chartView1.updateChart(max - count);
		
		// At exactly five seconds, the countdown holds for two seconds while the settlement posted
		// by TimeThread runs and its toast shows.
		if (count == 5) {
			isActionPause = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isActionPause = false;
					adapter.setSelectedPositon(-1);
				}
			}, 2 * 1000);
		}
	}

	/**
	 * Each pass sleeps one second, ends the game once count reaches zero, and otherwise lowers
	 * count unless a pause flag is set; all UI work goes through handler to the main thread.
	 */
	private class TimeThread extends Thread {
		@Override
		public void run() {
			while (!isStop) {
				try {
					Thread.sleep(1000);
					// stopGame sets isStop, so the loop exits after this pass; gameOver is posted
					// to run on the main thread.
					if (count <= 0) {
						stopGame();
						handler.post(new Runnable() {
							@Override
							public void run() {
								activityGame.gameOver();
							}
						});
					}
					// Paused passes still sleep, so a pause does not use up round time.
					if (isPause || isActionPause) continue;
					count--;
					handler.post(new Runnable() {
						@Override
						public void run() {
							showTime();
							// Reaching five seconds left settles all holdings through autoAction,
							// right after showTime has shrunk the grid.
							if (count == 5) {
								Toast.makeText(activityGame, R.string.option_game_playback_buy_tips6, Toast.LENGTH_SHORT).show();
								autoAction();
								
								// The tip is logged in Config.playBackMap under the elapsed
								// second, appended to any messages already stored for that second.
								ArrayList<String> arr = Config.playBackMap.get(getCount());
								if (arr == null) {
									arr = new ArrayList<String>();
								}
								String msg = activityGame.getString(R.string.option_game_playback_buy_tips6);
								arr.add(msg);
								Config.playBackMap.put(getCount(), arr);
							}
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}
	
	/**
	 * 刷新数据
	 */
	public void showView(int listSize) {
		gridView.setFocusable(false);
		restartGame();
		showMoney(listSize);
	}
	
	private void showMoney(int listSize) {
		DecimalFormat df = new DecimalFormat("0.00");
		String text = activityGame.getString(R.string.option_game_fund, df.format(Config.myTempMoney));
		fund.setText(text);
		String text2 = activityGame.getString(R.string.option_game_fund2, df.format(Config.myCanUseMoney));
		fund2.setText(text2);
		
		// Above the starting money is red, exactly equal is grey, below is green.
		if (Config.myTempMoney > Config.initMoney) {
			fund.setTextColor(activityGame.getResources().getColor(R.color.txt_color_bd0000));
		} else if (Config.myTempMoney == Config.initMoney) {
			fund.setTextColor(activityGame.getResources().getColor(R.color.txt_color_313131));
		} else {
			fund.setTextColor(activityGame.getResources().getColor(R.color.txt_color_007817));
		}
		
		// Available funds show green when any position or strategy exists, and grey otherwise.
		if (listSize > 0) {
			fund2.setTextColor(activityGame.getResources().getColor(R.color.txt_color_007817));
		} else {
			fund2.setTextColor(activityGame.getResources().getColor(R.color.txt_color_313131));
		}
	}
	
	/**
	 * 收益/亏损折线图
	 */
	private void showPAndLChart() {
		// The popup is built on first use and reused after that.
		if (pWinPAndL == null) {
			pWinPAndL = new PopupWindowPAndL(activityGame, parent);
		}
		pWinPAndL.showPAndLChart();
		// The countdown stays paused while the chart is up and resumes only through restartGame.
		pauseGame();
	}
	
	/**
	 * Returns elapsed seconds, not remaining ones: count 145 gives 5.
	 */
	public int getCount() {
		return max - count;
	}
	
	/**
	 * Fills the grid two cells per row: the header row first, then the call and put for each trend
	 * row from treatyDataManager.
	 */
	private class TrendAdapter extends BaseAdapter {
		/**
		 * -1 means no highlight; header positions 0 and 1 are never drawn as selected.
		 */
		private int selectedPositon = -1;
		
		private void setSelectedPositon(int selectedPositon) {
			this.selectedPositon = selectedPositon;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			int i = 0;
			if (activityGame.getTimeCount() <= 5) {
				i = 2;
			} else {
				int lineNum = treatyDataManager.getTrendTreatyDataListSize() + 1;
				if (lineNum > 5) {
					i = 10;
				} else {
					i = lineNum * 2;
				}
			}
			return i;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activityGame).inflate(R.layout.option_activity_child_game_treaty_grid_item, null);
				holder.item = (LinearLayout)convertView.findViewById(R.id.item);
				holder.line = (ImageView)convertView.findViewById(R.id.line);
				holder.line2 = (ImageView)convertView.findViewById(R.id.line2);
				holder.treaty = (TextView)convertView.findViewById(R.id.treaty);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Stripes alternate every row of two cells: positions 0-1 white, 2-3 grey, 4-5 white.
			if (position % 4 == 0 || position % 4 == 1) {
				holder.item.setBackgroundColor(activityGame.getResources().getColor(R.color.color_white));
			} else {
				holder.item.setBackgroundColor(activityGame.getResources().getColor(R.color.bg_color_dcdcdc));
			}
			
			// The selection colour replaces the stripe colour for the tapped cell.
			if (selectedPositon >= 2 && selectedPositon == position) {
				holder.item.setBackgroundColor(activityGame.getResources().getColor(R.color.bg_color_ccadad));
			}
			
			// line shows only on header cells; line2 only on even, left-hand cells.
			if (position < 2) {
				holder.line.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.GONE);
			}
			
			if (position % 2 == 0) {
				holder.line2.setVisibility(View.VISIBLE);
			} else {
				holder.line2.setVisibility(View.GONE);
			}
			
			if (position < 2) {
				holder.treaty.setText(R.string.option_game_treaty);
				holder.price.setText(R.string.option_game_price);
			} else {
				// Same position-to-contract mapping as onItemClick.
				int stockPrice = treatyDataManager.getTrendTreatyDataStockPrice((position - 2) / 2);
				TreatyData treatyData  = treatyDataManager.getTreatyData(stockPrice, position % 2 == 0 ? TreatyData.treatyType_Call : TreatyData.treatyType_Put);
				holder.treaty.setText(treatyData.getTreatyName());
				holder.price.setText(treatyData.getSharePrice()+"");
			}
			return convertView;
		}
	}
	
	private class ViewHolder {
		LinearLayout item;
		ImageView line;
		ImageView line2;
		
		TextView treaty;
		TextView price;
	}

	/**
	 * Every entry in each shown keep list, and every leg of each shown strategy, goes through
	 * jiSuan, which adds its settlement to cash.
	 */
	private void autoAction() {
		// 对多头、空头逐条数据执行操作
		for (int i = 0; i < keepDataManger.getShowDataListSize(); i++) {
			String keepDataKey = keepDataManger.getShowDataKey(i);
			ArrayList<String> keepDataArray = keepDataManger.getKeepDataListArray(keepDataKey);
			for (int j = 0; j < keepDataArray.size(); j++) {
				KeepData keepData = keepDataManger.getKeepData(keepDataArray.get(j));
				jiSuan(keepData);
			}
		}
		
		// 对策略里面的逐条数据执行操作
		for (int i = 0; i < keepDataManger.getTacticsShowDataListSize(); i++) {
			String key = keepDataManger.getTacticsShowDataKey(i);
			ArrayList<String> list = keepDataManger.getTacticsDataListArray(key);
			for (int j = 0; j < list.size(); j++) {
				KeepTacticsData keepTacticsData = keepDataManger.getTacticsData(list.get(j));
				KeepData[] keepDataArr = keepTacticsData.getTreatyArr();
				// A strategy without a leg array is skipped.
				if (keepDataArr == null) continue;
				for (int k = 0; k < keepDataArr.length; k++) {
					jiSuan(keepDataArr[k]);
				}
			}
		}
	}
	
	/**
	 * Marks the position as acted on and adds its settlement to available cash, then copies that
	 * into cash and the floating total, so after autoAction all three Config amounts are equal.
	 */
	private void jiSuan(KeepData keepData) {
		keepData.setAction(true);
		int treatyType = keepData.getTreatyType();
		int stockPrice = keepData.getStockPrice();
		// For example, at point 3420 a 3450 call and a 3400 put are both out of the money, and
		// their exercise result becomes zero.
		boolean isOOTM = false;
		if (treatyType == TreatyData.treatyType_Call) {
			isOOTM = stockPrice >= activityGame.getCurrPoint();
		} else {
			isOOTM = stockPrice <= activityGame.getCurrPoint();
		}
		int treatyNum = keepData.getTreatyNum();
		double sharePrice = keepData.getSharePrice();
		int keepType = keepData.getKeepType();
		
		double addMoney = 0;
		if (keepType == KeepData.keepType_duo) {
			// 买入执行
			if (treatyType == TreatyData.treatyType_Call) {
				addMoney += OptionConfig.getCallBuyActionProfitAndLoss(sharePrice, activityGame.getCurrPoint(), stockPrice) * treatyNum;
			} else {
				// 买入执行
				addMoney += OptionConfig.getPutBuyActionProfitAndLoss(sharePrice, activityGame.getCurrPoint(), stockPrice) * treatyNum;
			}
			// 虚值期权不需要算执行
			addMoney = isOOTM ? 0 : addMoney;
		} else {
			// 卖出执行 
			double[] pirce = Config.OpenPrice.get(stockPrice);
			double cMoney = 0;//保证金
			if (treatyType == TreatyData.treatyType_Call) {
				addMoney += OptionConfig.getCallSaleActionProfitAndLoss(sharePrice, activityGame.getCurrPoint(), stockPrice) * treatyNum;
				cMoney = OptionConfig.getCallCautionMoney(pirce != null ? pirce[0] : 0.1, stockPrice);
			} else {
				addMoney += OptionConfig.getPutSaleActionProfitAndLoss(sharePrice, activityGame.getCurrPoint(), stockPrice) * treatyNum;
				cMoney = OptionConfig.getPutCautionMoney(pirce != null ? pirce[1] : 0.1, stockPrice);
			}
			// 虚值期权不需要算执行
			addMoney = isOOTM ? 0 : addMoney;
			addMoney += isOOTM ? 0 : treatyNum * -sharePrice * OptionConfig.multiplier;
			addMoney += treatyNum * cMoney;
		}
		
		Config.myCanUseMoney += addMoney;
		Config.myMoney = Config.myCanUseMoney;
		Config.myTempMoney = Config.myCanUseMoney;
	}
	
	/**
	 * 新闻
	 * @param msg
	 */
	private void showNews(String msg) {
		// The message shows for five seconds and then turns invisible, which keeps its layout
		// space.
		newsTv.setVisibility(View.VISIBLE);
		newsTv.setText(msg);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				newsTv.setVisibility(View.INVISIBLE);
			}
		}, 5000);
	}
}
