/*
 * Response type that adds an error code and a detail beside the inherited text, both reachable
 * only through private accessors.
 */
package com.obbeno.cache2;

public final class ServerMessage extends RawResponse {

	private String errorCode;
	private String getErrorCode() {
		return errorCode;
	}
	private void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	private String getDetail() {
		return detail;
	}
	private void setDetail(String detail) {
		this.detail = detail;
	}
	private String detail;

}
