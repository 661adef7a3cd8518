/*
 * Callback for commands arriving on a named bus connection, plus init.
 */
package cn.com.ralrotix.tiisp.common.bus;

public interface BusListener {
	void commandReceived(Command command, String connectName);

	void init();
}
