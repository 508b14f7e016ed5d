/*
 * Builds a HashMap from two parallel arrays, pairing field[i] with data[i], and can replace the
 * values of up to two named keys.
 */
package com.example.quarilin.CommonTools;

import com.example.Encryption.EncryUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 当需要重新对Map<String,String>中的数据进行重新赋值时使用
 *
 */
public class StringChangeMap {
	
	/**
	 * Loops over data.length, so field must be at least as long as data; a repeated field name
	 * keeps only its last value.
	 */
	public static Map<String, String> getMap(String[] field, String[] data) {
		int size = data.length;
		Map<String, String> backMap = new HashMap<String, String>();
		for (int i = 0; i < size; i++) {
			backMap.put(field[i], data[i]);
		}
		return backMap;
	}

	/**
	 * The two replacement checks run in order, so if changeKey equals changeKeyTwo only keyValue
	 * is used; a null changeKey throws on equals.
	 */
	public static Map<String, String> getMap(String[] field, String[] data, String changeKey,
			String keyValue,String changeKeyTwo,String keyValueTwo) {// 部分变化后返回的Map<String,String>值
		int size = data.length;
		Map<String, String> backMap = new HashMap<String, String>();
		for (int i = 0; i < size; i++) {
			if (changeKey.equals(field[i])) {
				backMap.put(field[i], keyValue);
			} else if(changeKeyTwo.equals(field[i])){
				backMap.put(field[i], keyValueTwo);
			}else {
				backMap.put(field[i], data[i]);
			}
		}
		return backMap;
	}
	
	

	public static Map<String, String> getAssignMap(String[] field, String[] data, String changeKey,
			String keyValue,String changeKeyTwo,String keyValueTwo) {
		int size = data.length;
		Map<String, String> backMap = new HashMap<String, String>();
		for (int i = 0; i < size; i++) {
			if (changeKey.equals(field[i])) {
				backMap.put(field[i], keyValue);
			} else if(changeKeyTwo.equals(field[i])){
				backMap.put(field[i], keyValueTwo);
			} else {
				// Unlike getMap, each value whose key is not replaced goes through
				// EncryUtils.ranscodChar before it is stored.
				backMap.put(field[i],EncryUtils.ranscodChar(data[i]));
			}
		}
		return backMap;
	}
}
