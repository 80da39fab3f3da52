/*
 * Tests the sign-up path from the login screen: a valid form leads to the personal info screen,
 * whose picks are saved before the bind screen opens, and the server profile is checked. A second
 * test submits forms that break one rule each and checks the toast for each and that the register
 * screen stays open.
 */
package com.sz.vidonn2.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.bind.BindActivity;
import com.sz.vidonn2.activity.setpersoninfo.SetPersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Fills the four fields, taps register and returns whichever activity follows; on a refusal
	 * that is still the register screen.
	 */
	private static Activity register(Host host, String name, String email, String pw, String repeat) {
		Activity a = host.top();
		((EditText) a.findViewById(R.id.reg_editText_UserID)).setText(name);
		((EditText) a.findViewById(R.id.reg_editText_UserEmail)).setText(email);
		((EditText) a.findViewById(R.id.reg_editText_UserPW)).setText(pw);
		((EditText) a.findViewById(R.id.reg_editText_UserPW_Repeat)).setText(repeat);
		a.findViewById(R.id.reg_Button_Register).performClick();
		return host.follow();
	}

	/**
	 * Opens the list dialog behind a button and clicks the entry at the given index.
	 */
	private static void pick(Activity a, int button, int item) {
		a.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void registersSetsThePersonalInfoAndGoesOnToBind() throws Exception {
		// Launching with null starts with no signed-in user, on the login screen.
		Host host = Host.launch(null);
		host.top().findViewById(R.id.login_button_regist).performClick();
		host.follow();
		Activity info = register(host, "rita", "rita@example.com", "pw1", "pw1");
		assertEquals(SetPersonInfoActivity.class, info.getClass());
		String kept = host.app.getSharedPreferences("Vidonn2.0_Config", 0).getString("UserPW", "");
		// The stored password must be non-empty and must not contain the typed text.
		assertTrue(kept, kept.length() > 0 && !kept.contains("pw1"));
		info.findViewById(R.id.nv_btns).performClick();
		// 70 in × 2.54 = 177.8 cm, stored as Uheight 178.
		pick(info, R.id.button_setpersoninfo_height, 10); // 70 in
		// 150 lb × 0.4536 = 68.04 kg, stored as Uweight 68.
		pick(info, R.id.button_setpersoninfo_weight, 90); // 150 lb
		// An age of 30 is stored as a birthday in the current year minus 30, on 8-8 without zero
		// padding.
		pick(info, R.id.button_setpersoninfo_age, 25); // 30 years
		info.findViewById(R.id.button_setpersoninfo_save).performClick();
		assertEquals(BindActivity.class, host.follow().getClass());
		String profile = Host.call(R.string.Url_GetUserInfo, "LoginID", "rita@example.com");
		assertTrue(profile, profile.contains("<Nicname>rita</Nicname>") && profile.contains("<Usex>1</Usex>")
				&& profile.contains("<Uheight>178</Uheight>") && profile.contains("<Uweight>68</Uweight>")
				&& profile.contains("<Birthday>" + (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-8-8</Birthday>"));
		host.finishAll();
	}

	@Test
	public void refusesAnIncompleteFormMismatchedPasswordsABadEmailAndAnAccountInUse() throws Exception {
		// Creates the account that the last attempt runs into.
		Host.account("used@example.com", "pw");
		Host host = Host.launch(null);
		host.top().findViewById(R.id.login_button_regist).performClick();
		host.follow();
		// An empty repeat fails the completeness check before any other rule.
		register(host, "sam", "sam@example.com", "pw", "");
		assertEquals(host.app.getString(R.string.Reg_Tip_CompleteInfo), ShadowToast.getTextOfLatestToast());
		register(host, "sam", "sam@example.com", "pw", "pw2");
		assertEquals(host.app.getString(R.string.Reg_Tip_PasswordNotSame), ShadowToast.getTextOfLatestToast());
		register(host, "sam", "sam.example.com", "pw", "pw");
		assertEquals(host.app.getString(R.string.Reg_Tip_Account_MustBeEmail), ShadowToast.getTextOfLatestToast());
		Activity a = register(host, "sam", "used@example.com", "pw", "pw");
		assertEquals(host.app.getString(R.string.Reg_Tip_Account_IsUsed), ShadowToast.getTextOfLatestToast());
		// After the last refusal the register screen is still the top activity.
		assertEquals(RegisterActivity.class, a.getClass());
		host.finishAll();
	}
}
