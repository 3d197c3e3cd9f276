/*
 * Intro screen shown before level selection. Entering saves the state of the "skip" checkbox
 * through Config.saveStatusOfSkipGameIntroduce and opens ActivityGameLevel. The back button and
 * the Back key both go to ActivityHome, and every exit finishes this screen.
 */
package com.sh.option.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.main.ActivityHome;

/**
 * 
 * 游戏转场页面
 *
 */
public class ActivityGameTrans extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_activity_gametrans);
		init();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_game:
			enterGameLeveActivity();
			break;
		case R.id.back:
			backToMainActivity();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed and goes to the home screen instead of only closing this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			result = true;
			backToMainActivity();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void init(){
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.enter_game).setOnClickListener(this);
	}
	
	/**
	 * 进入等级选择页面
	 */
	private void enterGameLeveActivity(){
		//获取游戏转场页面跳过的状态
		CheckBox tips = (CheckBox) findViewById(R.id.tips);
		//保存一下
		Config.saveStatusOfSkipGameIntroduce(ActivityGameTrans.this, tips.isChecked());
		// The choice is saved before moving on, so it is stored whichever way the player leaves
		// the level page.
		startActivity(new Intent(ActivityGameTrans.this, ActivityGameLevel.class));
		finish();
	}
	
	private void backToMainActivity(){
		startActivity(new Intent(ActivityGameTrans.this, ActivityHome.class));
		finish();
	}
	
}
