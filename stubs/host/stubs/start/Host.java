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
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.net.NetService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.bracelet.Bracelet;
import stubs.server.WebServer;

public class Host {

	/** The stand-in bracelet put in reach by {@link #launch(File)}; the app finds it by a scan. */
	public static final String BRACELET_ADDRESS = "C0:FF:EE:00:00:01";

	private static WebServer server;
	/** True once the app has ended its process (System.exit), as it does when its main screen closes. */
	public boolean exited;

	/** What the app's System.exit throws here: the host, not the app, owns this JVM. */
	static class Exit extends SecurityException {
		Exit(int status) {
			super("the app ended its process with " + status);
		}
	}

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement e : new Throwable().getStackTrace()) {
					if (e.getClassName().startsWith("com.sz.")) {
						throw new Exit(status);
					}
				}
			}
		});
	}

	/**
	 * Whether the app ended its process: the Exit may come from the Host of another Robolectric
	 * sandbox (another graphics mode), as the last Host loaded installed the security manager.
	 */
	static boolean isExit(SecurityException e) {
		return e.getClass().getName().equals(Exit.class.getName());
	}

	/** The activity stack, the top last. */
	private final List<Entry> stack = new ArrayList<Entry>();
	/** The app's services that it started, as Android keeps them. */
	private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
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

	/**
	 * The web service stand-in, started once for this Robolectric sandbox and reached through the
	 * proxy setting (set again each time: another sandbox's Host may have pointed it at its own).
	 */
	public static WebServer server() throws IOException {
		if (server == null) {
			server = WebServer.start(0);
		}
		WebServer.setProxy(server.port());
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
		return launch(shots, false);
	}

	private static Host launch(File shots, boolean x5) throws IOException {
		server();
		// a new process: no Bluetooth link yet, whatever an earlier test's process left
		BluetoothLeService_Vidonn2.mConnectionState = 0;
		Bracelet.putInReach(BRACELET_ADDRESS, x5 ? "Vidonn-0001" : "Vidonn-X6-0001", x5);
		Host host = new Host(shots);
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		host.open(launcher, null, -1);
		host.follow();
		return host;
	}

	/**
	 * Makes an account with a finished profile on the web service, as the app's register and
	 * personal-info screens would, through the app's own NetService.
	 */
	public static void account(String loginId, String password) throws IOException {
		server();
		post(R.string.Url_UseReguserUrl, "LoginID", loginId, "Nicname", loginId.split("@")[0], "Password", password);
		post(R.string.Url_FinishUserInfo, "LoginID", loginId, "Email", loginId, "Nicname", loginId.split("@")[0],
				"Usex", "0", "Birthday", "1990-1-1", "Uheight", "170", "Uweight", "60", "StepGoal", "10000");
	}

	/** Runs the step with the web service out of reach, as with no network: its proxy is a closed port. */
	public static <T> T offline(java.util.function.Supplier<T> step) throws IOException {
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		try {
			return step.get();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Calls the web service as a client would, through the app's NetService; for a test's setup or check. */
	public static String call(int url, String... pairs) throws IOException {
		server();
		return post(url, pairs);
	}

	private static String post(int url, String... pairs) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			param.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		return new NetService(RuntimeEnvironment.getApplication().getString(url), "", param).HttpToService();
	}

	/**
	 * A user who has chosen a bracelet of this family before: makes the account, launches the app and
	 * logs in on its login screen; the app goes on to its main screen.
	 */
	public static Host signedIn(String loginId, boolean x5) throws IOException {
		return signedIn(loginId, x5, bracelet -> {
		});
	}

	/** As signedIn(loginId, x5), with the bracelet's state set up before the app logs in and reaches it. */
	public static Host signedIn(String loginId, boolean x5, java.util.function.Consumer<Bracelet> setUp) throws IOException {
		account(loginId, "secret");
		RuntimeEnvironment.getApplication().getSharedPreferences("Vidonn2.0_Config", 0).edit()
				.putString("UserCurrentSelcetDevAddr", BRACELET_ADDRESS)
				.putString("UserCurrentSelcetDevName", x5 ? "Vidonn-0001" : "Vidonn-X6-0001")
				.putBoolean("isX5", x5).commit();
		Host host = launch(null, x5);
		setUp.accept(Bracelet.find(BRACELET_ADDRESS));
		host.logIn(loginId, "secret");
		return host;
	}

	/** Types the ID and password on the login screen, taps its login button and follows the app. */
	public Activity logIn(String loginId, String password) {
		((EditText) top().findViewById(R.id.login_editText_id)).setText(loginId);
		((EditText) top().findViewById(R.id.login_editText_pw)).setText(password);
		top().findViewById(R.id.login_button_login).performClick();
		return follow();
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
			try {
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			} catch (SecurityException e) {
				exit(e);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Lets the app run, as follow() does, until the condition holds or ms have passed; returns whether it holds. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(100);
			step();
		}
		return true;
	}

	/** Does what Android would do next; false when there was nothing to do. */
	private boolean step() {
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			Class<?> type = appClass(service);
			if (type != null) {
				ServiceController<? extends Service> running = running(type);
				if (running == null) {
					running = Robolectric.buildService(type.asSubclass(Service.class), service).create();
					services.add(running);
				}
				// Every start gets flags 0 and start id 1, where Android gives each start of a
				// running service a new, higher start id.
				running.withIntent(service).startCommand(0, 1);
			}
			return true;
		}
		Intent stopped = shadowOf(app).getNextStoppedService();
		if (stopped != null) {
			ServiceController<? extends Service> running = running(appClass(stopped));
			if (running != null) {
				services.remove(running);
				running.destroy();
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

	/** The app's service of this class that the host keeps running, or null. */
	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> running = running(type);
		return running == null ? null : type.cast(running.get());
	}

	private ServiceController<? extends Service> running(Class<?> type) {
		for (ServiceController<? extends Service> s : services) {
			if (s.get().getClass() == type) {
				return s;
			}
		}
		return null;
	}

	private Class<?> appClass(Intent intent) {
		// An intent without a component is never resolved here, not even to one of the app's own
		// activities or services, as Android would do.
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
		System.out.println("[host] finished " + activity.getClass().getSimpleName());
		try {
			entry.controller.stop().destroy();
		} catch (SecurityException e) {
			exit(e);
		}
	}

	/** The app ended its process: no activity is left; anything else is thrown on. */
	private void exit(SecurityException e) {
		if (!isExit(e)) {
			throw e;
		}
		System.out.println("[host] " + e.getMessage());
		// Unlike a process that Android ends, the app's services and static fields stay as they
		// were; only the activity stack is emptied.
		exited = true;
		stack.clear();
	}

	/** Finishes every activity left, top first, and stops the app's services; for a test's end. */
	public void finishAll() {
		while (!stack.isEmpty()) {
			top().finish();
			close(stack.size() - 1);
		}
		for (ServiceController<? extends Service> s : services) {
			try {
				s.destroy();
			} catch (SecurityException e) {
				exit(e);
			}
		}
		services.clear();
		run(200);
		awaitAppThreads();
	}

	/**
	 * Runs until no thread is in the app's code (at most 5 s), so that a thread's last turn after
	 * its screen closed (a timer binds the Bluetooth service again) happens in its own test.
	 */
	private void awaitAppThreads() {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			boolean busy = false;
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement e : t.getValue()) {
					busy |= t.getKey() != Thread.currentThread() && e.getClassName().startsWith("com.sz.");
				}
			}
			if (!busy) {
				return;
			}
			run(100);
		}
		System.out.println("[host] the app's threads still run");
	}

	/** Saves the window of the activity on top as a PNG (drawn with Robolectric's native graphics). */
	private File screenshot(File dir, String name) throws IOException {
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
