/*
 * Builds server URLs by prefixing a path with the fixed host, so the path must start with "/".
 */
package com.galbenex.chaobaida.util;

/**
 * 拼接服务端地址
 * 
 */
public class UrlUtil {
    /** 服务端地址 */
    private static final String HOST = "http://www.app.example";

    public static String getUrl(String path) {
        return HOST + path;
    }
}
