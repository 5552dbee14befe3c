package com.lanlaza.nexplayerengine;

/**
 * Stand-in for the NexPlayer SDK's CEA-708 caption decoder (the native engine can't be had).
 * It keeps the last byte stream it was given per service; the stand-in engine sends none.
 */
public class NexEIA708Struct {
	int mServiceNo;
	byte[] mData;

	public NexEIA708Struct() {
	}

	/**
	 * Returns true when there is data to show.
	 */
	public boolean SetSourceByteStream(int serviceNo, byte[] data, int len) {
		if (data == null || len <= 0) {
			return false;
		}
		mServiceNo = serviceNo;
		mData = new byte[Math.min(len, data.length)];
		System.arraycopy(data, 0, mData, 0, mData.length);
		return true;
	}
}
