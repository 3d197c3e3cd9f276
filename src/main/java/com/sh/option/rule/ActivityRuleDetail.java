/*
 * Reads the title and url extras, shows the title in the header and loads the url into the
 * WebView. The back button only finishes the activity.
 */
package com.sh.option.rule;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.sh.option.R;

/**
 * Shows one rule page: the extras "title" and "url" come from ActivityRule.
 */
public class ActivityRuleDetail extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_activity_rule_detail);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * Only the back view uses this listener, so any click here finishes.
	 */
	public void onClick(View v) {
		finish();
	}
}
