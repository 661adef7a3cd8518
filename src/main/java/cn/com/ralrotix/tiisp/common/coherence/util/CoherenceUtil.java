package cn.com.ralrotix.tiisp.common.coherence.util;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.Map;
import java.util.Set;

/**
 * Coherence 缓存访问工具类
 */
public class CoherenceUtil{

   /**
    * 更新缓存中的信息
    * @param topic String
    * @param key Object
    * @param value Object
    */
   public static void put(String topic,Object key,Object value){
      // CacheFactory.getCache returns the cache named by topic, so every call joins or looks up
      // that cache by name; a misspelled topic quietly uses a different cache.
      NamedCache cache = CacheFactory.getCache(topic);
      cache.put(key,value);
   }

   /**
    * 从缓存获取数据
    * @param topic String
    * @param key Object
    * @return Object
    */
   public static Object get(String topic,Object key){
      NamedCache cache = CacheFactory.getCache(topic);
      return cache.get(key);
   }

   /**
    * 从缓存获取所有数据
    * @param topic String
    * @return Map
    */
   public static Map getAll(String topic){
      NamedCache cache = CacheFactory.getCache(topic);
      // Fetches every key and then every entry in one call, so memory use grows with the size of
      // the whole cache.
      Set set = cache.keySet();
      return cache.getAll(set);
   }

   /**
    * 更新缓存中的信息
    * @param topic String
    * @param map Map
    */
   public static void putAll(String topic,Map map){
      NamedCache cache = CacheFactory.getCache(topic);
      cache.putAll(map);
   }
}
