/*
 * Holds one downloaded video: its ids, file paths, sizes, progress flags and metadata, kept in
 * plain fields behind getters and setters. A few accessors add logic. getTver may fall back to
 * createTime. setSource stores an empty string for null input or input that contains a colon.
 * getProfile pulls a profile segment out of videoPath.
 */
package com.obbeno.cache2;

public final class DownloadInfo {

	public final String getTver() {
		// When tver is unset and createTime has fewer than four characters, createTime is returned
		// instead; e.g. tver null and createTime "12" gives "12", while createTime "abcd" gives
		// null.
		if (tver == null && createTime != null && createTime.length() < 4) {
			return createTime;
		}
		return tver;
	}

	public final void setTver(String tver) {
		this.tver = tver;
	}

	public final int getPause() {
		return pause;
	}

	public final void setPause(int pause) {
		this.pause = pause;
	}

	public final long getFileSize() {
		return fileSize;
	}

	public final void setFileSize(long filesize) {
		this.fileSize = filesize;
	}

	private String duration;

	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	private long time;

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final String getCaption() {
		return caption;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}

	public final int getFinished() {
		return finished;
	}

	public final void setFinished(int finished) {
		this.finished = finished;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final void setDownloadedLength(long downloadedLength) {
		this.downloadedLength = downloadedLength;
	}

	private long fileSize;
	private String caption;
	private String tver;
	private int pause;

	public final String getCid() {
		return cid;
	}

	public final void setCid(String cid) {
		this.cid = cid;
	}

	public final String getVideoPath() {
		return videoPath;
	}

	public final void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public final String getThumbPath() {
		return thumbPath;
	}

	public final void setThumbPath(String thumbnailPath) {
		this.thumbPath = thumbnailPath;
	}

	private String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final long getDownloadedLength() {
		return downloadedLength;
	}

	public final int getFlag() {
		return flag;
	}

	private int finished;
	private String cid;
	private String videoPath;
	private String thumbPath;
	private String createTime;
	private long downloadedLength;
	private int flag;

	public final String getSource() {
		return source;
	}

	public final String getDataPath() {
		return dataPath;
	}

	public final void setSource(String domain) {
		// Null, and any value with a colon such as "host:80", is stored as the empty string, so
		// getSource never returns null after a set.
		if (domain != null && domain.indexOf(":") == -1) {
			this.source = domain;
		} else {
			this.source = "";
		}
	}

	public final void setDataPath(String suid) {
		this.dataPath = suid;
	}

	private String dataPath;
	private String source;

	/**
	 * Lists every field except dataPath and referrer.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DownloadInfo [caption=");
		sb.append(caption);
		sb.append(", finished=");
		sb.append(finished);
		sb.append(", cid=");
		sb.append(cid);
		sb.append(", videoPath=");
		sb.append(videoPath);
		sb.append(", thumbPath=");
		sb.append(thumbPath);
		sb.append(", createTime=");
		sb.append(createTime);
		sb.append(", downlength=");
		sb.append(downloadedLength);
		sb.append(", filesize=");
		sb.append(fileSize);
		sb.append(", flag=");
		sb.append(flag);
		sb.append(", time=");
		sb.append(time);
		sb.append(", duration=");
		sb.append(duration);
		sb.append(", pause=");
		sb.append(pause);
		sb.append(", tver=");
		sb.append(tver);
		sb.append(", source=");
		sb.append(source);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns the text between the first "w_" in videoPath and the next dot, e.g.
	 * ".../clipw_3.3gp" gives "3". A null or empty path, no "w_", or no dot after it gives the
	 * empty string.
	 */
	public final String getProfile() {
		String profile = "";
		if (videoPath != null && videoPath.length() > 0) {
			int p = videoPath.indexOf("w_");
			if (p != -1) {
				int end = videoPath.indexOf(".", p);
				if (end != -1) {
					profile = videoPath.substring(p + 2, end);
				}
			}
		}
		return profile;
	}

	public final String getReferrer() {
		return referrer;
	}

	public final void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	private String referrer;
}
