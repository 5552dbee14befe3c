/*
 * Sends blocking HTTP calls through HttpURLConnection and wraps each outcome in an HttpResponse2
 * holding the open body stream and the status code. Each request method opens a connection,
 * optionally writes a UTF-8 JSON body, then gets the body through openResponseStream so error
 * statuses still yield a readable stream instead of an exception. Callers pass the result to
 * readBody, which drains and closes the stream. Failures while connecting or writing are rethrown
 * as RuntimeException.
 */
package com.tordemex.konotor.client.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HttpRequests {

	public static HttpResponse2 get(String url) {
		
		try {
			// Error statuses do not land in the catch below; only failures such as a malformed url
			// string or a refused connection do.
			HttpURLConnection connection = (HttpURLConnection) new URL(url) 
					.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();

			//get the response stream - we can't just get inputstream because that only works for 200
			InputStream stream = openResponseStream(connection);

			HttpResponse2 response = new HttpResponse2();
			response.setStream(stream);
			HttpStatus status = new HttpStatus();
			status.setCode(connection.getResponseCode());
			response.setStatus(status);
			
			return response;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static HttpResponse2 put(String url) {

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod("PUT");
			// Output is enabled but nothing is written, so this PUT goes out with an empty body
			// and no content-type header.
			connection.setDoOutput(true);
			connection.connect();
		
			//get the response stream - we can't just get inputstream because that only works for 200
			InputStream stream = openResponseStream(connection);
			
			HttpResponse2 response = new HttpResponse2();
			response.setStream(stream);
			HttpStatus status = new HttpStatus();
			status.setCode(connection.getResponseCode());
			response.setStatus(status);
			
			return response;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static HttpResponse2 post(String url, String body) {

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);

			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-Type", "application/json");

			connection.connect();

			OutputStream wr = connection.getOutputStream();
			// A null body throws here and surfaces as a RuntimeException.
			wr.write(body.getBytes("utf-8"));
			wr.flush();
			wr.close();
			
			//get the response stream - we can't just get inputstream because that only works for 200
			InputStream stream = openResponseStream(connection);
			
			
			HttpResponse2 response = new HttpResponse2();
			response.setStream(stream);
			HttpStatus status = new HttpStatus();
			status.setCode(connection.getResponseCode());
			response.setStatus(status);
			
			return response;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static HttpResponse2 putWithBody(String url, String body) {
		
		try {
			
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod("PUT");
			connection.setDoInput(true);
			connection.setDoOutput(true);

			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-Type", "application/json");

			connection.connect();

			OutputStream wr = connection.getOutputStream();
			wr.write(body.getBytes("utf-8"));
			wr.flush();
			wr.close();
			
			//get the response stream - we can't just get inputstream because that only works for 200
			InputStream stream = openResponseStream(connection);
			
			HttpResponse2 response = new HttpResponse2();
			response.setStream(stream);
			HttpStatus status = new HttpStatus();
			
			int responseCode = connection.getResponseCode();
			
			// Only this method captures response headers; the other request methods leave the
			// response's headers null.
			Map<String, List<String>> map2 = connection.getHeaderFields();
			
			
			status.setCode(responseCode);
			response.setStatus(status);
			response.setHeaders(map2);
			
			return response;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Falls back to the error stream when getInputStream throws for an error status; that stream
	 * can be null when the server sent no error body.
	 */
	public static InputStream openResponseStream(HttpURLConnection connection) {

		InputStream stream = null;

		try {
			stream = connection.getInputStream();
		} catch (IOException e) {
			//for error codes
			stream = connection.getErrorStream();
		}

		return stream;
	}

	public static String readBody(HttpResponse2 httpServiceResponse2) {

		String body = null;

		try {
			InputStream in = httpServiceResponse2.getStream();
			// Decodes with the platform default charset, which need not be the UTF-8 used for
			// request bodies.
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder(); String line = null;

			while ((line = br.readLine()) != null) {
				// Every line, the last included, gets a trailing newline, so a body "a\nb" comes
				// back as "a\nb\n", and "\r\n" separators become "\n".
				sb.append(line + "\n");
			}

			in.close();
			
			body = sb.toString();

		} catch (Exception e) {
			// Failures, including a null stream, come back as text starting with "Error: " rather
			// than as an exception.
			body = "Error: " + e.getMessage();
		}

		return body;
	}
}
