/*
 * Drives an app update through the UI while the stub server offers version 2. The left menu's
 * new-version row appears, and the offer opens a dialog. A first download made offline fails,
 * removes its dialog and clears isDownload. A second download saves the APK and hands it on as an
 * ACTION_VIEW intent for the package installer. The whole saved file is then compared with the
 * served one.
 */
package com.sz.vidonn2.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class UpdateversionTest {

	@Test
	public void aNewerAppIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// Mounted external storage with free and available blocks registered, so the download
		// finds room to save the file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// The flag is static, so it is cleared here in case an earlier test left a download marked
		// as running.
		Updateversion.isDownload = false;
		Host.server().offerApp(2);
		try {
			Host host = Host.signedIn("uwe@example.com", true);
			MainActivity main = (MainActivity) host.top();
			View newVersion = main.findViewById(R.id.left_menu_New_Version_RelativeLayout);
			assertTrue(host.runUntil(() -> newVersion.getVisibility() == View.VISIBLE, 20000));
			newVersion.performClick();
			View offer = main.findViewById(R.id.page_friends_msg_new_version_LinearLayout);
			assertEquals(View.VISIBLE, offer.getVisibility());
			offer.performClick();
			// a download that fails takes its dialog away, and the next one may start
			AlertDialog failing = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(Host.offline(() -> {
				failing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				// Both conditions must hold before the offer is clicked again: the failing dialog
				// has been replaced, and isDownload is back to false.
				return host.runUntil(() -> ShadowDialog.getLatestDialog() != failing && !Updateversion.isDownload, 10000);
			}));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			offer.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The message matches the 2 passed to offerApp above.
			assertEquals("Version 2", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(host.runUntil(() -> !host.outside.isEmpty()
					&& Intent.ACTION_VIEW.equals(host.outside.get(host.outside.size() - 1).getAction()), 20000));
			Intent install = host.outside.get(host.outside.size() - 1);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The same file is fetched straight from the stub server; equal bytes show the saved
			// file is complete.
			InputStream served = new URL("http://www.bandcloud.example/files/app.apk").openStream();
			ByteArrayOutputStream apk = new ByteArrayOutputStream();
			for (int b = served.read(); b >= 0; b = served.read()) {
				apk.write(b);
			}
			served.close();
			assertArrayEquals(apk.toByteArray(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
			host.finishAll();
		} finally {
			// Set back to 1 even when the test fails, so later tests are not offered an update.
			Host.server().offerApp(1);
		}
	}
}
