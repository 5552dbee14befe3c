package com.obbeno.player;

import com.obbeno.cache2.MediaRecord;

import java.util.ArrayList;

/**
 * Holds the VideoItems built from the last known list of MediaRecords.
 */
public final class VideoItemRegistry {

	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	static VideoItemRegistry instance = null;

	public static VideoItemRegistry getInstance() {
		if (instance == null) {
			instance = new VideoItemRegistry();
		}

		return instance;
	}

	/**
	 * Returns the live list, not a copy; updateItems clears and refills this same list in place.
	 */
	public ArrayList<VideoItem> getItems() {
		return items;
	}

	private void setItems(ArrayList<VideoItem> items) {
		this.items = items;
	}

	/**
	 * update registry. null value means use the recently used value
	 * */
	public void updateItems(String playingVideoCode, ArrayList<MediaRecord> items){
		if(items == null && this.sourceEntries != null){ // use old list
			items = sourceEntries;
		}

		// Null or empty input, with no earlier list to fall back on, leaves the current items
		// untouched.
		if (items == null || items.size() == 0)
			return;
		// bkup list
		this.sourceEntries = items;

		// copy list
		ArrayList<MediaRecord> list = new ArrayList<MediaRecord>();
		list.addAll(items);

		this.items.clear();
		// filter list
		for (int i = 0; i < list.size(); i++) {
			MediaRecord md = list.get(i);
			String code = String.valueOf(md.getName());
			// The video now playing is left out, matched case-insensitively on its name.
			boolean skip = code.equalsIgnoreCase(playingVideoCode);
			if (!skip) {
				VideoItem item = new VideoItem(md);
				this.items.add(item);
			}
		}

		list.clear();
	}

	private VideoItemRegistry() {
		items = new ArrayList<VideoItem>();
	}

	private ArrayList<MediaRecord> sourceEntries = null;

	private ArrayList<VideoItem> items = null;
}
