/*
 * Shows the dialog that ends a playback, with three choices: go to the home screen, replay through
 * ActivityGamePlayBack.playBack, or start a new ActivityGame. The home and new-game choices finish
 * the host activity after starting the next one.
 */
package com.sh.option.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sh.option.R;
import com.sh.option.main.ActivityHome;

public class DialogGamePlayBackOver extends Dialog implements View.OnClickListener {
	private Activity activity;
	public DialogGamePlayBackOver(Activity context) {
		super(context, R.style.CustomDialog);
		activity = context;
		// The back key cannot dismiss it, so one of the three buttons must be picked.
		setCancelable(false);
		init();
	}
	
	private void init() {
		View view = View.inflate(getContext(), R.layout.option_dialog_playback_over, null);
		setContentView(view);
		view.findViewById(R.id.backhome).setOnClickListener(this);
		view.findViewById(R.id.again).setOnClickListener(this);
		view.findViewById(R.id.repaly).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backhome:
			cancel();
			activity.startActivity(new Intent(activity, ActivityHome.class));
			activity.finish();
			break;
		case R.id.again:
			cancel();
			// Replay runs only when the host is a playback activity; with any other host, the
			// dialog just closes.
			if (activity instanceof ActivityGamePlayBack) {
				((ActivityGamePlayBack)activity).playBack();
			}
			break;
		case R.id.repaly:
			cancel();
			activity.startActivity(new Intent(activity, ActivityGame.class));
			activity.finish();
			break;
		}
	}
	
}
