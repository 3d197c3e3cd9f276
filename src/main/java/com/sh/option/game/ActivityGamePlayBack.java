/*
 * Replays a round on two chart views over a 150-step countdown. A background TimeThread wakes
 * every 200 ms. On each tick that is not paused it lowers count and posts showTime to the main
 * thread, which updates the timer text, progress bar, charts, queued messages from
 * Config.playBackMap and fund labels. The volatile isPause and isStop flags are the only link
 * between the thread and the UI. Dialogs, touches, lifecycle calls and timed holds set these
 * flags, and a hold ends after 2 s through the shared resume runnable.
 */
package com.sh.option.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.custom.CustomChartView1;
import com.sh.option.custom.CustomChartView2;
import com.sh.option.custom.MarqueeTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 游戏回放界面
 *
 */
public class ActivityGamePlayBack extends Activity implements View.OnClickListener, CustomChartView1.NewsOnTouch{
	
	private CustomChartView1 chartView1;
	private CustomChartView2 chartView2;
	private TextView fund1;
	private TextView fund2;
	private TextView time;
	private ProgressBar timeBar;
	private View mainView;
	
	/**
	 * Volatile because TimeThread reads them while the main thread writes them.
	 */
	private volatile boolean isPause;
	private volatile boolean isStop;
	
	private Handler handler = new Handler();
	private final int max = 150;
	/**
	 * Counts down from max. max - count is the number of elapsed steps, from 0 to 150.
	 */
	private volatile int count = max;
	/**
	 * Makes sure the playback popup is created only on the first focus gain.
	 */
	private boolean isFirst = true;
	
	/**
	 * Ends a 2 s hold (a tapped news item, or the 5-step mark).
	 */
	private Runnable resume = new Runnable() {
		@Override
		public void run() {
			restartGame();			//恢复游戏
		}
	};
	
