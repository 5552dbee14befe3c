/*
 * Response type that holds a list of playlists; getPlaylists creates an empty list on its first
 * call, so callers never get null.
 */
package com.obbeno.cache2;

import java.util.ArrayList;

public final class PlaylistResponse extends RawResponse {

	private  ArrayList<Playlist> playlists;

	public final ArrayList<Playlist> getPlaylists() {
		if(playlists == null) {
			playlists = new ArrayList<Playlist>();
		}
		return playlists;
	}

	private void setPlaylists( ArrayList<Playlist> playlists) {
		this.playlists = playlists;
	}
}
