/*
 * Drives LoginActivity through the Host stub in three cases. A good login goes on to BindActivity
 * and saves the user's entries. A third-party sign-in result whose login gets no answer drops its
 * progress dialog. Empty fields, a wrong password, an unknown user and a lost network each show
 * their own toast and leave the login screen on top.
 */
package com.sz.vidonn2.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.bind.BindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void logsInAndWithNoBraceletChosenGoesOnToBind() throws Exception {
		Host.account("lena@example.com", "pw");
		Host host = Host.launch(null);
		assertEquals(BindActivity.class, host.logIn("lena@example.com", "pw").getClass());
		SharedPreferences config = host.app.getSharedPreferences("Vidonn2.0_Config", 0);
		assertEquals("lena@example.com", config.getString("UserID", ""));
		assertEquals("60", config.getString("Uweight", ""));
		// the login is kept, but not the password itself
		String kept = config.getString("UserPW", "");
		// The message argument shows the kept value if the check fails; the assert fails both when
		// nothing was kept and when the raw password appears inside it.
		assertFalse(kept, kept.isEmpty() || kept.contains("pw"));
		host.finishAll();
	}

	/** A third-party sign-in whose login the web service doesn't answer leaves the login screen usable. */
	@Test
	public void aThirdPartyLoginWithNoAnswerTakesItsProgressAway() throws Exception {
		Host host = Host.launch(null);
		Activity login = host.top();
		// Delivers a third-party sign-in result straight to onActivityResult with request code 10,
		// RESULT_OK and the extras this test supplies.
		shadowOf(login).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("data_OpenID", "qq-42")
				.putExtra("data_Name", "Qiu").putExtra("data_Sex", "0").putExtra("data_Access_Token", "token"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// follow returning the same login activity shows the unanswered sign-in opened no other
		// screen.
		assertEquals(login, host.follow());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		host.finishAll();
	}

	@Test
	public void refusesEmptyFieldsAWrongPasswordAnUnknownUserAndNoNetwork() throws Exception {
		Host.account("olga@example.com", "pw");
		Host host = Host.launch(null);
		// Only the latest toast is read, so each message is checked right after its own attempt.
		host.logIn("", "pw");
		assertEquals(host.app.getString(R.string.Login_Tip_AccountCanNotEmpty), ShadowToast.getTextOfLatestToast());
		host.logIn("olga@example.com", "");
		assertEquals(host.app.getString(R.string.Login_Tip_PasswordCannotEmpty), ShadowToast.getTextOfLatestToast());
		host.logIn("olga@example.com", "wrong");
		assertEquals(host.app.getString(R.string.Login_Tip_PasswordError), ShadowToast.getTextOfLatestToast());
		host.logIn("nobody@example.com", "pw");
		assertEquals(host.app.getString(R.string.Login_Tip_No_User), ShadowToast.getTextOfLatestToast());
		// Host.offline runs this login with the network cut, and the no-network tip must follow.
		Host.offline(() -> host.logIn("olga@example.com", "pw"));
		assertEquals(host.app.getString(R.string.Comm_Tip_NetWork_Enable), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, host.top().getClass());
		host.finishAll();
	}
}
