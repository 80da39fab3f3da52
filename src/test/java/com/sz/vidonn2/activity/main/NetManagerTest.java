package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

	/** The hourly week data is placed by the days back from today, also when those days lie in the year before. */
	@Test
	public void daysOfTwoCountsBackAcrossTheYearsEnd() {
		Calendar back = Calendar.getInstance();
		// 364 days back lies in the year before, on a later day of its year than today (or on 1 January on 31 December)
		back.add(Calendar.DATE, -364);
		// The count must be 364 even across the change of year, not the difference of day-of-year
		// values.
		assertEquals(364, NetManager.daysOfTwo(back.getTime()));
	}

	/** A cached avatar that can't be read counts as not cached, so it is fetched again. */
	@Test
	public void anUnreadableCachedImageCountsAsNotCached() throws Exception {
		// as on a phone, data that is no image decodes to no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		NetManager net = new NetManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		// A file that exists but holds no image must still be fetched again.
		Files.write(new File(net.dirFile, "head1.jpg").toPath(), "not a picture".getBytes("UTF-8"));
		assertNull(net.getImgFromFile("head1.jpg"));
	}
}
