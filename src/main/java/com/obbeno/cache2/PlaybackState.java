/*
 * Holds one playback's label, name, url, path, state, start time, position and duration. Every
 * setter is public while every getter is private, so other classes can fill an object through
 * these methods but cannot read it back. No setter checks its value; position and duration are
 * longs and state is an int.
 */
package com.obbeno.cache2;

public final class PlaybackState {

	private String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	private long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	private int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	private String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	private String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}


	public final void setPosition(long position) {
		this.position = position;
	}

	private long getPosition() {
		return position;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	private long getDuration() {
		return duration;
	}

	private String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	private String label;
	private long startTime;
	private int state;
	private String name;
	private String url;
	private long position;
	private long duration;
	private String path;

}
