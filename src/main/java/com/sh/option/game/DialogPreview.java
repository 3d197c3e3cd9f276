/*
 * Dimmed dialog holding a profit-and-loss preview view. showDialog hands its parallel arrays to
 * CustomPAndLPreView and shows the dialog; the back button only cancels it.
 */
package com.sh.option.game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sh.option.R;
import com.sh.option.custom.CustomPAndLPreView;

public class DialogPreview extends Dialog {

	private CustomPAndLPreView preView;

	public DialogPreview(Context context) {
		super(context, R.style.CustomDialog_dim);
		View view = View.inflate(getContext(),
				R.layout.option_activity_child_game_tactics_preview, null);
		setContentView(view);
		init(view);
	}

	private void init(View view) {
		view.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel();
					}
				});

		preView = (CustomPAndLPreView) view.findViewById(R.id.preview);
		
	}

	public void showDialog(int[] strike, String[] name, float[] money,
			int[] type, float[] pAl) {
		// Data is set first, then any open instance is cancelled and shown again.
		preView.setPreData(strike, name, money, type, pAl);
		if (isShowing()) {
			cancel();
		}

		show();
	}
}
