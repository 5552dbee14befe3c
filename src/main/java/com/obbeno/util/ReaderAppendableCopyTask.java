/*
 * A StreamCopier.CloseableStreamTask that copies every character from a BufferedReader into an
 * Appendable through one CharBuffer of the owner's bufferSize, returning the owner once the reader
 * reports end of input. The closeable and the closeOnDone flag go unchanged to the superclass
 * constructor, and any failure is rethrown as the original exception.
 */
package com.obbeno.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.nio.CharBuffer;

final class ReaderAppendableCopyTask extends StreamCopier.CloseableStreamTask 
{
	final StreamCopier owner;
	
    private final BufferedReader reader;

    private final Appendable appendable;

    ReaderAppendableCopyTask(final StreamCopier owner, final Closeable closeable, final boolean closeOnDone,
            final BufferedReader reader, final Appendable appendable) 
    {
        super(closeable, closeOnDone);
        this.owner =owner;
        this.reader = reader;
        this.appendable = appendable;
    }
    
    @Override
    public final Object execute() 
    {
    	try
    	{
	        final CharBuffer b = CharBuffer.allocate(owner.bufferSize);
	        while (true) {
	            // Fills the buffer from position 0 and returns the count read, or -1 at end of
	            // input.
	            int i = reader.read(b);
	            if (i == -1) {
	                break;
	            }
	            // Rewinding puts the position back to 0, so append takes chars 0 to i; the second
	            // rewind readies the buffer for the next read. With bufferSize 4 and input
	            // "abcdef", the copy appends "abcd" and then "ef".
	            b.rewind();
	            appendable.append(b, 0, i);
	            b.rewind();
	        }
	       return owner;
    	}
    	catch(Throwable throwable)
    	{
    		 // sneakyThrow throws by itself and never returns; the throw keyword only satisfies
    		 // the compiler.
    		 throw sneakyThrow(throwable);
    	}
    }

    @SuppressWarnings("unused")
	private StreamCopier copyReaderToAppendable() throws IOException {
       
    	final CharBuffer b = CharBuffer.allocate(owner.bufferSize);
        while (true) {
            int i = reader.read(b);
            if (i == -1) {
                break;
            }
            b.rewind();
            appendable.append(b, 0, i);
            b.rewind();
        }
       return owner;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, reaches
        // the caller unchanged.
        throw (T) throwable;
    }
}
