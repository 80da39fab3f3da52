/*
 * Robolectric tests that drive the personal info screen through the Host harness: each test clears
 * MainActivity.isOpenMoreChild, signs a user in, opens the screen from the more page, edits fields
 * and saves. A save is checked by the page it returns to, its toast, and the profile the server
 * gives back through Host.call. Two tests save, reopen the screen and check that it shows the
 * stored values. Each test ends with host.finishAll.
 */
package com.sz.vidonn2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	/** Opens the personal info screen from the more page. */
	private static Activity open(Host host) {
		// Two clicks reach the screen, the More tab of the top activity and then the personal
		// button on that page; host.follow hands back the activity the last click started.
		host.top().findViewById(R.id.button_Main_More).performClick();
		host.top().findViewById(R.id.page_more_personal_button).performClick();
		Activity info = host.follow();
		// The class check makes a wrong navigation fail here rather than at a later findViewById.
		assertEquals(PersonalInfoActivity.class, info.getClass());
		return info;
	}

	/** A finger down and up: the rows open their pickers on the touch. */
	private static void touch(Activity a, int id) {
		View v = a.findViewById(id);
		// A DOWN followed by an UP at the same point is sent because the rows react to touches,
		// which performClick would not produce.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static String profile(String id) throws Exception {
		// Asks the server for the stored record of a login ID; the tests match tags such as
		// Nicname or Uheight in the text it returns.
		return Host.call(R.string.Url_GetUserInfo, "LoginID", id);
	}

	@Test
	public void savesTheEditedInfoAndUploadsANewAvatar() throws Exception {
		// The flag is static, so each test sets it before navigating rather than relying on its
		// starting value.
		MainActivity.isOpenMoreChild = false;
		Host host = Host.signedIn("hugo@example.com", false);
		Activity info = open(host);
		((EditText) info.findViewById(R.id.activity_more_personal_Name_EditText)).setText("Hugo B");
		touch(info, R.id.activity_more_personal_Hight_relativeLayout);
		// The list entry at index 30 is the one the server later reports as Uheight 180.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(30); // 180 cm
		// The icon opens a choice dialog whose item 0 asks for the camera.
		info.findViewById(R.id.page_more_mybracelet_main_MyIcon_textView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// host.follow processes the start; an intent aimed outside the app lands in host.outside,
		// so the camera request is its last entry.
		host.follow();
		Intent camera = host.outside.get(host.outside.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result comes back to the screen as a camera would return it, a 64 by 48 bitmap in
		// the "data" extra.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		info.findViewById(R.id.activity_more_personal_save_Button).performClick();
		assertEquals(MainActivity.class, host.follow().getClass());
		assertEquals(host.app.getString(R.string.More_Personal_Tip_Service_SaveOK), ShadowToast.getTextOfLatestToast());
		String saved = profile("hugo@example.com");
		assertTrue(saved, saved.contains("<Nicname>Hugo B</Nicname>") && saved.contains("<Uheight>180</Uheight>"));
		// Takes the avatar file name from between the UheadImg tags; reading one byte from the
		// Userhead path shows the upload stored a file under that name.
		String head = saved.replaceAll(".*<UheadImg>(.*)</UheadImg>.*", "$1");
		InputStream avatar = new URL("http://www.bandcloud.example/Userhead/" + head).openStream();
		assertTrue(avatar.read() >= 0);
		avatar.close();
		// Closes the activities the harness opened.
		host.finishAll();
	}

	/** Without the network as the screen opens, its fetch of the profile fails; the edits are still saved. */
	@Test
	public void savesWhatWasEditedWhenTheProfileCouldNotBeFetched() throws Exception {
		MainActivity.isOpenMoreChild = false;
		Host host = Host.signedIn("uma@example.com", false);
		// Only the opening runs offline; the save and the profile query after it reach the server.
		Activity info = Host.offline(() -> open(host));
		((EditText) info.findViewById(R.id.activity_more_personal_Name_EditText)).setText("Uma B");
		info.findViewById(R.id.activity_more_personal_save_Button).performClick();
		assertEquals(MainActivity.class, host.follow().getClass());
		assertTrue(profile("uma@example.com").contains("<Nicname>Uma B</Nicname>"));
		host.finishAll();
	}

	@Test
	public void reopensInTheImperialUnitsSaved() throws Exception {
		MainActivity.isOpenMoreChild = false;
		Host host = Host.signedIn("ida@example.com", false);
		Activity info = open(host);
		// A single tap flips the switch to imperial before saving.
		info.findViewById(R.id.activity_more_personal_unit_switch).performClick(); // to imperial
		info.findViewById(R.id.activity_more_personal_save_Button).performClick();
		host.follow();
		info = open(host);
		// Reopening shows the height converted to the saved unit and labelled with the imperial
		// unit string.
		assertEquals("67", ((TextView) info.findViewById(R.id.activity_more_personal_hight_TextView)).getText().toString());
		assertEquals(info.getString(R.string.More_Personal_Tip_En_Unit_Hight),
				((TextView) info.findViewById(R.id.activity_more_personal_hight_unit_TextView)).getText().toString());
		host.finishAll();
	}

	@Test
	public void keepsAnUntouchedSexAndReopensTheBirthdayPickerOnTheDateChosen() throws Exception {
		MainActivity.isOpenMoreChild = false;
		Host host = Host.signedIn("ines@example.com", false);
		Activity info = open(host);
		// One tap sets the sex to a woman, stored as Usex 1; after reopening the switch is left
		// alone.
		info.findViewById(R.id.activity_more_personal_sex_switch).performClick(); // to a woman
		info.findViewById(R.id.activity_more_personal_save_Button).performClick();
		host.follow();
		info = open(host);
		touch(info, R.id.activity_more_personal_Age_relativeLayout);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May, which the server stores as
		// 1985-05-20.
		picker.updateDate(1985, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the harness 100 ms so the chosen date is applied before the row is touched again.
		host.run(100);
		touch(info, R.id.activity_more_personal_Age_relativeLayout);
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(1985, picker.getDatePicker().getYear());
		assertEquals(4, picker.getDatePicker().getMonth());
		assertEquals(20, picker.getDatePicker().getDayOfMonth());
		// The second picker is dismissed without confirming, so the saved date is the one chosen
		// before.
		picker.dismiss();
		info.findViewById(R.id.activity_more_personal_save_Button).performClick();
		host.follow();
		String saved = profile("ines@example.com");
		// Usex 1 shows the sex saved before reopening survived a save in which it was not touched.
		assertTrue(saved, saved.contains("<Usex>1</Usex>") && saved.contains("<Birthday>1985-05-20</Birthday>"));
		host.finishAll();
	}
}
