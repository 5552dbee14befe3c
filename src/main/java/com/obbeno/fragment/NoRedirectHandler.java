/*
 * Apache HttpClient redirect policy that always reports that no redirect is requested. A 3xx reply
 * therefore comes back to the caller unchanged, and the location lookup returns null.
 */
package com.obbeno.fragment;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

// Redirect handler that never follows redirects
final class NoRedirectHandler implements RedirectHandler{

final FragmentMainActivity activity;

	NoRedirectHandler(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean isRedirectRequested(HttpResponse response,HttpContext context)
	{
	     return false;
	}

	public URI getLocationURI(HttpResponse response,HttpContext context)
	{
	     return null;
    }
}
