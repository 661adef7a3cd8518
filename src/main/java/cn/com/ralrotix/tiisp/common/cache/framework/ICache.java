/*
 * Cache contract: an Object-to-Object Map that is also an ICollection.
 */
package cn.com.ralrotix.tiisp.common.cache.framework;

import java.util.Map;

public interface ICache extends Map<Object,Object>,ICollection{

}
