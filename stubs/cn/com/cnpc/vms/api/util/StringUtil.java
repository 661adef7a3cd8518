// Stand-in for the vehicle-monitoring system's API class, which is not served: only the members
// that tiisp-common calls.
package cn.com.cnpc.vms.api.util;

public class StringUtil {
	/**
	 * Pads s on the left with pad up to length characters: padding("73", "0", 3) is "073".
	 */
	public static String padding(String s, String pad, int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() + s.length() < length) {
			sb.append(pad);
		}
		return sb.append(s).toString();
	}
}
