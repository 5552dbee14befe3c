/*
 * Holds what parseAsync read from a reply: the error text, description and time, plus a flag that
 * is set when the error is REQUEST_TIME_OUT. The fields start as null and false and are set
 * independently of one another.
 */
package com.obbeno.xml;

public final class ParseResult {

	private String error;
	private String description;
	private String time;
	private boolean timedOut;

	public final String getError() {
		return error;
	}

	public final void setError(String error) {
		this.error = error;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final boolean getTimedOut() {
		return timedOut;
	}

	public final void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

}
