package cn.com.ralrotix.tiisp.common.kafka.consumer;

import java.util.Map;

import org.apache.kafka.common.serialization.Deserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.SerializationUtils;

public class RawMessageDecoder  implements Deserializer<Object>{
	private static final Logger logger = LoggerFactory.getLogger(RawMessageDecoder.class);
	
	public static Object ByteToObject(byte[] bytes) {
		Object obj = null;
		try {
			obj = SerializationUtils.deserialize(bytes);
		} catch (Exception e) {
		}
		return obj;
	}


	@Override
	public void configure(Map<String, ?> configs, boolean isKey) {
		
	}


	@Override
	public Object deserialize(String topic, byte[] data) {
		return ByteToObject(data);
	}


	@Override
	public void close() {
		
	}
}
