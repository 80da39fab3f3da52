/*
 * Runs the whole binding flow through the Host and Bracelet stubs: log in, scan, choose an X6,
 * then switch to an X5 from the left menu. After each choice the test checks what the config file
 * stores, the application flags and the battery shown on MainActivity. The X5 part also waits for
 * the profile sync to reach the bracelet.
 */
package com.sz.vidonn2.activity.bind;

import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.SET_PERSONAL;
import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

	/** Taps the bracelet of this name in the scan list of the SelectDevActivity on top. */
	private static void choose(Host host, String name) {
		ListView list = (ListView) host.top().findViewById(R.id.listView_scandev_item);
		// runUntil polls the condition with a limit of 3000 until the scan list holds three
		// entries.
		host.runUntil(() -> list.getAdapter().getCount() == 3, 3000);
		int i = 0;
		// The row is matched by exact device name, so its index need not follow the order the
		// bracelets were put in reach.
		while (!((BluetoothDevice) list.getAdapter().getItem(i)).getName().equals(name)) {
			i++;
		}
		list.performItemClick(null, i, i);
		// follow returns the activity now on top, which the assertions after each call rely on.
		host.follow();
	}

	@Test
	public void bindsTheBraceletChosenAfterLoginThenAnotherFromTheDrawer() throws Exception {
		Host.account("bind@example.com", "secret");
		Host host = Host.launch(null);
		Bracelet x6 = Bracelet.putInReach("C0:FF:EE:00:00:06", "Vidonn-X6-0006", false);
		Bracelet x5 = Bracelet.putInReach("C0:FF:EE:00:00:05", "Vidonn-0005", true);
		// Set before any connection, so the later "55 " can only come from this bracelet.
		x5.battery = 55;
		host.logIn("bind@example.com", "secret");
		// No bracelet has been chosen yet, so logging in lands on BindActivity.
		assertEquals(BindActivity.class, host.top().getClass());

		host.top().findViewById(R.id.button_Search).performClick();
		assertEquals(SelectDevActivity.class, host.follow().getClass());
		choose(host, x6.name);
		MainActivity main = (MainActivity) host.top();
		SharedPreferences config = main.getSharedPreferences("Vidonn2.0_Config", 0);
		assertEquals(x6.address, config.getString("UserCurrentSelcetDevAddr", ""));
		// The default of true means this passes only if false was actually stored.
		assertFalse(config.getBoolean("isX5", true));
		// The X6 is set up (its answers enabled), and its battery shows.
		assertTrue(host.runUntil(() -> main.page1_Battery_Status_TextView.getText().toString().equals("80 "), 10000));
		assertTrue(MyAplication.isX6DevOK);

		main.findViewById(R.id.left_menu_Dev_Select_Bracelet_RelativeLayout).performClick();
		// Switching bracelets asks for confirmation first; its positive button reopens the scan.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(SelectDevActivity.class, host.follow().getClass());
		choose(host, x5.name);
		// Checks that the same MainActivity instance is back on top, not a new one.
		assertEquals(main, host.top());
		assertEquals(x5.address, config.getString("UserCurrentSelcetDevAddr", ""));
		assertTrue(MyAplication.isX5);
		// The X5 chosen gets the user's profile from the timer's sync, and its battery shows.
		assertTrue(host.runUntil(() -> x5.settings.containsKey(SET_PERSONAL), 30000));
		assertEquals(170, get(x5.settings.get(SET_PERSONAL), 1, 1));
		assertEquals("55 ", main.page1_Battery_Status_TextView.getText().toString());
		host.finishAll();
	}
}
