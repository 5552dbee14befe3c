/*
 * A StreamCopier.CloseableStreamTask whose execute delegates to the owner's writeTo with the
 * target stream and returns that result; the closeable and the closeOnDone flag are passed
 * unchanged to the superclass constructor.
 */
package com.obbeno.util;

import java.io.Closeable;
import java.io.OutputStream;

final class OutputStreamCopyTask extends StreamCopier.CloseableStreamTask 
{
	final StreamCopier owner;
    private final OutputStream stream;

    OutputStreamCopyTask(StreamCopier owner, Closeable closeable, boolean closeOnDone, OutputStream stream) {
        super(closeable, closeOnDone);
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    protected final Object execute() 
    {
        return owner.writeTo(stream);
    }

    @SuppressWarnings("unused")
	private StreamCopier copyStream() {
        return owner.writeTo(stream);
    }
}
