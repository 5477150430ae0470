package com.daltedex.dialer.base.baseutil.net;

import okhttp3.HttpUrl;

/**
 * Stand-in for the maker's server configuration (not available): the one server every request of
 * the app goes to, read from the system property {@code idiomhero.server}, by default
 * http://127.0.0.1:8765/ on this machine (GameServer.start() points it at the stand-in server).
 */
public class ServerSetting {
    public static final String PROPERTY = "idiomhero.server";

    /**
     * The server's base URL, always ending with '/'.
     */
    public static String baseUrl() {
        String url = System.getProperty(PROPERTY, "http://127.0.0.1:8765/");
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The same request on the configured server: scheme, host and port are replaced, path and query
     * are kept. Used for every request, absolute URLs too.
     */
    public static HttpUrl redirect(HttpUrl url) {
        HttpUrl server = HttpUrl.get(baseUrl());
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }
}
