/*
 * Carries one HTTP result: the unread body stream, the status, and, when filled by putWithBody,
 * the header map.
 */
package com.tordemex.konotor.client.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public final class HttpResponse2 { 

    private InputStream stream;
    
    private HttpStatus status;
    
    private Map<String, List<String>> headers;
    
    public final InputStream getStream() {
		return stream;
	}

	public final void setStream(InputStream stream) {
		this.stream = stream;
	}

	public final HttpStatus getStatus() {
		return status;
	}

	public final void setStatus(HttpStatus status) {
		this.status = status;
	}

	/**
	 * Private, so headers set on a response cannot be read from outside this class.
	 */
	private Map<String, List<String>> getHeaders() {
		return headers;
	}

	public final void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

}
