package com.lanlaza.nexplayerengine;

import java.util.ArrayList;

/**
 * Stand-in for the NexPlayer SDK's ID3 timed-metadata set (the native engine can't be had): the
 * frames the player sample reads. The stand-in engine reports none.
 */
public class NexID3TagInformation {
	public NexID3TagText mArtist;
	public NexID3TagText mTitle;
	public NexID3TagText mAlbum;
	public NexID3TagText mLyric;
	public NexID3TagText mPrivateFrame;
	public NexID3TagText mText;
	public ArrayList<NexID3TagText> mArrExtraData;

	public NexID3TagText getArtist() { return mArtist; }
	public NexID3TagText getTitle() { return mTitle; }
	public NexID3TagText getAlbum() { return mAlbum; }
	public NexID3TagText getLyric() { return mLyric; }
	public NexID3TagText getPrivateFrame() { return mPrivateFrame; }
	public NexID3TagText getText() { return mText; }
	public ArrayList<NexID3TagText> getArrExtraData() { return mArrExtraData; }
}
