/*
 * Stands in for the host that runs the app: a phone with Bluetooth LE and Android's activity manager,
 * as far as the start and the job tests need them, on Robolectric. It launches the app through its launcher intent with the
 * stand-in web service and bracelet in reach, and then follows every activity and service that the
 * app itself starts, stops or finishes (activity stack, results, pause and resume) until the app
 * waits for its user. Intents for other programs (system settings, Bluetooth prompts, installers)
 * are only logged, as nothing here answers them.
 */
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.bracelet.Bracelet;
import stubs.server.WebServer;

public class Host {

	/** The stand-in bracelet put in reach by {@link #launch()}; the app finds it by a scan. */
	public static final String BRACELET_ADDRESS = "C0:FF:EE:00:00:01";

	private static WebServer server;

	/** The activity stack, the top last. */
	private final List<Entry> stack = new ArrayList<Entry>();
	/** Other programs' intents the app asked for. */
	public final List<Intent> outside = new ArrayList<Intent>();
	public final Application app = RuntimeEnvironment.getApplication();
	/** Where each screen reached is saved as a PNG, or null for none. */
	private final File shots;

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Intent intent;
		Entry requester;
		int requestCode;
	}

	/** The web service stand-in, started once for the JVM and reached through the proxy setting. */
	public static WebServer server() throws IOException {
		if (server == null) {
			server = WebServer.start(0);
			WebServer.setProxy(server.port());
		}
		return server;
	}

	private Host(File shots) {
		this.shots = shots;
	}

	/**
	 * Starts the app as a launcher would, with an X6 bracelet in reach, and follows it until it
	 * waits; with a folder, saves each screen reached there.
	 */
	public static Host launch(File shots) throws IOException {
		server();
		Bracelet.putInReach(BRACELET_ADDRESS, "Vidonn-X6-0001", false);
		Host host = new Host(shots);
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		host.open(launcher, null, -1);
		host.follow();
		return host;
	}

	/** The activity on top, or null once the app has finished its last one. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Lets the app run (main looper, its threads, the stand-ins) until nothing new happens for a while. */
	public Activity follow() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 60000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
			run(100);
			if (step()) {
				quietSince = System.currentTimeMillis();
			}
		}
		return top();
	}

	/** Runs the main looper and the app's own threads for about this long. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Does what Android would do next; false when there was nothing to do. */
	private boolean step() {
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			Class<?> type = appClass(service);
			if (type != null) {
				Robolectric.buildService(type.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
			}
			return true;
		}
		Intent started = shadowOf(app).getNextStartedActivity();
		if (started != null) {
			IntentForResult forResult = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
			Entry requester = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			open(started, requester, forResult == null ? -1 : forResult.requestCode);
			return true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry entry = stack.get(i);
			if (entry.controller.get().isFinishing()) {
				close(i);
				return true;
			}
		}
		return false;
	}

	private Class<?> appClass(Intent intent) {
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			outside.add(intent);
			System.out.println("[host] for another program: " + intent);
			return null;
		}
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void open(Intent intent, Entry requester, int requestCode) {
		Class<?> type = appClass(intent);
		if (type == null) {
			return;
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.controller.pause();
		}
		Entry entry = new Entry();
		entry.intent = intent;
		entry.requester = requester;
		entry.requestCode = requestCode;
		entry.controller = Robolectric.buildActivity(type.asSubclass(Activity.class), intent);
		stack.add(entry);
		entry.controller.create().start().postCreate(null).resume().visible();
		if (below != null && !below.controller.get().isFinishing()) {
			below.controller.stop();
		}
		System.out.println("[host] started " + type.getSimpleName());
		if (shots != null) {
			try {
				System.out.println("[host] screen saved: " + screenshot(shots, stack.size() + "-" + type.getSimpleName()));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void close(int index) {
		Entry entry = stack.remove(index);
		Activity activity = entry.controller.get();
		boolean wasTop = index == stack.size();
		if (wasTop) {
			entry.controller.pause();
		}
		if (entry.requester != null && entry.requestCode >= 0 && stack.contains(entry.requester)) {
			shadowOf(entry.requester.controller.get()).receiveResult(entry.intent,
					shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
		if (wasTop && !stack.isEmpty()) {
			stack.get(stack.size() - 1).controller.restart().resume();
		}
		entry.controller.stop().destroy();
		System.out.println("[host] finished " + activity.getClass().getSimpleName());
	}

	/** Finishes every activity left, top first, as leaving the app would; for a test's end. */
	public void finishAll() {
		while (!stack.isEmpty()) {
			top().finish();
			close(stack.size() - 1);
		}
		run(200);
	}

	/** Saves the window of the activity on top as a PNG (drawn with Robolectric's native graphics). */
	public File screenshot(File dir, String name) throws IOException {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
