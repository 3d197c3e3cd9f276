/*
 * Shows the game's help text in a dialog. Each entry of the helptxt string array becomes a white
 * 15sp TextView, stacked in array order. The close button cancels the dialog and resumes the host
 * game activity.
 */
package com.sh.option.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.option.R;

public class DialogHelp extends Dialog {
	private Activity activity;

	public DialogHelp( Activity activity) {
		super(activity, R.style.CustomDialog);
		this.activity =activity;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.option_dialog_game_help, null);
		setContentView(view);
		
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				// Only the two game activities have restartGame; any other host just sees the
				// dialog close.
				if(activity instanceof ActivityGame){
					((ActivityGame)activity).restartGame();
				}else if(activity instanceof ActivityGamePlayBack){
					((ActivityGamePlayBack)activity).restartGame();
				}
			}
		});
		
		LinearLayout help_container =(LinearLayout) view.findViewById(R.id.help_container);
		// Clears whatever the layout already placed in the container, so only the array entries
		// appear.
		help_container.removeAllViews();
		
		final String[] arr =getContext().getResources().getStringArray(R.array.helptxt);
		for(int i=0;i<arr.length;i++){
			help_container.addView(getItem(arr[i]));
		}
	
	}
	private View getItem(String helpTxt){
		TextView tv = new TextView(getContext());
		tv.setText(helpTxt);
		tv.setTextColor(getContext().getResources().getColor(R.color.color_white));
		tv.setTextSize(15);
		
		return tv;
	}
}
