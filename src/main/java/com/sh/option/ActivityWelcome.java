package com.sh.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sh.option.main.ActivityHome;

public class ActivityWelcome extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_activity_welcome);   
    	// After two seconds open the home screen, then finish so Back does not return to this
    	// splash; a splash already left with Back opens nothing.
    	new Handler().postDelayed(new Runnable(){
    		@Override
    		public void run() {
    			if (!isFinishing())
    				enterMainActivity();
    		}
    	}, 2000);
	}
	
	private void enterMainActivity() {
		startActivity(new Intent(this, ActivityHome.class));
		finish();
	}
}
