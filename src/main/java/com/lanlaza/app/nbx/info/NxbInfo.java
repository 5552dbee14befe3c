/*
 * Holds one list entry and writes it to a Parcel as position, URL and title. CREATOR reads the
 * same three values back in that same order, so both must change together.
 */
package com.lanlaza.app.nbx.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of nxb_list.db: its position in the list, the stream URL and its title. Parcelable, so
 * that NxbView can hand the whole list to the player and keep it across a configuration change.
 */
public class NxbInfo implements Parcelable {
	private int mPos;
	private String mUrl;
	private String mTitle;

	public NxbInfo(int pos, String url, String title) {
		mPos = pos;
		mUrl = url;
		mTitle = title;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mPos);
		dest.writeString(mUrl);
		dest.writeString(mTitle);
	}

	public static final Parcelable.Creator<NxbInfo> CREATOR = new Parcelable.Creator<NxbInfo>() {
		@Override
		public NxbInfo createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, which matches the write order: int, then
			// URL, then title.
			return new NxbInfo(in.readInt(), in.readString(), in.readString());
		}

		@Override
		public NxbInfo[] newArray(int size) {
			return new NxbInfo[size];
		}
	};
}
