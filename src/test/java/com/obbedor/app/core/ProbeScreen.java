/*
 * A test screen that lets BaseActivity handle each message and then records it, with its object,
 * in two parallel lists in arrival order. Tests clear it before a request, then poll with await or
 * read outcomes, which leaves out the progress-bar messages. Adding and clearing both hold this
 * screen's lock, so index i of types always matches index i of objects.
 */
package com.obbedor.app.core;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bare screen of the app's base class that keeps, in order, the messages the request code sends
 * it (from any thread), after handing them on to the base class as usual.
 */
public class ProbeScreen extends BaseActivity {
	/**
	 * Paired with objects by index; tests find a message's object at types.indexOf of its type.
	 */
	public final List<MessageType> types = Collections.synchronizedList(new ArrayList<>());
	public final List<Object> objects = Collections.synchronizedList(new ArrayList<>());

	@Override
	public synchronized void sendMessageToActivity(Object obj, MessageType type) {
		// queued first, so a message seen here is already on the main looper
		super.sendMessageToActivity(obj, type);
		objects.add(obj);
		types.add(type);
	}

	public synchronized void clear() {
		types.clear();
		objects.clear();
	}

	/** The types received so far without the progress-bar ones. */
	public List<MessageType> outcomes() {
		List<MessageType> out = new ArrayList<>();
		// Iterating a synchronizedList needs its own lock held, or a message added from another
		// thread mid-loop can break the iteration.
		synchronized (types) {
			for (MessageType t : types) {
				if (t != MessageType.SHOW_PROGRESS_BAR && t != MessageType.CLOSE_PROGRESS_BAR) {
					out.add(t);
				}
			}
		}
		return out;
	}

	/**
	 * Waits (up to 10 s, without running the main looper) until a message of the type has come, or
	 * with null, any message other than the progress-bar ones.
	 */
	public void await(MessageType type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// With a type, progress-bar types count too; polling every 10 ms, it fails with everything
		// received once the deadline passes.
		while (type == null ? outcomes().isEmpty() : !types.contains(type)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + type + " came; got " + types);
			}
			Thread.sleep(10);
		}
	}
}
