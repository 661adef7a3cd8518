/*
 * Round-trips a CommandAchv through a Gson instance that writes only fields marked @Expose, at
 * version 1.0, and checks the field names and values in the JSON and after reading back.
 */
package cn.com.ralrotix.tiisp.common.coh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class CommandAchvTest {

	@Test
	public void exposedFieldsGoToJsonUnderTheirNamesAndComeBack() {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setVersion(1.0).create();
		CommandAchv command = new CommandAchv();
		command.setVehicleId("7");
		command.setSim("13800000001");
		// The JSON holds T809 as the number 2, so the source is kept as an int constant.
		command.setSource(CommandAchv.T809);
		command.setUpperCode("U1");
		command.setTimeout(true);

		String json = gson.toJson(command);
		assertTrue(json, json.contains("\"vehicleId\":\"7\""));
		assertTrue(json, json.contains("\"source\":2"));
		// timeout was set to true but is never written, so after reading back it has the default
		// false.
		assertFalse(json, json.contains("timeout"));

		CommandAchv read = gson.fromJson(json, CommandAchv.class);
		assertEquals("7", read.getVehicleId());
		assertEquals("13800000001", read.getSim());
		assertEquals(2, read.getSource());
		assertEquals("U1", read.getUpperCode());
		assertFalse(read.isTimeout());
	}
}
