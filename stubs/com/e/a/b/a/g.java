package com.e.a.b.a;

/**
 * Stand-in under the obfuscated name that the app's files call for Universal Image Loader's
 * QueueProcessingType; com.e.a.b.e_2 maps it onto the real one.
 */
public enum g {
    FIFO, LIFO
}
