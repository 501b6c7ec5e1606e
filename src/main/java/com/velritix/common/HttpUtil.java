package com.velritix.common;

/**
 * The server's base address, ending in "/". The system property yhy.http points it elsewhere.
 */
public class HttpUtil {
    public static String getHttp() {
        return System.getProperty("yhy.http", "http://127.0.0.1:8080/");
    }
}
