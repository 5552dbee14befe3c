package com.obbeno.player;

import com.obbeno.cache2.MediaRecord;

/**
 * The Class VideoItem.
 */
public final class VideoItem {
	/**
	 * One entry of the video list; VideoItemRegistry builds these from MediaRecords. This
	 * constructor leaves every string null and both flags false.
	 */
	public VideoItem() {
	}

	/** create a VideoItem using MediaRecord*/
	public VideoItem(MediaRecord item){
		this.videoId = String.valueOf(item.getName());
		this.title = item.getTitle();
		this.displayId = this.videoId;
		this.thumbnailId = item.getCode();
		this.url = item.getLabel();
		this.imageUrl = item.getUrl();
		this.downloadable = item.isEnabled();
	}

	/**
	 * Gets the image url.
	 * 
	 * @return the image url
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Sets the image url.
	 * 
	 * @param imageUrl
	 *            the new image url
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Gets the url.
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the url.
	 * 
	 * @param url
	 *            the new url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}

	/**
	 * Gets the video id.
	 * 
	 * @return the video id
	 */
	public String getVideoId() {
		return videoId;
	}

	/**
	 * Sets the video id.
	 * 
	 * @param videoId
	 *            the new video id
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the display id.
	 * 
	 * @return the display id
	 */
	public String getDisplayId() {
		return displayId;
	}

	/**
	 * Sets the display id.
	 * 
	 * @param displayId
	 *            the new display id
	 */
	public void setDisplayId(String displayId) {
		this.displayId = displayId;
	}

	/**
	 * Checks if is flagged.
	 * 
	 * @return true, if is flagged
	 */
	private boolean isFlagged() {
		return flagged;
	}

	/**
	 * Sets the flagged.
	 * 
	 * @param flagged
	 *            the new flagged
	 */
	private void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/**
	 * Gets the thumbnail id.
	 * 
	 * @return the thumbnail id
	 */
	public String getThumbnailId() {
		return thumbnailId;
	}

	/**
	 * Sets the thumbnail id.
	 * 
	 * @param thumbnailId
	 *            the new thumbnail id
	 */
	public void setThumbnailId(String thumbnailId) {
		this.thumbnailId = thumbnailId;
	}

	/** video is downloadable. */
	public boolean isDownloadable() {
		return downloadable;
	}

	private String videoId;

	private String title;

	private String displayId;

	private String thumbnailId;

	private String url;

	private String imageUrl;

	private boolean flagged;

	private boolean downloadable;



}
