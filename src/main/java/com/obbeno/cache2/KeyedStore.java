/*
 * The getters hand out the live collections, so callers fill them directly. A set or map is made
 * the first time its name is requested. Because clear on the values map also empties the others,
 * one clear resets the whole store.
 */
package com.obbeno.cache2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Parsed VAST data: plain values by name, plus named sets (tracking URLs) and named sorted maps
 * (media files). Clearing the values clears the sets and maps too, so nothing of an earlier
 * response carries into the next parse.
 */
public final class KeyedStore extends RawResponse implements Serializable {

	private final Map<String, Set<String>> sets = new HashMap<String, Set<String>>();
	private final Map<String, Map<String, String>> sortedMaps = new HashMap<String, Map<String, String>>();

	private final Map<String, String> values = new HashMap<String, String>() {
		@Override
		public void clear() {
			super.clear();
			sets.clear();
			sortedMaps.clear();
		}
	};

	public final Map<String, String> getValues() {
		return values;
	}

	public final Set<String> getOrCreateSet(String name) {
		Set<String> set = sets.get(name);
		if (set == null) {
			// A LinkedHashSet keeps insertion order and drops duplicates, so a URL added twice is
			// kept once, at its first place.
			set = new LinkedHashSet<String>();
			sets.put(name, set);
		}
		return set;
	}

	public final Map<String, String> getOrCreateSortedMap(String name) {
		Map<String, String> map = sortedMaps.get(name);
		if (map == null) {
			map = new TreeMap<String, String>();
			sortedMaps.put(name, map);
		}
		return map;
	}
}
