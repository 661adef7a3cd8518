/*
 * Serializes a SynEntity with standard Java serialization and checks that RawMessageDecoder, used
 * as a Kafka deserializer, gives back the same fields. It must give null both for a serialized
 * object of another class and for bytes that are not a serialized stream at all.
 */
package cn.com.ralrotix.tiisp.common.kafka.consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.Collections;

import cn.com.ralrotix.tiisp.common.kafka.SynEntity;

import org.junit.Test;

public class RawMessageDecoderTest {

	@Test
	public void decodesASerializedObjectAndGivesNullForOtherBytes() throws Exception {
		SynEntity entity = new SynEntity();
		// getDesc is expected to read UPDATE for this type, so the description follows the type
		// constant.
		entity.setType(SynEntity.UPDATE);
		entity.setKey("vehicle-7");
		entity.setNewValue("new");
		entity.setOldValue(new String[] { "T10", "A001" });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(entity);
		}
		// A serialized File is a readable stream of another class, a case kept separate from the
		// unreadable bytes checked later.
		ByteArrayOutputStream other = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(other)) {
			out.writeObject(new File("x"));
		}

		RawMessageDecoder decoder = new RawMessageDecoder();
		// configure and close are called around deserialize, in the order a Kafka consumer uses
		// them.
		decoder.configure(Collections.<String, Object>emptyMap(), false);
		SynEntity decoded = (SynEntity) decoder.deserialize("syn", bytes.toByteArray());
		assertEquals("UPDATE", decoded.getDesc());
		assertEquals("vehicle-7", decoded.getKey());
		assertEquals("new", decoded.getNewValue());
		assertArrayEquals(new String[] { "T10", "A001" }, (String[]) decoded.getOldValue());
		assertNull(decoder.deserialize("syn", other.toByteArray()));
		assertNull(decoder.deserialize("syn", "not an object".getBytes("UTF-8")));
		decoder.close();
	}
}
