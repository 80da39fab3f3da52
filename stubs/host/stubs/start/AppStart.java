/*
 * The start (the README's second command): runs the app in Robolectric, its host, with the stand-in
 * web service and bracelet in reach. It launches the launcher activity and follows every activity the
 * app starts until the app waits for its user, saving a PNG of each screen under target/start/.
 * It types and taps nothing.
 */
package stubs.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws IOException {
		File shots = new File("target/start");
		Host host = Host.launch(shots);
		System.out.println("[start] the app waits for its user on " + host.top().getClass().getSimpleName()
				+ "; screens saved in " + shots.getAbsolutePath());
	}
}
