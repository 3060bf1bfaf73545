/*
 * Declares native encryption, decryption and key-version entry points that have no Java bodies;
 * they bind to a native library, which must be loaded before any call or the JVM throws
 * UnsatisfiedLinkError.
 */
package com.melvilia.lib.crypto;

public class XCryptoJNI {
    public final static native String decrypt__SWIG_0(String key1, String key2);
    public final static native String decrypt__SWIG_1(String key1);
    public final static native String encrypt2local(String local);
    public final static native String encrypt2server(String local);
    public final static native String serverKeyVersion();
    public final static native String customEncrypt(String data, String key);
    public final static native String customDecrypt(String data, String key);
}
