// Stand-in: host request cache.
package com.atlassian.confluence.util;

import java.util.Map;

public class RequestCacheThreadLocal {
    private static final ThreadLocal<Map> CACHE = new ThreadLocal<>();

    public static void setRequestCache(Map requestCache) { CACHE.set(requestCache); }
    public static Map getRequestCache() { return CACHE.get(); }
}
