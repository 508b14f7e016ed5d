/*
 * Builds a query string from a parameter map. Null or empty values are dropped, keys are sorted,
 * and pairs are joined as k=v with &. Each value is either URL-encoded here in UTF-8 or taken
 * as-is from a caller's map of already-encoded values. Both public builders delegate to join and
 * differ only in where the value text comes from.
 */
package com.example.Encryption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数的过滤、排序与编码
 */
public class EncryUtils {

	/**
	 * 去掉值为空的参数，按参数名升序拼成 k=v&k=v，值按UTF-8编码
	 * @param map 参数
	 * @return 查询串（不含?）
	 */
	public static String filter_and_sorts(Map<String, String> map) {
		return join(map, null);
	}

	/**
	 * 与filter_and_sorts相同的过滤和排序，值取自已编码的encoded，不再编码
	 * @param map 原始参数
	 * @param encoded 同名参数的已编码值
	 * @return 查询串（不含?）
	 */
	public static String filter_sort(Map<String, String> map, Map<String, String> encoded) {
		return join(map, encoded);
	}

	/**
	 * 按UTF-8进行URL编码，null仍返回null
	 * @param value 值
	 * @return 编码后的值
	 */
	public static String ranscodChar(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null encoded map selects per-value encoding; otherwise encoded.get(key) is appended
	 * unchanged, so encoded should hold every key whose raw value is non-empty. Example: {b:"x y",
	 * a:"1", c:""} gives a=1&b=x+y.
	 */
	private static String join(Map<String, String> map, Map<String, String> encoded) {
		StringBuilder builder = new StringBuilder();
		// The TreeMap copy sorts keys in natural String order (uppercase before lowercase) without
		// touching the caller's map; a null key throws here.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			String value = entry.getValue();
			if (value == null || value.length() == 0) {
				continue;
			}
			// The separator goes before every kept pair but the first, so skipped empty values
			// leave no stray &.
			if (builder.length() > 0) {
				builder.append("&");
			}
			builder.append(entry.getKey()).append("=")
					.append(encoded == null ? ranscodChar(value) : encoded.get(entry.getKey()));
		}
		return builder.toString();
	}
}
