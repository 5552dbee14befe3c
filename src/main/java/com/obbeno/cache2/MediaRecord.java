/*
 * A mutable bean filled through setters while a clip list is parsed. Two setters convert raw
 * numbers or strings instead of storing them as given.
 */
package com.obbeno.cache2;

import com.obbeno.util.CommonUtils;

/**
 * One clip of a playlist or a search result: name is the clip id, label its thumbnail version
 * (tver), url its source (partner), code its duration as shown ("0" when unknown).
 */
public final class MediaRecord {

	private String name;
	private String title;
	private String label;
	private String url;
	/**
	 * Starts as "0", the same value setCodeFromNumber gives for zero, so an unset duration and a
	 * zero duration look alike.
	 */
	private String code = "0";
	/**
	 * Stays true until setEnabledFromString gets a forbidding value, so a record with no download
	 * flag allows downloading.
	 */
	private boolean enabled = true;
	private int count;
	private int index;
	private String tag;
	private String path;
	private String summary;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	/** Duration in seconds: 0 gives "0", 125 gives "02:05". */
	public final void setCodeFromNumber(int seconds) {
		this.code = seconds == 0 ? "0" : CommonUtils.formatDuration(seconds);
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/** allow_download: "0" or "false" forbid the download; anything else, or none, allows it. */
	public final void setEnabledFromString(String value) {
		// Null short-circuits to true before equals is called. "0" must match exactly, while
		// "FALSE" in any case forbids, so "00" still allows the download.
		this.enabled = value == null || !(value.equals("0") || value.equalsIgnoreCase("false"));
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}
}
