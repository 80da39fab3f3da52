package com.sz.vidonn2.activity.splashpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sz.vidonn2.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.start.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

	@Test
	public void freshInstallStartsOnTheLoginScreen() throws Exception {
		Host host = Host.launch(null);
		assertEquals(LoginActivity.class, host.top().getClass());
		assertTrue(host.app.getSharedPreferences("Vidonn2.0_Config", 0).getBoolean("IsSupportBluetooth4", false));
		host.finishAll();
	}
}
