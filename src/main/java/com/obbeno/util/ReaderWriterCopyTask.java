/*
 * A StreamCopier.FlushableStreamTask that hands its flushable to the superclass constructor and,
 * on execute, copies from the reader to the writer through the owner's copy method, returning
 * whatever that call returns.
 */
package com.obbeno.util;

import java.io.Flushable;
import java.io.Reader;
import java.io.Writer;

final class ReaderWriterCopyTask extends StreamCopier.FlushableStreamTask
{
	final StreamCopier owner;
	private final Reader reader;
    private final Writer writer;

    ReaderWriterCopyTask(StreamCopier owner, Flushable flushable, Reader reader,
            Writer writer) {
        super(flushable);
        this.owner = owner;
        this.reader = reader;
        this.writer = writer;
    }

    @Override
    protected final Object execute() 
    {
        return  owner.copy(reader, writer);
    }

    @SuppressWarnings("unused")
	private StreamCopier copyChars() {
        return owner.copy(reader, writer);
    }
}
