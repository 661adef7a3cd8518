package cn.com.ralrotix.tiisp.common.kafka.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import cn.com.ralrotix.tiisp.common.kafka.SynEntity;

import org.junit.Test;

public class RawMessageDecoderTest {

	@Test
	public void decodesASerializedObjectAndGivesNullForOtherBytes() throws Exception {
		SynEntity entity = new SynEntity();
		entity.setType(SynEntity.UPDATE);
		entity.setKey("vehicle-7");
		entity.setNewValue("new");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(entity);
		}

		RawMessageDecoder decoder = new RawMessageDecoder();
		decoder.configure(Collections.<String, Object>emptyMap(), false);
		SynEntity decoded = (SynEntity) decoder.deserialize("syn", bytes.toByteArray());
		assertEquals("UPDATE", decoded.getDesc());
		assertEquals("vehicle-7", decoded.getKey());
		assertEquals("new", decoded.getNewValue());
		assertNull(decoder.deserialize("syn", "not an object".getBytes("UTF-8")));
		decoder.close();
	}
}
