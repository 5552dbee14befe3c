package com.lanlaza.nexplayerengine;

/**
 * Stand-in for the NexPlayer SDK's content information (the native engine can't be had).
 * mMediaType: 1 audio only, 2 video only, 3 audio and video. mMediaDuration in ms (0 when live
 * or unknown).
 */
public class NexContentInformation {
	public int mMediaType;
	public int mMediaDuration;
	public int mVideoWidth;
	public int mVideoHeight;
}
