/*
 * Follows one rule from the list to its page. The list has a row per title, and tapping row 2
 * starts ActivityRuleDetail with an asset URL built from the matching rule_html entry. The detail
 * screen shows that title, loads the URL into its WebView and closes on back. The asset file is
 * also read to confirm that it mentions the title.
 */
package com.sh.option.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.option.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RuleTest {

	@Test
	public void ruleRowOpensItsPage() throws Exception {
		Activity rules = Robolectric.buildActivity(ActivityRule.class).setup().get();
		ListView list = (ListView) rules.findViewById(R.id.rulelist);
		String[] titles = rules.getResources().getStringArray(R.array.rule_item_title);
		assertEquals(titles.length, list.getAdapter().getCount());
		// The position alone picks the title and the page, so a null view and id 0 are enough for
		// the click.
		list.performItemClick(null, 2, 0);
		Intent intent = shadowOf(rules).getNextStartedActivity();
		assertEquals(ActivityRuleDetail.class.getName(), intent.getComponent().getClassName());
		String page = rules.getResources().getStringArray(R.array.rule_html)[2];
		assertEquals("file:///android_asset/rule/" + page, intent.getStringExtra("url"));

		Activity detail = Robolectric.buildActivity(ActivityRuleDetail.class, intent).setup().get();
		assertEquals(titles[2], ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
		// The page is decoded as UTF-8 so that the title's characters compare correctly.
		try (InputStream in = detail.getAssets().open("rule/" + page)) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(titles[2]));
		}
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}
}
