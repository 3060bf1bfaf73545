/*
 * Holds the native verify entry point that App calls after loading the "uni" library.
 */
package com.melvilia.lib.auth;

public class XAuthJNI {
    public final static native String verify(Object context);
}
