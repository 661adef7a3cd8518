/*
 * Declares an empty utility class with no fields or methods.
 */
package cn.com.ralrotix.tiisp.common.util;

public class JsonUtil {
}
