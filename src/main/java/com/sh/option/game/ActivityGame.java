/*
 * Runs one round of the trading game on a single screen with four tabs: price trend, contract
 * rules, strategies and positions. Only one child panel is visible at a time, and the `child`
 * field selects it. The trend child runs the game clock. Opening another tab, pausing, help and
 * Back all pause that clock. restartGame acts only while the trend or treaty tab is showing. init
 * builds one TreatyDataManager and a static KeepDataManger and hands these same objects to all
 * four children and to the dialogs, so every part reads and changes the same contract and position
 * data. The protected methods let other package classes read the price and time, refresh the
 * positions list, open the top-up and liquidation dialogs, or end the round.
 */
package com.sh.option.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.data.KeepDataManger;
import com.sh.option.data.TreatyData;
import com.sh.option.data.TreatyDataManager;

/**
 * 
 * 游戏主界面
 *
 */
public class ActivityGame extends Activity implements View.OnClickListener, ChildGameTactics.SelectedTactics{
	
	//子视图
	private TextView trend;
	private TextView treaty;
	private TextView tactics;
	private TextView keep;
	private ImageView trend_line;
	private ImageView treaty_line;
	private ImageView tactics_line;
	private ImageView keep_line;
	private TextView title;
	private Button pause;
	private Button help;
	
	private ScrollView child_Trend_View;
	private RelativeLayout child_Treaty_View;
	private RelativeLayout child_Tactics_View;
	private RelativeLayout child_Keep_View;
	
	//子功能对象
	private ChildGameTrend childTrend;
	private ChildGameTreaty childTreaty;
	private ChildGameTactics childTactics;
	private ChildGameKeep childKeep;
	//对话框
	private DialogTreaty dialogTreaty;
	private DialogLiquidate dialogLiquidate;
	
	//当前显示的视图
	private int child;
	/**
	 * Tab ids kept in child. child starts at 0, which matches no tab, so the showTrendView call at
	 * the end of init always draws the trend panel.
	 */
	private final int child_trend = 1;
	private final int child_treaty = 2;
	private final int child_tactics = 3;
	private final int child_keep = 4;
	
	//现价
	private int stockPrice;
	//游戏计时
	private int timeCount;
	
	//游戏是否自动暂停了
	private boolean isAutoPause;
	
