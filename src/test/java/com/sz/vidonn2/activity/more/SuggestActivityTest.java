/*
 * Opens the feedback screen from the more page, checks its web view loaded a page that answers
 * HTTP 200, then sends feedback twice: with empty fields, which only shows a please-input toast,
 * and with text and an email, which returns to the main page with a success toast.
 */
package com.sz.vidonn2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

	@Test
	public void sendsFeedbackAndRefusesAnEmptyOne() throws Exception {
		MainActivity.isOpenMoreChild = false;
		Host host = Host.signedIn("fred@example.com", true);
		host.top().findViewById(R.id.button_Main_More).performClick();
		host.top().findViewById(R.id.page_more_suggest_button).performClick();
		Activity suggest = host.follow();
		assertEquals(SuggestActivity.class, suggest.getClass());
		// The web view's last loaded URL is fetched directly, so a page that fails to serve makes
		// the test fail.
		String page = shadowOf((WebView) suggest.findViewById(R.id.page_more_suggest_context_webView)).getLastLoadedUrl();
		assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
		// Nothing has been typed yet, so this send is refused.
		suggest.findViewById(R.id.activity_more_suggest_send_button).performClick();
		assertEquals(host.app.getString(R.string.More_Suggest_Tip_PleaseInput), ShadowToast.getTextOfLatestToast());
		((EditText) suggest.findViewById(R.id.activity_more_suggest_suggest_EditText)).setText("More alarms, please");
		((EditText) suggest.findViewById(R.id.activity_more_suggest_email_EditText)).setText("fred@example.com");
		suggest.findViewById(R.id.activity_more_suggest_send_button).performClick();
		// A successful send returns to MainActivity.
		assertEquals(MainActivity.class, host.follow().getClass());
		assertEquals(host.app.getString(R.string.More_Suggest_Tip_Send_Success), ShadowToast.getTextOfLatestToast());
		host.finishAll();
	}
}
