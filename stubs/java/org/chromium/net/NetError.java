/*
 * Defines only a subset of the library's negative network error codes; the library has many more
 * names, and those are absent here.
 */
package org.chromium.net;

// Stand-in for Chromium's NetError (stubs/): network error codes. Only static int constants, since
// callers look the names up by reflection.
public class NetError {
    public static final int ERR_FAILED = -2;
    public static final int ERR_ABORTED = -3;
    public static final int ERR_INVALID_ARGUMENT = -4;
    public static final int ERR_FILE_NOT_FOUND = -6;
    public static final int ERR_TIMED_OUT = -7;
    public static final int ERR_ACCESS_DENIED = -10;
    public static final int ERR_CONNECTION_CLOSED = -100;
    public static final int ERR_CONNECTION_RESET = -101;
    public static final int ERR_CONNECTION_REFUSED = -102;
    public static final int ERR_CONNECTION_ABORTED = -103;
    public static final int ERR_CONNECTION_FAILED = -104;
    public static final int ERR_NAME_NOT_RESOLVED = -105;
    public static final int ERR_INTERNET_DISCONNECTED = -106;
    public static final int ERR_SSL_PROTOCOL_ERROR = -107;
    public static final int ERR_ADDRESS_UNREACHABLE = -109;
    public static final int ERR_CONNECTION_TIMED_OUT = -118;
    public static final int ERR_CERT_COMMON_NAME_INVALID = -200;
    public static final int ERR_CERT_DATE_INVALID = -201;
    public static final int ERR_CERT_AUTHORITY_INVALID = -202;
    public static final int ERR_INVALID_URL = -300;
    public static final int ERR_DISALLOWED_URL_SCHEME = -301;
    public static final int ERR_UNKNOWN_URL_SCHEME = -302;
    public static final int ERR_TOO_MANY_REDIRECTS = -310;
    public static final int ERR_EMPTY_RESPONSE = -324;
}
