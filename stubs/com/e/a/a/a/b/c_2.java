package com.e.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Stand-in under the obfuscated name that the app's files call for Universal Image Loader's
 * Md5FileNameGenerator: the real one.
 */
public class c_2 extends Md5FileNameGenerator {
}
