/*
 * Checks, for an X5 user, that a step target typed on the personal profile page reaches the
 * bracelet. The stub's stored SET_PERSONAL payload first holds 10000 in its three-wide field at
 * offset 5, and after the edit and save the same field must read 12000.
 */
package com.sz.vidonn2.activity.main.function;

import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.SET_PERSONAL;
import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class MainHandlerTest {

	/** A profile edited on the personal page goes to the X5 too, not only to an X6. */
	@Test
	public void x5GetsTheProfileEditedOnThePersonalPage() throws Exception {
		Host host = Host.signedIn("profile5@example.com", true);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// Waits until sign-in has written the profile once, so the payload read on the next line
		// exists.
		assertTrue(host.runUntil(() -> bracelet.settings.containsKey(SET_PERSONAL), 30000));
		assertEquals(10000, get(bracelet.settings.get(SET_PERSONAL), 5, 3));
		// The flag is static, so a value left by another test is reset before the clicks that open
		// the child page.
		MainActivity.isOpenMoreChild = false;
		main.findViewById(R.id.button_Main_More).performClick();
		main.findViewById(R.id.page_more_personal_button).performClick();
		Activity personal = host.follow();
		((EditText) personal.findViewById(R.id.activity_more_personal_ScoreTarget_EditText)).setText("12000");
		personal.findViewById(R.id.activity_more_personal_save_Button).performClick();
		assertEquals(main, host.follow());
		// The write to the bracelet happens after the save returns, so the field is polled rather
		// than asserted at once.
		assertTrue(host.runUntil(() -> get(bracelet.settings.get(SET_PERSONAL), 5, 3) == 12000, 30000));
		host.finishAll();
	}
}
