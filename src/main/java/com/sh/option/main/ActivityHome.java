/*
 * Home screen with three entries, game, rules and ranking, each routed by the clicked view's id.
 * The rule and rank screens are stacked on top of this one. Entering the game either shows
 * DialogRestart or starts a level or introduction screen and finishes this activity. The back key
 * is intercepted to show an exit dialog instead of closing.
 */
package com.sh.option.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sh.option.R;
import com.sh.option.config.Config;
import com.sh.option.game.ActivityGameLevel;
import com.sh.option.game.ActivityGameTrans;
import com.sh.option.game.DialogPause;
import com.sh.option.game.DialogRestart;
import com.sh.option.rank.ActivityRank;
import com.sh.option.rule.ActivityRule;

public class ActivityHome extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_activity_home);
		init();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game:
			enteractivityGame();
			break;
		case R.id.rule:
			enterRuleActivity();
			break;
		case R.id.rank:
			enterRankActivity();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyUsed;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never leaves the activity directly. It opens the exit DialogPause, and
			// returning true consumes the key so the default finish does not run.
			DialogPause exitDialog = new DialogPause(this, DialogPause.type_exit);
			exitDialog.show();
			keyUsed = true;
		} else {
			keyUsed = super.onKeyDown(keyCode, event);
		}
		return keyUsed;
	}
	
	private void init() {
		findViewById(R.id.game).setOnClickListener(this);
		findViewById(R.id.rule).setOnClickListener(this);
		findViewById(R.id.rank).setOnClickListener(this);
	}

	private void enteractivityGame() {
		// A nonzero Config.gameTimeCount leads to DialogRestart and keeps this activity open. Only
		// a zero count starts a new screen here.
		if (Config.gameTimeCount != 0) {
			DialogRestart dialog = new DialogRestart(this);
			dialog.show();
		} else {
			// The stored skip-introduction flag goes straight to ActivityGameLevel. Otherwise
			// ActivityGameTrans is shown first.
			if (Config.getStatusOfSkipGameIntroduce(this)) {
				startActivity(new Intent(this, ActivityGameLevel.class));
			} else {
				startActivity(new Intent(this, ActivityGameTrans.class));
			}
			// Finishing removes the home screen from the back stack, unlike the rule and rank
			// paths, which keep it underneath.
			finish();
		}
	}

	private void enterRuleActivity() {
		startActivity(new Intent(this, ActivityRule.class));
	}

	private void enterRankActivity() {
		startActivity(new Intent(this, ActivityRank.class));
	}
}
