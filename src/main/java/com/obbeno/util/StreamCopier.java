/*
 * Copies all of one source into a target through a buffer of adjustable size, wrapping IO errors
 * in UncheckedIOException so the methods can be chained. writeTo and copy read until the end of
 * input, leave both ends open and unflushed, and return this. The two abstract task classes wrap a
 * copy as a Callable and flush or close its target in a finally block, whether execute succeeds or
 * throws.
 */
package com.obbeno.util;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.concurrent.Callable;

/**
 * Copies a source stream to a stream, or a reader to a writer, through a buffer of bufferSize.
 * The copy tasks (OutputStreamCopyTask, ReaderWriterCopyTask, ReaderAppendableCopyTask) run one
 * copy and then close or flush what they were given.
 */
public class StreamCopier {

	/**
	 * Read at each copy, so a change applies to the next writeTo or copy.
	 */
	public int bufferSize = 8192;

	private final InputStream source;

	public StreamCopier(InputStream source) {
		this.source = source;
	}

	/** Copies the source to out. */
	public StreamCopier writeTo(OutputStream out) {
		try {
			byte[] buffer = new byte[bufferSize];
			int read;
			// read gives -1 only at the end of input, and each chunk is written as read. Example:
			// a 20000-byte source with the 8192 buffer takes three writes of 8192, 8192 and 3616
			// bytes.
			while ((read = source.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return this;
		} catch (IOException e) {
			// Bytes already written stay written when an error stops the copy.
			throw new UncheckedIOException(e);
		}
	}

	/** Copies reader to writer. */
	public StreamCopier copy(Reader reader, Writer writer) {
		try {
			char[] buffer = new char[bufferSize];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, read);
			}
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A copy whose closeable is closed afterwards when closeOnDone is set, else flushed. */
	public abstract static class CloseableStreamTask implements Callable<Object> {
		private final Closeable closeable;
		private final boolean closeOnDone;

		protected CloseableStreamTask(Closeable closeable, boolean closeOnDone) {
			this.closeable = closeable;
			this.closeOnDone = closeOnDone;
		}

		protected abstract Object execute();

		@Override
		public Object call() throws IOException {
			try {
				return execute();
			} finally {
				// An exception from close or flush here replaces any exception that execute threw.
				if (closeOnDone) {
					closeable.close();
				} else if (closeable instanceof Flushable) {
					((Flushable) closeable).flush();
				}
			}
		}
	}

	/** A copy whose flushable is flushed afterwards. */
	public abstract static class FlushableStreamTask implements Callable<Object> {
		private final Flushable flushable;

		protected FlushableStreamTask(Flushable flushable) {
			this.flushable = flushable;
		}

		protected abstract Object execute();

		@Override
		public Object call() throws IOException {
			try {
				return execute();
			} finally {
				// Runs even when execute throws, and an exception from flush then replaces that of
				// execute.
				flushable.flush();
			}
		}
	}
}
