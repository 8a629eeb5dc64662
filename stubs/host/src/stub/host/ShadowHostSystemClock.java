package stub.host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stand-in for the host's SystemClock.sleep, under Robolectric (loaded through robolectric.properties):
 * off the main thread it really waits, as on a device, so a background loop that sleeps between its posts
 * posts at that pace. On the main thread, and for every other SystemClock member, Robolectric's fake clock
 * stays as it is.
 */
@Implements(SystemClock.class)
public class ShadowHostSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		Looper main = Looper.getMainLooper();
		if (main == null || main.isCurrentThread()) {
			// Here the fake clock just moves ahead and no real time passes, unlike Android, whose
			// SystemClock.sleep blocks the thread.
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		// as on a device: waits the whole time; an interrupt is kept for the caller
		long end = System.nanoTime() + ms * 1000000L;
		boolean interrupted = false;
		for (long left = ms; left > 0; left = (end - System.nanoTime() + 999999L) / 1000000L) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
