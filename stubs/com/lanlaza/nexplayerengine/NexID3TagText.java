package com.lanlaza.nexplayerengine;

/**
 * Stand-in for one text frame of the NexPlayer SDK's ID3 timed metadata (the native engine can't
 * be had). Encoding types are the ID3v2 ones: 0 ISO-8859-1, 1 UTF-16, 2 UTF-16BE, 3 UTF-8.
 */
public class NexID3TagText {
	private final byte[] mTextData;
	private final int mEncodingType;
	private final byte[] mExtraDataID;

	public NexID3TagText(byte[] textData, int encodingType, byte[] extraDataID) {
		mTextData = textData;
		mEncodingType = encodingType;
		mExtraDataID = extraDataID;
	}

	public byte[] getTextData() {
		return mTextData;
	}

	public int getEncodingType() {
		return mEncodingType;
	}

	public byte[] getExtraDataID() {
		return mExtraDataID;
	}
}
