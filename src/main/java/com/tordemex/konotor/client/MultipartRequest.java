package com.tordemex.konotor.client;

import android.content.Context;

import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.client.http.HttpRequests;
import com.tordemex.konotor.client.http.HttpResponse2;
import com.tordemex.konotor.client.http.HttpStatus;
import com.tordemex.konotor.service.Service2;
import com.tordemex.konotor.service.TypeFiveService;
import com.tordemex.konotor.service.TypeFourService;
import com.tordemex.konotor.service.TypeOneService;
import com.tordemex.konotor.service.TypeSixService;
import com.tordemex.konotor.service.TypeThreeService;
import com.tordemex.konotor.service.TypeTwoService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds and sends a multipart/form-data HTTP POST request.
 */
public final class MultipartRequest {
	private String boundary;
	private static final String CRLF = "\r\n";
	private HttpURLConnection connection;
	private String charset;
	private OutputStream outputStream;
	private PrintWriter writer;

	public MultipartRequest() {
	}

	/**
	 * Creates the service that handles the given backlog item,
	 * chosen by the item's type
	 * 
	 * @param item
	 * @param context
	 * @return
	 */
	public static Service2 createService(BacklogItem item, Context context) {
		// Types 1 to 6 map to their services; any other type throws a RuntimeException naming the
		// type.
		int type = item.getType();
		Service2 service;
		switch (type) {
		case 1:
			service = new TypeOneService.Builder().backlogItem(item).context(context).build();
			break;
		case 2:
			service = new TypeTwoService.Builder().backlogItem(item).context(context).build();
			break;
		case 3:
			service = new TypeThreeService.Builder().context(context).backlogItem(item).build();
			break;
		case 4:
			service = new TypeFourService.Builder().context(context).backlogItem(item).build();
			break;
		case 5:
			service = new TypeFiveService.Builder().context(context).backlogItem(item).build();
			break;
		case 6:
			service = new TypeSixService.Builder().context(context).backlogItem(item).build();
			break;
		default:
			throw new RuntimeException("Unknown type " + type);
		}
		return service;
	}

	/**
	 * This constructor initializes a new HTTP POST request with content type
	 * is set to multipart/form-data
	 * 
	 * @param requestURL
	 * @param charset
	 */
	public MultipartRequest(String requestURL, String charset) {
		try {
			this.charset = charset;

			boundary = "***" + System.currentTimeMillis() + "***";
			connection = (HttpURLConnection) new URL(requestURL).openConnection();
			connection.setUseCaches(false);
			// With doOutput set, HttpURLConnection sends a POST. Content-Type must be set before
			// getOutputStream, which starts the request.
			connection.setDoOutput(true); // indicates POST method
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="
					+ boundary);

			outputStream = connection.getOutputStream();
			// Autoflush applies only to println, printf and format, not append, so each method
			// flushes explicitly.
			writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
					true);
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Adds a form field to the request
	 * 
	 * @param name
	 *            field name
	 * @param value
	 *            field value
	 */
	public void addFormField(String name, String value) {
		writer.append("--" + boundary).append(CRLF);
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
				.append(CRLF);
		writer.append("Content-Type: text/plain; charset=" + charset).append(
				CRLF);
		writer.append(CRLF);
		writer.append(value).append(CRLF);
		writer.flush();
	}

	/**
	 * Adds a upload file section to the request
	 * 
	 * @param fieldName
	 *            name attribute in <input type="file" name="..." />
	 * @param uploadFile
	 *            a File to be uploaded
	 * @throws FileNotFoundException
	 */
	private void addFile(String fieldName, File uploadFile)
			throws FileNotFoundException {
		FileInputStream in = new FileInputStream(uploadFile);
		addStreamPart(fieldName, uploadFile.getName(), in, null);
	}

	/**
	 * Adds a binary stream to the request
	 * 
	 * @param fieldName
	 * @param fileName
	 * @param in
	 * @param contentType
	 */
	public void addStreamPart(String fieldName, String fileName, InputStream in, String contentType) {
		try {
			// A null stream adds nothing, not even a boundary line.
			if (in == null) 
				return;
			writer.append("--" + boundary).append(CRLF);
			writer.append(
					"Content-Disposition: form-data; name=\"" + fieldName
							+ "\"; filename=\"" + fileName + "\"")
					.append(CRLF);
			writer.append("Content-Transfer-Encoding: binary").append(CRLF);
			if (contentType != null){
				writer.append("Content-Type: " + contentType).append(CRLF);
			}
			writer.append(CRLF);
			// Headers buffered in the writer must be flushed before raw bytes go to outputStream,
			// or they would land after the file data.
			writer.flush();

			byte[] buffer = new byte[4096];
			int bytesRead = -1;
			while ((bytesRead = in.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.flush();
			// The caller's stream is closed here after a full read; it is not closed if reading
			// throws.
			in.close();

			writer.append(CRLF);
			writer.flush();
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Adds a header field to the request.
	 * 
	 * @param name
	 *            - name of the header field
	 * @param value
	 *            - value of the header field
	 */
	private void writeHeader(String name, String value) {
		writer.append(name + ": " + value).append(CRLF);
		writer.flush();
	}

	/**
	 * Completes the request and receives response from the server.
	 * 
	 * @return the response stream and status of the request
	 */
	public HttpResponse2 finish() {
		try {
			// Writes the closing "--boundary--" line. Closing the writer also closes the output
			// stream, so no part can be added after finish.
			writer.append("--" + boundary + "--").append(CRLF);
			writer.close();

			InputStream in = HttpRequests.openResponseStream(connection);
			HttpResponse2 resp = new HttpResponse2();
			resp.setStream(in);
			HttpStatus status = new HttpStatus();
			// The status is read after the response stream is opened.
			status.setCode(connection.getResponseCode());
			resp.setStatus(status);

			return resp;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/*
	 * Rethrows any throwable, checked or not, without wrapping it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception is thrown without being
		// declared or wrapped. The return type lets callers write "throw rethrowUnchecked(t)".
		throw (T) thrown;
	}
}
