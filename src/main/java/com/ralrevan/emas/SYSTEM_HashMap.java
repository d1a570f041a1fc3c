package com.ralrevan.emas;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Header to items map for the sliding menu: put(key, value) appends the value to the key's list,
 * and keys keep the order in which they were first put.
 */
public class SYSTEM_HashMap extends LinkedHashMap<String, ArrayList<String>> {

	public void put(String key, String value) {
		if (!containsKey(key)) {
			put(key, new ArrayList<String>());
		}
		get(key).add(value);
	}
}