	/**
	 * Rebuilt on every onCreate, unlike the positions manager.
	 */
	private TreatyDataManager treatyDataManager;		//合约数据
	/**
	 * Being static, the same positions object can be picked up again by a later ActivityGame
	 * instance, as long as the round has not been reset.
	 */
	private static KeepDataManger keepDataManger;		//持仓数据
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A count of 0 marks a fresh round. Config is filled before the layout and children are
        // built, and init also uses the same test to decide whether to replace the positions.
        if(Config.gameTimeCount == 0){
        	//游戏是默认开始的游戏,初始化一下默认的数据
        	Config.initGameData();
        }
        setContentView(R.layout.option_activity_game);
        init();
    }
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.cancel:
			cancelGame();
			break;
		case R.id.pause:
			// On the tactics tab this button can act as a back button (see isSelectedTactics). If
			// onBackClick returns true, it has used the press, so the game is paused only when it
			// returns false.
			if(child == child_tactics){
				//在策略页面会显示返回的需求可以直接返回到统计列表
				if(!childTactics.onBackClick()){
					pauseGame();
				}
			}else{
				pauseGame();
			}
			break;
		case R.id.help:
			gameHelp();
			break;
		
		case R.id.trend:
			// The trend, treaty and keep tabs reset the icon, which the tactics tab may have left
			// showing as back. A tactics click leaves the icon alone.
			pause.setBackgroundResource(R.drawable.pause);
			showTrendView();
			break;
		case R.id.treaty:
			pause.setBackgroundResource(R.drawable.pause);
			showTreatyView();
			break;
		case R.id.tactics:
			showTacticsView();
			break;
		case R.id.keep:
			pause.setBackgroundResource(R.drawable.pause);
			showKeepView();
			break;
		}
    }

    @Override
    public void isSelectedTactics(boolean selectedTactics) {
    	// Callback from ChildGameTactics, which gets this activity as its listener in init. It
    	// swaps the pause button icon between back and pause.
    	if(selectedTactics){
    		pause.setBackgroundResource(R.drawable.back);
    	}else{
    		pause.setBackgroundResource(R.drawable.pause);
    	}
    }
    
    @Override
    protected void onPause() {
    	// Pauses only a clock that is running. isAutoPause records that this method did the
    	// pausing, so onResume restarts only this pause and not one started by the user or by the
    	// end of the game.
    	if(!childTrend.isPause() && !childTrend.isStop()){
    		isAutoPause = true;
    		childTrend.pauseGame();
    	}
		super.onPause();
	}
    
    @Override
    protected void onResume() {
    	if(isAutoPause){
    		isAutoPause = false;
    		childTrend.restartGame();
    	}
		super.onResume();
	}
    
    /**
     * The trend game is stopped before the treaty data it reads is cleared. The positions stay, so
     * an unfinished round resumed from the home screen goes on with them; init drops them when a
     * new round starts.
     */
    @Override
    protected void onDestroy() {
    	childTrend.stopGame();
    	treatyDataManager.clearData();
    	super.onDestroy();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back always returns true, so the activity never closes by default. Either the tactics
    	// view goes back one step or the stop-game dialog takes over.
    	boolean needDefault = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		if(child == child_tactics){
    			//在策略页面会显示返回的需求可以直接返回到统计列表
    			boolean redo = childTactics.onBackClick();
    			if(!redo){
    				cancelGame();
    			}
    		}else{
    			cancelGame();
    		}
    		needDefault = true;
    	}else{
    		needDefault = super.onKeyDown(keyCode, event);
    	}
		return needDefault;
	}
    
    /**
     * 初始化UI
     */
    private void init(){
    	trend = (TextView) findViewById(R.id.trend);
    	treaty = (TextView) findViewById(R.id.treaty);
    	tactics = (TextView) findViewById(R.id.tactics);
    	keep = (TextView) findViewById(R.id.keep);
    	trend_line = (ImageView) findViewById(R.id.trend_line);
    	treaty_line = (ImageView) findViewById(R.id.treaty_line);
    	tactics_line = (ImageView) findViewById(R.id.tactics_line);
    	keep_line = (ImageView) findViewById(R.id.keep_line);
    	title = (TextView) findViewById(R.id.title);
    	pause = (Button) findViewById(R.id.pause);
    	help = (Button) findViewById(R.id.help);
    	
    	child_Trend_View = (ScrollView) findViewById(R.id.child_trend);
    	child_Treaty_View = (RelativeLayout) findViewById(R.id.child_treaty);
    	child_Tactics_View = (RelativeLayout) findViewById(R.id.child_tactics);
    	child_Keep_View = (RelativeLayout) findViewById(R.id.child_keep);
    	
    	findViewById(R.id.cancel).setOnClickListener(this);
    	pause.setOnClickListener(this);
    	help.setOnClickListener(this);
    	trend.setOnClickListener(this);
    	treaty.setOnClickListener(this);
    	tactics.setOnClickListener(this);
    	keep.setOnClickListener(this);
    	
    	//初级模式下隐藏策略入口
    	if(!Config.levelIsHigh){
    		findViewById(R.id.tactics_layout).setVisibility(View.GONE);
    		findViewById(R.id.line).setVisibility(View.GONE);
    	}
    	
    	// The managers must exist before the child objects, because all four children are given
    	// these same shared instances. Only a new round (count 0) starts with no positions.
    	if(keepDataManger == null || Config.gameTimeCount == 0){
    		keepDataManger = new KeepDataManger(ActivityGame.this);
    	}
    	treatyDataManager = new TreatyDataManager(ActivityGame.this);
    	
    	childTrend = new ChildGameTrend(ActivityGame.this, child_Trend_View, treatyDataManager, keepDataManger);
    	childTreaty = new ChildGameTreaty(ActivityGame.this, child_Treaty_View, treatyDataManager);
    	childTactics= new ChildGameTactics(ActivityGame.this, child_Tactics_View, ActivityGame.this, treatyDataManager, keepDataManger);
    	childKeep = new ChildGameKeep(ActivityGame.this, child_Keep_View, keepDataManger, treatyDataManager);
    	
    	// child is still 0 here, so the trend panel is shown and its showView runs.
    	showTrendView();
    }
    
    /**
     * 显示价格走势
     */
    private void showTrendView(){
    	if(child != child_trend){
    		child = child_trend;
        	showChildiew();
    	}
    }
    
    /**
     * 显示合约规则
     */
    private void showTreatyView(){
    	if(child != child_treaty){
    		child = child_treaty;
        	showChildiew();
    	}
    }
    
    /**
     * 显示策略窗口
     */
    private void showTacticsView(){
    	if(child != child_tactics){
    		child = child_tactics;
        	showChildiew();
    	}
    }
    
    /**
     * 显示持仓窗口
     */
    protected void showKeepView(){
    	if(child != child_keep){
    		child = child_keep;
        	showChildiew();
    	}
    }
    
    /**
     * Resets all four tabs to unselected and hidden, then shows the one named by child. Every tab
     * except trend pauses the trend clock first. The value passed to the children is the sum of
     * the two shown-list sizes from keepDataManger; for example, 2 normal positions plus 1
     * strategy position gives 3.
     */
    private void showChildiew(){
    	int color = getResources().getColor(R.color.txt_color_393939);
    	// Opaque ARGB colour for the selected tab label and underline.
    	int color_select = 0xFF203F99;
    	
    	trend.setTextColor(color);
    	trend_line.setVisibility(View.INVISIBLE);
    	child_Trend_View.setVisibility(View.GONE);
    	treaty.setTextColor(color);
    	treaty_line.setVisibility(View.INVISIBLE);
    	child_Treaty_View.setVisibility(View.GONE);
    	tactics.setTextColor(color);
    	tactics_line.setVisibility(View.INVISIBLE);
    	child_Tactics_View.setVisibility(View.GONE);
    	keep.setTextColor(color);
    	keep_line.setVisibility(View.INVISIBLE);
    	child_Keep_View.setVisibility(View.GONE);
    	
    	// Called on every switch, so a keyboard opened on the tactics tab does not stay up over
    	// other panels.
    	childTactics.hideKeyBoard();
    	
    	switch (child) {
		case child_trend:
			title.setText(R.string.option_game_price_trend);
			trend_line.setVisibility(View.VISIBLE);
			trend.setTextColor(color_select);
			child_Trend_View.setVisibility(View.VISIBLE);
			childTrend.showView(keepDataManger.getShowDataListSize() + keepDataManger.getTacticsShowDataListSize());
			break;
		case child_treaty:
			title.setText(R.string.option_game_treaty2);
			treaty_line.setVisibility(View.VISIBLE);
			treaty.setTextColor(color_select);
			child_Treaty_View.setVisibility(View.VISIBLE);
			childTrend.pauseGame();
			childTreaty.showView(keepDataManger.getShowDataListSize() + keepDataManger.getTacticsShowDataListSize(), getCurrPoint());
			break;
		case child_tactics:
			title.setText(R.string.option_game_tactics);
			tactics_line.setVisibility(View.VISIBLE);
			tactics.setTextColor(color_select);
			child_Tactics_View.setVisibility(View.VISIBLE);
			childTrend.pauseGame();
			childTactics.showView(keepDataManger.getShowDataListSize() + keepDataManger.getTacticsShowDataListSize(), childTrend.getCount());
			break;
		case child_keep:
			title.setText(R.string.option_game_keep);
			keep_line.setVisibility(View.VISIBLE);
			keep.setTextColor(color_select);
			child_Keep_View.setVisibility(View.VISIBLE);
			childTrend.pauseGame();
			childKeep.showView();
			break;
		}
    }
    
    /**
     * 现价
     * @return
     */
    protected int getCurrPoint(){
    	// Stays 0 until setCurrStockPrice is first called.
    	return stockPrice;
    }
    
    protected void setCurrStockPrice(int currStockPrice){
    	stockPrice = currStockPrice;
    }
    
    protected int getTimeCount(){
    	return timeCount;
    }
    
    protected void setTimeCount(int timeCount){
    	this.timeCount = timeCount;
    }
    
    /**
     * 游戏暂停
     */
    private void pauseGame(){
    	childTrend.pauseGame();
    	showDialogPause();
    }
    
    /**
     * 游戏继续执行
     */
    protected void restartGame(){
    	// On the treaty tab, "continue" redraws the panel with the current price instead of
    	// calling childTrend.restartGame, so the clock stays paused there. On the tactics and keep
    	// tabs nothing happens.
    	if(child == child_trend){
    		childTrend.restartGame();
    	}else if(child == child_treaty){
    		childTreaty.showView(keepDataManger.getShowDataListSize() + keepDataManger.getTacticsShowDataListSize(), getCurrPoint());
    	}
    }
    
    /**
     * 游戏结束
     */
    private void cancelGame(){
    	childTrend.pauseGame();//暂停游戏
    	showDialogStopGame();
    }
    
    /**
     * 游戏帮助
     */
    private void gameHelp(){
    	childTrend.pauseGame();//暂停游戏
    	DialogHelp dialogHelp = new DialogHelp(ActivityGame.this);
    	dialogHelp.show();
    }
    
    /**
     * 显示游戏结束
     */
    protected void gameOver(){
    	// finish removes this screen, so Back from the results cannot return to it. onDestroy then
    	// stops the trend and clears the contract data.
    	startActivity(new Intent(ActivityGame.this, ActivityGameOver.class));
    	finish();
    }
    
    /**
     * 刷新持仓列表的数据展示
     */
    protected void updateKeepData(){
    	childKeep.showView();
    }
    
    /**
     * 弹出补仓对话框
     */
    protected void showKeepDialog(TreatyData treatyData){
    	// Pauses the clock, then reuses one lazily built dialog. The dialog shares the positions
    	// object and gets the current trend count.
    	childTrend.pauseGame();
    	if(dialogTreaty == null){
        	dialogTreaty = new DialogTreaty(ActivityGame.this, keepDataManger);
        }
        dialogTreaty.showDialog(treatyData, getTrendCount());
    }
    
    protected int getTrendCount(){
    	return childTrend.getCount();
    }
    
    /**
     * 显示暂停后的对话框
     */
    private void showDialogPause(){
    	// A new pause dialog is built on each call, unlike the top-up and liquidation dialogs.
    	DialogPause dialog = new DialogPause(ActivityGame.this, DialogPause.type_pause);
    	dialog.show();
    }
    
    /**
     * 显示停止后的对话框
     */
    private void showDialogStopGame(){
    	DialogPause dialog = new DialogPause(ActivityGame.this, DialogPause.type_stop_game);
    	dialog.show();
    }
    
    /**
     * 平仓对话框
     */
    protected void showDialogLiquidate(int postion){
    	// Built once and reused. Each call passes the chosen position index and the current trend
    	// count.
    	if(dialogLiquidate == null){
    		dialogLiquidate = new DialogLiquidate(ActivityGame.this, keepDataManger, treatyDataManager);
    	}
    	dialogLiquidate.showDialog(postion, childTrend.getCount());
    }
    
}
