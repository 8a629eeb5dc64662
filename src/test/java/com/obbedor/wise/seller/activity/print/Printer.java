/*
 * Fake paired Bluetooth printer for the print tests. The constructor resets the static Socket
 * state and pairs one device with a fixed MAC. The Socket shadow records every BluetoothSocket the
 * app creates. runUntilPrinted drains each socket's output sink into one buffer while the Host
 * runs, until an end marker appears. text and indexOf let tests search that buffer.
 */
package com.obbedor.wise.seller.activity.print;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.host.Host;

/**
 * The Bluetooth printer of the tests: the device's Bluetooth is on and one printer is paired; what the
 * app writes on the SPP sockets it opens is read back (GBK text and command bytes) while the host runs
 * (tests run with @Config(shadows = Printer.Socket.class)).
 */
class Printer {
	/** Robolectric's socket, remembered as it is made so that the test can read what was written on it. */
	@Implements(BluetoothSocket.class)
	public static class Socket extends ShadowBluetoothSocket {
		/**
		 * Static and shared across tests, so the Printer constructor clears it. read iterates over
		 * a copy, so new sockets can be added while it drains.
		 */
		static final List<Socket> MADE = Collections.synchronizedList(new ArrayList<>());
		/** The printer is busy: connecting fails. */
		static volatile boolean busy;

		public Socket() {
			// Registering in the constructor means read also drains sockets that are never
			// connected. Those just contribute no bytes.
			MADE.add(this);
		}

		@Override
		@Implementation
		protected void connect() throws IOException {
			// Throwing before super.connect leaves the socket unconnected. The app's connect
			// failure path then runs, as the busy-printer test expects.
			if (busy) {
				throw new IOException("device busy");
			}
			super.connect();
		}
	}

	static final String MAC = "00:11:22:33:44:55";
	static final String NAME = "BT-58";
	static final byte[] CUT = {0x1d, 0x56, 0x01};
	static final byte[] FORM_FEED = {0x0c};

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	/** Turns Bluetooth on and pairs the printer. */
	Printer() {
		this(NAME);
	}

	/** Turns Bluetooth on and pairs a printer of that name. */
	Printer(String name) {
		// Clearing here drops sockets and a busy flag left by an earlier test.
		Socket.MADE.clear();
		Socket.busy = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(device).setName(name);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
	}

	/** Runs the host until the printer got the given bytes (or the time is up); returns all it got. */
	byte[] runUntilPrinted(Host host, long millis, byte[] end) {
		// Each poll drains the sinks first and then searches everything gathered so far. The
		// buffer is never reset, so it keeps accumulating across calls on the same Printer.
		host.runUntil(millis, a -> {
			read();
			return indexOf(bytes.toByteArray(), end, 0) >= 0;
		});
		return bytes.toByteArray();
	}

	/** What the printer got so far, as GBK text. */
	String text() {
		return new String(bytes.toByteArray(), Charset.forName("GBK"));
	}

	/** Reads what the sockets hold (without waiting for more). */
	private void read() {
		try {
			for (Socket socket : new ArrayList<>(Socket.MADE)) {
				InputStream sink = socket.getOutputStreamSink();
				byte[] buf = new byte[4096];
				int n;
				// Reads only as much as available() reports, so read never blocks waiting on a
				// sink that has no more bytes yet.
				while (sink.available() > 0 && (n = sink.read(buf, 0, Math.min(buf.length, sink.available()))) > 0) {
					bytes.write(buf, 0, n);
				}
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static int indexOf(byte[] in, byte[] what, int from) {
		// Plain byte-by-byte scan. An empty pattern matches at from, and a pattern longer than in
		// returns -1 at once.
		for (int i = from; i + what.length <= in.length; i++) {
			boolean same = true;
			for (int j = 0; j < what.length && same; j++) {
				same = in[i + j] == what[j];
			}
			if (same) {
				return i;
			}
		}
		return -1;
	}

	static byte[] gbk(String s) {
		return s.getBytes(Charset.forName("GBK"));
	}
}
