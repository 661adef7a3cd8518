package cn.com.ralrotix.tiisp.common.bus;

/**
 * A command sent on a bus connection, identified by its code (for example ServerSupport.SERVERSTOP).
 */
public class Command {
	/**
	 * Immutable, so one instance can be passed to every listener on the bus thread.
	 */
	private final int code;

	public Command(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
