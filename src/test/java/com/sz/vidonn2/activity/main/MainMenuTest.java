/*
 * Two tests drive the main screen's exit dialog from a signed-in start, reached either by menu
 * item 4 or by the More page's exit button. Choosing its first item logs out to LoginActivity and
 * empties the saved UserID. Choosing its second item, then the first item of the dialog that
 * follows, ends the app. host.follow() gives the activity now on top, and host.exited tells these
 * two ends apart.
 */
package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.start.Host;

/** Leaving the main screen through its exit dialog: log out, or exit the app. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void logOutFromTheMenuGoesBackToTheLoginScreen() throws Exception {
		Host host = Host.signedIn("luca@example.com", false);
		shadowOf(host.top()).clickMenuItem(4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(LoginActivity.class, host.follow().getClass());
		assertFalse(host.exited);
		assertEquals("", host.app.getSharedPreferences("Vidonn2.0_Config", 0).getString("UserID", ""));
		host.finishAll();
	}

	@Test
	public void exitFromTheMorePageEndsTheApp() throws Exception {
		Host host = Host.signedIn("emil@example.com", false);
		host.top().findViewById(R.id.button_Main_More).performClick();
		host.top().findViewById(R.id.page_more_exite_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // and stop the bracelet link
		// No activity is left to follow and exited is set, unlike the logout path, where exited
		// stays false.
		assertNull(host.follow());
		assertTrue(host.exited);
		host.finishAll();
	}
}
