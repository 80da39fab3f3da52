/*
 * Opens the help screen from the More page once the app reports a network, then checks each of the
 * three entries in turn. For each, the web view must appear, the URL it last loaded must serve a
 * page whose title matches the entry, and back must hide the view again. A final back returns to
 * the main screen.
 */
package com.sz.vidonn2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void opensEachHelpPageFromTheServer() throws Exception {
		MainActivity.isOpenMoreChild = false;
		Host host = Host.signedIn("hana@example.com", true);
		// The help pages come from the server, so the test waits for the app's network flag first.
		assertTrue(host.runUntil(() -> MainActivity.netEnable, 10000));
		host.top().findViewById(R.id.button_Main_More).performClick();
		host.top().findViewById(R.id.page_more_help_button).performClick();
		Activity help = host.follow();
		assertEquals(HelpActivity.class, help.getClass());
		WebView web = (WebView) help.findViewById(R.id.page_more_help_context_webView);
		int[] entries = { R.id.activity_more_help_Explain_textView, R.id.activity_more_help_FAQ_textView,
				R.id.activity_more_help_Privacy_textView };
		String[] titles = { "Instructions", "FAQ", "Privacy" };
		for (int i = 0; i < 3; i++) {
			help.findViewById(entries[i]).performClick();
			assertEquals(View.VISIBLE, web.getVisibility());
			InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
			// The \A delimiter makes the scanner return the whole stream as a single token.
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<title>" + titles[i] + "</title>"));
			page.close();
			// While the web view shows, back only hides it and keeps the activity open; the back
			// after the loop is the one that closes it.
			help.findViewById(R.id.activity_more_help_back_button).performClick();
			assertEquals(View.GONE, web.getVisibility());
		}
		help.findViewById(R.id.activity_more_help_back_button).performClick();
		assertEquals(MainActivity.class, host.follow().getClass());
		host.finishAll();
	}
}
