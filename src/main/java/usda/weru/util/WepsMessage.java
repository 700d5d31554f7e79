package usda.weru.util;

/**
 * A message for the user, an error or a warning.
 */
public class WepsMessage {

	public enum MessageType {
		Error, Warning
	}

	private final MessageType c_type;
	private final String c_message;

	private WepsMessage(MessageType type, String message) {
		c_type = type;
		c_message = message;
	}

	public static WepsMessage errorMessage(String message) {
		return new WepsMessage(MessageType.Error, message);
	}

	public static WepsMessage warningMessage(String message) {
		return new WepsMessage(MessageType.Warning, message);
	}

	public MessageType getType() {
		return c_type;
	}

	/** For example "Warning: no wind data". */
	@Override
	public String toString() {
		return c_type + ": " + c_message;
	}
}
