/*
 * Shows the result of a finished round: final money with two decimals and the return as a
 * percentage against Config.initMoney. It then opens the name-entry dialog for the ranking and
 * offers playback, replay or home. Setting Config.gameTimeCount to 0 in onCreate marks the round
 * as over, so the next ActivityGame start calls Config.initGameData and builds a new positions
 * object.
 */
package com.sh.option.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.main.ActivityHome;

import java.text.DecimalFormat;

public class ActivityGameOver extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset before anything else, so "replay" begins a new round.
		Config.gameTimeCount = 0;										//游戏结束数据清空
		setContentView(R.layout.option_activity_game_over);
		init();
	}
	
	/**
	 * 初始化UI
	 */
	private void init(){
		TextView moneyTv = (TextView) findViewById(R.id.money);
		TextView incomeTv = (TextView) findViewById(R.id.income);
		findViewById(R.id.playback).setOnClickListener(this);
		findViewById(R.id.replay).setOnClickListener(this);
		findViewById(R.id.return_home).setOnClickListener(this);
		
		// Two fixed decimals; for example 1234.5 shows as "1234.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String myMoney = df.format(Config.myMoney);
		moneyTv.setText(myMoney + getString(R.string.option_over_txt_2));
		
		//盈利率
		double money = Config.myMoney - Config.initMoney;
		// Return is a ratio of the profit to the starting money. For example, 3500 / 100000 =
		// 0.035, which the "0.0000%" pattern multiplies by 100 and shows as "3.5000%".
		double per = money / Config.initMoney;
		DecimalFormat df2 = new DecimalFormat("0.0000%");
		String proStr = df2.format(per);
		incomeTv.setText(proStr);
		
		//排名更新
		DialogInputName dialog = new DialogInputName(ActivityGameOver.this);
		dialog.showDialog();
	}
	
	/**
	 * 进行回放
	 */
	private void playBack(){
		startActivity(new Intent(ActivityGameOver.this, ActivityGamePlayBack.class));
		finish();
	}
	
	/**
	 * 再次游戏
	 */
	private void replay(){
		startActivity(new Intent(ActivityGameOver.this, ActivityGame.class));
		finish();
	}
	
	/**
	 * 返回主页面
	 */
	private void returnHome(){
		startActivity(new Intent(ActivityGameOver.this, ActivityHome.class));
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playback:
			playBack();
			break;
		case R.id.replay:
			replay();
			break;
		case R.id.return_home:
			returnHome();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed and routed to the home screen like the return-home button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			result = true;
			returnHome();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
