/*
 * Holds one shared queue of VideoInfo items, created on first call to getInstance. initialize
 * empties the list and records the enabled flag and device id. addShuffled appends a batch,
 * shuffles the whole list and sets the cursor to the first position. getCurrent reads the item at
 * the cursor, and removeHead drops the first element. No method here moves the cursor past zero.
 */
package com.obbeno.adqueue;

import android.content.Context;

import com.obbeno.cache2.VideoInfo;
import com.obbeno.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdQueue {
	private static AdQueue instance = null;
	private List<VideoInfo> items = null;
	private String currentId = null;
	private int index;
	private boolean enabled;
	private int offset = 0;
	/**
	 * Empty when disabled; otherwise built by passing CommonUtils.getUdid through
	 * CommonUtils.appendTimestamp.
	 */
	public String deviceId= "";

	private AdQueue() {
		items = new ArrayList<VideoInfo>();
	}
	
	public static AdQueue getInstance(){
		if(instance == null)
			instance = new AdQueue();
		return instance;
	}
	
	public void initialize(boolean enabled,Context context){
		// Clears in place, so a list handed earlier to setItems is emptied too.
		this.items.clear();
		if(enabled){
			this.deviceId = CommonUtils.appendTimestamp(CommonUtils.getUdid(context));
		}else{
			this.deviceId = "";
		}
		this.enabled = enabled;
	}
	
	private List<VideoInfo> getItems() {
		return items;
	}

	// Getters and setters
	public void setItems(List<VideoInfo> items) {
		// Keeps the caller's list itself rather than a copy, so later clear and addShuffled calls
		// change that list. A null here makes those calls throw NullPointerException.
		this.items = items;
	}

	private String getCurrentId() {
		return currentId;
	}

	private void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	private int getOffset() {
		return offset;
	}

	private void setOffset(int offSet) {
		this.offset = offSet;
	}

	public void addShuffled(List<VideoInfo> list) {
		this.items.addAll(list);
		// Reorders the items already queued as well as the new ones; with [A,B] queued and [C]
		// added, any order of the three can result.
		Collections.shuffle(items);
		index = 0;
	}

	public static boolean isAvailable() {
		return false;
	}

	private void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private int getIndex() {
		return index;
	}

	private void resetIndex(int index) {
		this.index = 0;
	}

	public VideoInfo getCurrent() {
		// Return appropriate item from queue
		VideoInfo info = null;

		// An empty list or a cursor past the end gives null instead of an
		// IndexOutOfBoundsException.
		if ((this.items.size() == 0) || (this.index >= this.items.size())) {
			info = null;
		} else {
			info = this.items.get(this.index);
		}
		return info;
	}
	
	public boolean removeHead(){
		boolean isSuccess = true;
		try{
			// On an empty list this throws IndexOutOfBoundsException, which becomes a false
			// result; the cursor is left as it was.
			this.items.remove(0);
		}catch(Exception e){
			isSuccess = false;
		}
		return isSuccess;
	}
}
