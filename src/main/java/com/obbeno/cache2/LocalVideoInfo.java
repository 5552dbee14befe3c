/*
 * An immutable holder: the three strings are set once by the constructor and are only read after
 * that.
 */
package com.obbeno.cache2;

/**
 * A downloaded clip to play from storage: its id, caption and file path.
 */
public final class LocalVideoInfo {

	private final String cid;
	private final String caption;
	private final String path;

	public LocalVideoInfo(String cid, String caption, String path) {
		this.cid = cid;
		this.caption = caption;
		this.path = path;
	}

	public final String getCid() {
		return cid;
	}

	public final String getCaption() {
		return caption;
	}

	public final String getPath() {
		return path;
	}
}
