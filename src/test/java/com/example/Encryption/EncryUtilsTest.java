/*
 * Pins down how EncryUtils builds query strings. Null and empty values are dropped, keys come in
 * String order so Z precedes b, and values are form-encoded once. ranscodChar passes null through.
 */
package com.example.Encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EncryUtilsTest {

	@Test
	public void dropsEmptyValuesSortsKeysAndEncodesOnce() {
		Map<String, String> plain = new HashMap<String, String>();
		plain.put("name", "北京");
		plain.put("b", "x y&z");
		plain.put("Z", "1");
		plain.put("empty", "");
		plain.put("none", null);
		assertEquals("Z=1&b=x+y%26z&name=%E5%8C%97%E4%BA%AC", EncryUtils.filter_and_sorts(plain));

		Map<String, String> encoded = new HashMap<String, String>();
		encoded.put("name", "%E5%8C%97%E4%BA%AC");
		encoded.put("b", "x%20y%26z");
		encoded.put("Z", "1");
		encoded.put("empty", "kept-out");
		// filter_sort is expected to take its keys from the plain map and its values, unchanged,
		// from the encoded one. So "empty" stays out even though the encoded map gives it a value.
		assertEquals("Z=1&b=x%20y%26z&name=%E5%8C%97%E4%BA%AC", EncryUtils.filter_sort(plain, encoded));
		assertNull(EncryUtils.ranscodChar(null));
	}
}
