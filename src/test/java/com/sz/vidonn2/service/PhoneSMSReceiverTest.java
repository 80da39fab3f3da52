/*
 * Feeds phone-call and SMS broadcasts to the app and checks what reaches the bracelet stub. An X6
 * gets full notifications, with the caller's name looked up in a SIM card provider. An X5 gets
 * one-byte notices through a settings frame. call sets the call state and sends the phone-state
 * broadcast; sms sends a hand-built SMS-DELIVER frame.
 */
package com.sz.vidonn2.service;

import static com.sz.vidonn2.bluetooth.service.BraceletProtocol.SPECIAL_NOTICE_X5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.activity.more.MyBraceletActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class PhoneSMSReceiverTest {

	private static final String NUMBER = "+4915112345678";

	/** The phone's SIM card with one contact; like a database it answers the columns asked for and no others. */
	public static class SimCard extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every query answers one row, whatever the selection, with the columns in the order
			// asked. Any column other than name or number throws, and a null projection fails on
			// its length, so the app must name its columns.
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (!projection[i].equals("name") && !projection[i].equals("number")) {
					throw new IllegalArgumentException("no such column: " + projection[i]);
				}
				row[i] = projection[i].equals("name") ? "Bob" : NUMBER;
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** A GSM SMS-DELIVER frame from this number, its text in UCS-2. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// For NUMBER the digits are 4915112345678 plus an F pad, 14 in all. The length written
		// next counts the 13 digits, not bytes.
		String digits = from.substring(1) + "F";
		pdu.write(0);
		pdu.write(0x04);
		pdu.write(from.length() - 1);
		pdu.write(0x91);
		// Each pair goes out low nibble first: "49" becomes 0x94 and the final "8F" becomes 0xF8.
		// The F only fills the last byte when the digit count is odd.
		for (int i = 0; i + 1 < digits.length(); i += 2) {
			pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		pdu.write(0);
		pdu.write(0x08);
		pdu.write(new byte[] {0x52, 0x40, 0x11, 0x21, 0x43, 0x65, 0x00}, 0, 7);
		// The length byte counts UTF-16BE bytes, two per character here, so "See you at eight"
		// gives 32. One byte holds texts of up to 127 such characters.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	/** The phone's call state changes, as the system tells it. */
	private static void call(Host host, int state) {
		shadowOf((TelephonyManager) host.app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setCallState(state);
		host.app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+49 151 12345678"));
		host.run(100);
	}

	private static void sms(Host host, String text) {
		host.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu(NUMBER, text)}));
	}

	/**
	 * On an X6 with notifications on, a call rings on the bracelet with the caller's name from the
	 * SIM card, and a missed call once more; an answered call is not missed. An SMS shows its sender
	 * and text.
	 */
	@Test
	public void x6CallsMissedCallsAndSmsReachTheBraceletWithTheSimContactsName() throws Exception {
		MyAplication.siesta_Enable = false;
		// Registers SimCard under the authority "icc", where the app finds the caller's name.
		Robolectric.buildContentProvider(SimCard.class).create("icc");
		Host host = Host.signedIn("calls@example.com", false);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MyBraceletActivityTest.notificationsOn(host);

		call(host, TelephonyManager.CALL_STATE_RINGING);
		call(host, TelephonyManager.CALL_STATE_OFFHOOK);
		// Rang, then was answered: this makes one ring notice and no missed-call notice.
		call(host, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(host.runUntil(() -> bracelet.notifications.size() == 1, 10000));
		// Waits a while longer so that a late missed-call notice would still be counted.
		host.run(2500);
		assertEquals(1, bracelet.notifications.size());
		call(host, TelephonyManager.CALL_STATE_RINGING);
		// Rang, then stopped unanswered: this makes a ring notice and a missed-call notice, so
		// with the SMS there are four in all.
		call(host, TelephonyManager.CALL_STATE_IDLE);
		sms(host, "See you at eight");
		assertTrue(host.runUntil(() -> bracelet.notifications.size() == 4, 15000));
		assertEquals("phone\0Bob\0", bracelet.notifications.get(0));
		assertEquals("phone\0Bob\0", bracelet.notifications.get(1));
		assertEquals("phone\0Bob\0", bracelet.notifications.get(2));
		assertEquals("MobileSMS\0Bob\0See you at eight", bracelet.notifications.get(3));
		host.finishAll();
	}

	/** An X5 gets the main screen's one-byte notices: 1 for a call, 2 for an SMS. */
	@Test
	public void x5CallsAndSmsAreNoticedOnTheBracelet() throws Exception {
		Host host = Host.signedIn("calls5@example.com", true);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		MainActivity main = (MainActivity) host.top();
		// Waits until the first sync is done and the link is free, so the notice goes out on an
		// idle link.
		assertTrue(host.runUntil(() -> main.isHistoryDataDevSync && !main.bluetoothIsUsing, 30000));
		call(host, TelephonyManager.CALL_STATE_RINGING);
		assertTrue(host.runUntil(() -> bracelet.settings.containsKey(SPECIAL_NOTICE_X5), 5000));
		// The stub keeps only the last frame per setting code, so byte 1 of the latest
		// SPECIAL_NOTICE_X5 frame is checked: 1 for the call.
		assertEquals(1, bracelet.settings.get(SPECIAL_NOTICE_X5)[1]);
		assertTrue(host.runUntil(() -> !main.bluetoothIsUsing, 5000));
		sms(host, "Hi");
		// The SMS overwrites the same key, so it shows as byte 1 turning to 2.
		assertTrue(host.runUntil(() -> bracelet.settings.get(SPECIAL_NOTICE_X5)[1] == 2, 5000));
		host.finishAll();
	}
}
