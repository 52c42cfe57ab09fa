// Stand-in for the native SPDY library's RequestPriority (org.android.spdy): a request's priority; the stand-in has one.
package org.android.spdy;

public enum RequestPriority {
    DEFAULT_PRIORITY
}
