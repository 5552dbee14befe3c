/*
 * Describes a video as a string map, filled through getValues, from which it builds CDN URLs and
 * works out duration and chunk counts. The URL builders join urlpath, after
 * CommonUtils.switchCdnHost, with tdirforwhole, a prefix or HLS file name, and args. Duration is
 * read from the colon-separated duration value only when complete is true. When tur is missing or
 * differs from duration, five seconds are taken off before chunks are counted.
 */
package com.obbeno.cache2;

import com.obbeno.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class VideoInfo extends RawResponse implements Serializable {

	/**
	 * Static, so every instance shares it; getCidDirectory puts it first, so if it is unset the
	 * text "null" is used.
	 */
	public static String baseUrl ;
	static final int OFFSET_SECONDS = 5;
	public final Map<String, String> getValues() {
		if (values == null) {
			values = new HashMap<String,String>();
		}
		return values;
	}

	private void setValues(Map<String, String> values) {
		this.values = values;
	}

	/**
	 * Returns null for a missing key, and also turns any exception from the lookup into null.
	 */
	public final String getValue(String key) {
        String value = null;
		try {
            value = getValues().get(key);
		} catch (Exception e) {
		}
		return value;
	}

	private String getUrlPath(boolean useBaseUrl) {
		return CommonUtils.switchCdnHost(getValue("urlpath"), useBaseUrl);
	}

	/**
	 * Caps profileId at profileforwhole, treating 0 as that maximum, then caps it at minProfile;
	 * e.g. a maximum of 5, profileId 0 and minProfile 3 give 5 and then 3. A missing or
	 * non-numeric profileforwhole throws NumberFormatException.
	 */
	private int clampProfile(int profileId, int minProfile) {
		int maxProfile = Integer.valueOf(getValue("profileforwhole"));
		if (profileId == 0 || profileId > maxProfile)
			profileId = maxProfile;
		if (profileId > minProfile) {
			profileId = minProfile;
		}
		return profileId;
	}

	/**
	 * Builds <urlpath>/<tdirforwhole>/<prefixforwhole>w_<idx>.3gp?<args>; StringBuilder writes any
	 * missing value as the text "null".
	 */
	private String buildChunkUrl(int idx, boolean useBaseUrl) {

		return new StringBuilder() //
				.append(getUrlPath(useBaseUrl)) //
				.append("/") //
				.append(getValue("tdirforwhole")) //
				.append("/") //
				.append(getValue("prefixforwhole")) //
				.append("w_") //
				.append(idx) //
				.append(".3gp?") //
				.append(getValue("args")) //
				.toString();
	}
    public final String buildStreamUrl(boolean useBaseUrl,String appId, String appVersion, String appSession , String vidSessId) {

        String cdnUrl=new StringBuilder() //
                .append(getUrlPath(useBaseUrl)) //
                .append("/") //
                .append(getValue("tdirforwhole")) //
                .append("/") //
                .append(getValue("hlsfile")) //
                .append(getValue("args")) //
                .toString();

        // The caller's values are joined as given, without URL encoding; args is appended directly
        // after the hlsfile name.
        cdnUrl=cdnUrl+"&appid="+appId+"&appver="+appVersion+"&appsession="+appSession+"&vidsessid="+vidSessId;
        return cdnUrl;
    }

	/**
	 * Unlike buildChunkUrl, this uses profileforwhole in place of a chunk index and puts no "?"
	 * before args.
	 */
	private String buildFullUrl(boolean useBaseUrl) {
		return new StringBuilder() //
				.append(getUrlPath(useBaseUrl)) //
				.append("/") //
				.append(getValue("tdirforwhole")) //
				.append("/") //
				.append(getValue("prefixforwhole")) //
				.append("w_") //
				.append(getValue("profileforwhole")) //
				.append(".3gp") //
				.append(getValue("args")) //
				.toString();
	}

	private String getCidDirectory() {
		return new StringBuilder() //
				.append(baseUrl) //
				.append(getValue("cid")) //
				.append("/") //
				.toString();
	}

    public final boolean hasHlsFile() {
        return getValues().containsKey("hlsfile") && getValue("hlsfile").endsWith("m3u8");
    }

	public final boolean isComplete() {
		// Boolean.valueOf is true only for "true" in any letter case, so a value such as "1"
		// counts as incomplete.
		return getValues().containsKey("complete") ?
                Boolean.valueOf(getValue("complete")) : false;
	}

	private int getAdjustedDuration() {
		int seconds = getDurationSeconds();
		// Subtracts the offset only when duration is larger, so a 3-second video with a mismatch
		// stays at 3 rather than -2.
		if (seconds > getOffset()) {
			seconds -= getOffset();
		}
		return seconds;
	}

	/**
	 * Reads the parts from right to left with place values 1, 60, 3600 and so on, e.g. "1:02:03"
	 * gives 3 + 120 + 3600 = 3723; an incomplete video gives 0.
	 */
	public final int getDurationSeconds() {
        int total = 0;
        if (isComplete()) {
			String[] tokens = getValue("duration").split(":");
			int size = tokens.length;

			if ( size > 0 ) {
				for ( int i = size - 1, unit = 1; i >= 0; --i, unit *= 60 ) {
					total += Integer.valueOf(tokens[i]) * unit;
				}
			}
		}
        return total;
	}

	private int getChunkCount() {
        // 0xffff (65535) is returned when the video is incomplete or any value fails to parse,
        // because the catch leaves this default in place.
        int chunkCount = 0xffff;
        try {
			if (isComplete()) {
				if (isDurationMismatch()) {
					int origin = Integer.valueOf(getValue("chunkmaxidx")) + 1 ;//0-based index
					int totalDuration = getDurationSeconds();
					if (totalDuration > getOffset()) {
						totalDuration -= getOffset();
					}
					// Counts 20-second chunks and rounds up: 3723 seconds less the 5-second offset
					// is 3718, which is 185 full chunks plus one for the 18 seconds left, so 186.
					chunkCount = totalDuration / 20 ;
					if (totalDuration % 20 > 0) {
						chunkCount += 1;
					}
				} else {
					// With matching durations the count comes from the index, e.g. chunkmaxidx 9
					// gives 10 chunks.
					chunkCount = Integer.valueOf(getValue("chunkmaxidx")) + 1;
				}
			}
		} catch (Exception e) {
		}

        return chunkCount ;
	}

	private boolean isDurationMismatch() {
		String duration = getValue("duration");
		String totalDuration = getValue("tur");

		// A mismatch is a null or empty tur or one that differs from duration ignoring case; e.g.
		// "1:00" against "1:00" matches, but against "1:05" it does not.
		return totalDuration == null || totalDuration.length() == 0
				|| !duration.equalsIgnoreCase(totalDuration);
	}

	/**
	 * Five seconds under a mismatch, otherwise 0.
	 */
	private int getOffset() {
		int offset = 0;
		if (isDurationMismatch()) {
			offset = OFFSET_SECONDS;
		}

		return offset;
	}

	/**
	 * Kept fixed so objects serialized earlier stay readable; the inherited text is not serialized
	 * because RawResponse is not Serializable.
	 */
	private static final long serialVersionUID = -8210553341426213644L;
	private Map<String, String> values;
}
