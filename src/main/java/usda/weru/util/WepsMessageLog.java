package usda.weru.util;

import java.util.ArrayList;

/**
 * The messages logged, in the order they came.
 */
public class WepsMessageLog {

	private final ArrayList<WepsMessage> c_messages = new ArrayList<>();

	public synchronized void logMessage(WepsMessage message) {
		c_messages.add(message);
	}

	public synchronized ArrayList<WepsMessage> getMessages() {
		return new ArrayList<>(c_messages);
	}
}
