/*
 * Checks that findCityName returns the nearest listed city for a point, and a fixed out-of-range
 * text for a point east of the country.
 */
package cn.com.ralrotix.tiisp.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CityAddressUtilTest {

	@Test
	public void findsTheNearestListedCity() {
		CityAddressUtil cities = new CityAddressUtil();
		assertEquals("北京", cities.findCityName(116.5, 39.95));
		assertEquals("上海", cities.findCityName(121.4, 31.2));
		assertEquals("不在中国范围内", cities.findCityName(140.0, 39.9));
		// A far-western point with no city close by must still map to the nearest listed city
		// rather than the out-of-range text.
		assertEquals("乌鲁木齐", cities.findCityName(80.0, 35.0));
	}
}
