package stub.host;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the host stand-in starts the replacement server, launches the app's
 * launcher under Robolectric and runs it until the screen settles, then prints the screen it reached and
 * saves a picture of it as screen.png in the build folder (target/). With -Daccount=... -Dpassword=... the device first holds
 * that account as the remembered login (what a previous "remember me" login leaves behind), so the start
 * logs it in; without them it is a first run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		try {
			String account = System.getProperty("account", "");
			if (!account.isEmpty()) {
				host.rememberLogin(account, System.getProperty("password", ""));
			}
			host.launch();
			Activity a = host.runUntil(Long.getLong("seconds", 15) * 1000, x -> false);
			System.out.println("== screen reached:\n" + Host.describe(a));
			File png = new File("screen.png");
			Host.snapshot(a, png);
			System.out.println("== picture: " + png.getAbsolutePath());
		} finally {
			host.stop();
		}
	}
}
