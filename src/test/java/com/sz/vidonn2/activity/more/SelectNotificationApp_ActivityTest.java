/*
 * Checks the path of app notifications to an X6 bracelet: two packages are installed in the shadow
 * package manager, the user picks one on the selection screen reached from the bracelet page, and
 * notifications from both are posted to NotificationMonitor. Only the picked app's notification
 * may reach the Bracelet stub, and the choice must be stored in the AppPackage_Notification table.
 */
package com.sz.vidonn2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.data.AppPackageInfo;
import com.sz.vidonn2.dbhelp.DBHelper;
import com.sz.vidonn2.service.NotificationMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import stubs.bracelet.Bracelet;
import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class SelectNotificationApp_ActivityTest {

	/**
	 * Builds a posted notification with id 1, the given ticker text, the current user and the
	 * current time; the package name is passed as both package and op package.
	 */
	private static StatusBarNotification posted(String packageName, String ticker) {
		Notification notification = new Notification();
		notification.tickerText = ticker;
		return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(), null,
				System.currentTimeMillis());
	}

	/** The user picks an installed app; its notifications, and only its, reach the X6 through MainService's queue. */
	@Test
	public void x6NotificationsOfTheAppsChosenReachTheBracelet() throws Exception {
		// Static settings are reset: siesta off and an empty list of chosen packages, so only this
		// test's pick counts.
		MyAplication.siesta_Enable = false;
		MyAplication.appNotificationPackageName = new ArrayList<String>();
		for (String name : new String[] {"com.example.chat", "com.example.game"}) {
			PackageInfo app = new PackageInfo();
			app.packageName = name;
			app.applicationInfo = new ApplicationInfo();
			app.applicationInfo.packageName = name;
			// an app may name itself with a styled label
			app.applicationInfo.nonLocalizedLabel = new SpannableString(name.substring(12));
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		}
		Host host = Host.signedIn("apps@example.com", false);
		Bracelet bracelet = Bracelet.find(Host.BRACELET_ADDRESS);
		// Helpers from MyBraceletActivityTest switch notifications on and reach the device info
		// page.
		MyBraceletActivityTest.notificationsOn(host);
		MyBraceletActivity page = MyBraceletActivityTest.devInfo(host);
		page.findViewById(R.id.activity_more_Dev_Set_Notification_Button).performClick();
		Activity apps = host.follow();
		// Gives the new screen 300 ms of harness time before the add button is used.
		host.run(300);
		apps.findViewById(R.id.activity_selectnotificationapp_add_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is a LinearLayout whose first child lists every app.
		ListView all = (ListView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		for (int i = 0; i < all.getAdapter().getCount(); i++) {
			if (((AppPackageInfo) all.getAdapter().getItem(i)).getAppPackage().equals("com.example.chat")) {
				assertEquals("chat", ((AppPackageInfo) all.getAdapter().getItem(i)).getAppName());
				// Only the entry whose package is com.example.chat is clicked, by its position.
				all.performItemClick(null, i, i);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(100);
		// After the positive button the count label reads 1, the single app picked.
		assertEquals("1", ((TextView) apps.findViewById(R.id.activity_selectnotificationapp_selected_count_textView)).getText().toString());
		apps.findViewById(R.id.activity_selectnotificationapp_sure_button).performClick();
		// Confirming returns to the same bracelet page instance.
		assertEquals(page, host.follow());
		page.findViewById(R.id.activity_more_mybracelt_back_button).performClick();
		host.follow();

		NotificationMonitor monitor = Robolectric.setupService(NotificationMonitor.class);
		monitor.onNotificationPosted(posted("com.example.game", "Level up"));
		monitor.onNotificationPosted(posted("com.example.chat", "Anna: see you at eight"));
		// Waits up to 10 s for the first notification to reach the bracelet.
		assertTrue(host.runUntil(() -> bracelet.notifications.size() > 0, 10000));
		// The extra 2.5 s lets any second notification arrive, so a count of 1 shows the game's
		// was dropped rather than late.
		host.run(2500);
		assertEquals(1, bracelet.notifications.size());
		// The frame is the package, a NUL, the message source label, a NUL and the ticker text.
		assertEquals("com.example.chat\0" + page.getString(R.string.MyBracelet_OtherSettings_Notify_Source_Msg) + "\0Anna: see you at eight",
				bracelet.notifications.get(0));
		DBHelper db = new DBHelper(page);
		// The pick must also be stored, with its package in the APPPACKAGENAME column.
		Cursor saved = db.getReadableDatabase().rawQuery("select * from AppPackage_Notification", null);
		assertTrue(saved.moveToFirst());
		assertEquals("com.example.chat", saved.getString(saved.getColumnIndex("APPPACKAGENAME")));
		saved.close();
		db.close();
		host.finishAll();
	}
}
