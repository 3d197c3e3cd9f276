/*
 * Lets the player choose the beginner or advanced level. Each choice writes Config.levelIsHigh and
 * then starts ActivityGame, whose init reads that flag to hide the strategy tab in beginner mode.
 * The back button and the Back key both go to ActivityHome, and every exit finishes this screen.
 */
package com.sh.option.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.main.ActivityHome;

/**
 * 
 * 初级/高级选择页面
 *
 */
public class ActivityGameLevel extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_activity_gamelevel);
		init();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.introductory:
			gotoGameIntroductoryActivity();
			break;
		case R.id.advanced:
			gotoGameAdvancedActivity();
			break;
		case R.id.back:
			backToMainActivity();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed and sent home through ActivityHome instead of just closing this
		// activity.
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
		findViewById(R.id.introductory).setOnClickListener(this);
		findViewById(R.id.advanced).setOnClickListener(this);
	}
	
	private void backToMainActivity(){
		startActivity(new Intent(this, ActivityHome.class));
		finish();
	}
	
	/**
	 * 进入初级攻略
	 */
	private void gotoGameIntroductoryActivity(){
		// The flag must be set before ActivityGame starts, because its init reads it once.
		Config.levelIsHigh = false;
		startActivity(new Intent(this, ActivityGame.class));
		finish();
	}
	
	/**
	 * 进入高级攻略
	 */
	private void gotoGameAdvancedActivity(){
		Config.levelIsHigh = true;
		startActivity(new Intent(this, ActivityGame.class));
		finish();
	}

}
