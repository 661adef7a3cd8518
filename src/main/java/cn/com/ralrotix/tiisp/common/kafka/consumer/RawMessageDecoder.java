package cn.com.ralrotix.tiisp.common.kafka.consumer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Map;

import org.apache.kafka.common.serialization.Deserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Kafka deserializer for Java-serialized objects; a message that cannot be decoded becomes null
 * instead of an exception.
 */
public class RawMessageDecoder  implements Deserializer<Object>{
	private static final Logger logger = LoggerFactory.getLogger(RawMessageDecoder.class);
	/**
	 * The packages a message's classes may come from: Java's value and collection types and the
	 * system's own entities. Any other class in the bytes makes the message undecodable.
	 */
	private static final String[] ALLOWED_PACKAGES = { "java.lang.", "java.util.", "java.math.", "java.sql.",
			"java.time.", "cn.com.ralrotix.tiisp.", "cn.com.cnpc.vms.", "com.cnpc.vms." };
	
	/**
	 * Null input gives null. Any failure, including a rejected class, is logged at warn and also
	 * gives null.
	 */
	public static Object ByteToObject(byte[] bytes) {
		Object obj = null;
		if (bytes == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// An array's name is its element type behind '[' and 'L', a primitive one a single letter.
				String name = desc.getName().replaceFirst("^\\[+L?", "");
				// Every prefix ends in '.', so sub-packages match but look-alike package names do
				// not.
				for (String allowed : ALLOWED_PACKAGES) {
					// E.g. "[Ljava.util.Date;" is checked as "java.util.Date;", and "[I" as "I",
					// which is always let through.
					if (name.length() == 1 || name.startsWith(allowed)) {
						return super.resolveClass(desc);
					}
				}
				throw new InvalidClassException(desc.getName(), "class not allowed in a message");
			}
		}) {
			obj = in.readObject();
		} catch (Exception e) {
			logger.warn("Decode message failed. " + e);
		}
		return obj;
	}


	@Override
	public void configure(Map<String, ?> configs, boolean isKey) {
		
	}


	@Override
	public Object deserialize(String topic, byte[] data) {
		// Null data, as in a tombstone record, gives null.
		return ByteToObject(data);
	}


	@Override
	public void close() {
		
	}
}