	private DialogGamePlayBackPause playBackPause;				//暂停对话框
	private MarqueeTextView newsTv;
	private PopupWindowGamePlayBack windowGamePlayBack;			//回放窗口
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = View.inflate(this, R.layout.option_activity_game_playback, null);
		setContentView(mainView);
		isStop = false;
		isPause = false;
		init();
	}
	
	@Override
	protected void onPause() {
		pauseGame();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Clears isPause whatever set it. ActivityGame, by contrast, resumes only a pause its own
		// onPause made.
		restartGame();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		stopGame();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As in ActivityGame, Back is consumed, so the stop dialog decides.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialogStopGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus && isFirst){
			isFirst = false;
			// Shown on the first focus gain, once the activity window is attached and laid out,
			// rather than in onCreate.
			windowGamePlayBack = new PopupWindowGamePlayBack(ActivityGamePlayBack.this, mainView);
			windowGamePlayBack.showPlayBackWindow();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.help:
			showDialogGameHelp();
			break;
		case R.id.pause:
			showDialogPlayBackPause();
			break;
		case R.id.cancel:
			showDialogStopGame();
			break;
		}
	}
	
	@Override
	public void newsOnTouch(String news) {
		showNews(news);
		pauseGame();
		// Holds playback for 2 s while the news shows. pauseGame first removes any pending resume,
		// so only the latest tap's timer runs.
		handler.postDelayed(resume, 2000);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// A touch-down that no child view takes opens the pause menu.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			//弹出暂停菜单
			showDialogPlayBackPause();
			result = true;
		}else{
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	/**
	 * 初始化UI
	 */
	private void init(){
		chartView1 = (CustomChartView1) findViewById(R.id.chart1);
		chartView2 = (CustomChartView2) findViewById(R.id.chart2);
		fund1 = (TextView) findViewById(R.id.fund1);
		fund2 = (TextView) findViewById(R.id.fund2);
		time = (TextView) findViewById(R.id.time);
		timeBar = (ProgressBar) findViewById(R.id.timeBar);
		newsTv = (MarqueeTextView) findViewById(R.id.newsTv);
		
		findViewById(R.id.pause).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		
		//初始化第一个表格
		chartView1.initData(true);
		//设置新闻点击事件的监听
		chartView1.setNewsOnTouchCallBack(this);
		//第二个表格是回放模式
		chartView2.setPlayBack(true);
	}
	
	/**
	 * 显示资产
	 */
	private void showFund(){
		double myMoney = chartView2.getMyMoney();
		DecimalFormat df = new DecimalFormat("0.00");
		String text1 = getString(R.string.option_game_fund, df.format(myMoney));
		//资金
		fund1.setText(text1);
		//可用资产
		String text2 = getString(R.string.option_game_fund2, df.format(chartView2.getMyCanUseMoney()));
		fund2.setText(text2);
		
		// Colour compares total funds with the starting money: one colour above it, one when
		// exactly equal, another below.
		if(myMoney > Config.initMoney){
			fund1.setTextColor(getResources().getColor(R.color.txt_color_bd0000));
		}else if(myMoney == Config.initMoney){
			fund1.setTextColor(getResources().getColor(R.color.txt_color_313131));
		}else{
			fund1.setTextColor(getResources().getColor(R.color.txt_color_007817));
		}
		
		//设置Fund2的颜色
		if(Config.selectTreaty){
			fund2.setTextColor(getResources().getColor(R.color.txt_color_007817));
		}else{
			fund2.setTextColor(getResources().getColor(R.color.txt_color_313131));
		}
	}
	
	/**
	 * 开始回放数据
	 */
	protected void playBack(){
		// Resets the flags and countdown, restarts both charts, and starts a new timer thread.
		isStop = false;
		isPause = false;
		count = max;
		chartView1.again();
		chartView2.again();
		//开始时间轴
		TimeThread thread = new TimeThread();
		thread.start();
	}
	
	/**
	 * 游戏暂停
	 */
	private void pauseGame(){
		isPause = true;
		// A later pause, such as an opened dialog, drops a pending timed resume.
		handler.removeCallbacks(resume);
	}
	
	/**
	 * 游戏继续执行
	 */
	protected void restartGame(){
		isPause = false;
	}
	
	/**
	 * 游戏结束
	 */
	private void stopGame(){
		isStop = true;
		isPause = true;
	}
	
	private void showTime(){
		// Formats the remaining time. For example, count 125 gives m=2 and s=5, shown as "02:05".
		// With max 150 the minutes stay below 10, so one leading zero is enough.
		int m = count / 60;
		int s = count % 60;
		String t = "0" + m + ":" + (s < 10 ? "0" + s : s + "");
		time.setText(t);
		// The bar and first chart take elapsed steps, from 0 up to 150.
		timeBar.setProgress(max - count);
		chartView1.updateChart(max - count);
		chartView2.updateChart();
		
		// At 5 steps left (elapsed 145), closes the popup and holds playback for 2 s.
		if(count == 5){
			if(windowGamePlayBack != null){
				windowGamePlayBack.closePlayBackWindow();	
			}
			pauseGame();
			handler.postDelayed(resume, 2000);
		}
		
		//播放消息
		int key = max - count;
		ArrayList<String> list = Config.playBackMap.get(key);
		if(list != null){
			for(int i = 0; i < list.size(); i++){
				String message = list.get(i);
				Toast.makeText(ActivityGamePlayBack.this, message, Toast.LENGTH_SHORT).show();
			}
		}
		
		showFund();
	}
	
	private class TimeThread extends Thread{
		@Override
		public void run() {
			// Each loop sleeps first, then checks for the end, then ticks. For example, count 1
			// ticks to 0. On the next loop stopGame sets isPause, so there is no further
			// decrement; the game-over dialog is posted and the loop exits on isStop.
			while(!isStop){
				try {
					Thread.sleep(200);
					if(count <= 0){
						//游戏结束
						stopGame();
						handler.post(new Runnable() {
							@Override
							public void run() {
								//弹出游戏结束对话框
								showDialogPlayOver();
							}
						});
					}
					
					if(!isPause){
						count = count - 1;
						handler.post(new Runnable() {
							@Override
							public void run() {
								showTime();
							}
						});
					}
				} catch (InterruptedException e) {
					// An interrupt is only printed, and the loop keeps running until isStop.
					e.printStackTrace();
				}
			}
			super.run();
		}
	}
	
	/**
	 * 显示暂停对话框
	 */
	private void showDialogPlayBackPause(){
		// Pauses first, then reuses one dialog created on first use.
		pauseGame();
		if(playBackPause == null){
			playBackPause = new DialogGamePlayBackPause(ActivityGamePlayBack.this);
		}
		playBackPause.show();
	}
	
	private void showDialogStopGame(){
		pauseGame();
		DialogPause dialog = new DialogPause(ActivityGamePlayBack.this, DialogPause.type_stop_game);
    	dialog.show();
	}
	
	private void showDialogGameHelp(){
		pauseGame();
		new DialogHelp(this).show();
	}
	
	/**
	 * 显示回放结束对话框
	 */
	private void showDialogPlayOver(){
		// Sets the stop flags again on the main thread before the end dialog is shown.
		stopGame();
		new DialogGamePlayBackOver(ActivityGamePlayBack.this).show();
	}
	
	/**
	 * 展示新闻
	 */
	private void showNews(String mymsg){
		newsTv.setVisibility(View.VISIBLE);
		newsTv.setText(mymsg);
		// Each call posts its own hide 5 s after that call, and earlier posts are not removed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				newsTv.setVisibility(View.INVISIBLE);
			}
		}, 5000);
	}
	

}
