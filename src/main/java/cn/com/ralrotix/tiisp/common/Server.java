/*
 * Lifecycle contract: init, start and stop each take an untyped parameter and report success.
 */
package cn.com.ralrotix.tiisp.common;

public interface Server {
	boolean init(Object param);
	boolean start(Object param);
	boolean stop(Object param);
}
