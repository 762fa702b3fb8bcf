/*
 * Binds a user, a servlet request and a request cache to the calling thread's Confluence and
 * WebWork thread locals, and clears them again. Call setupThreadLocals before request-dependent
 * work on another thread and cleanupThreadLocals afterwards, for example in a finally block.
 */
package com.k15t.scroll.acrolinx.services.task.scm;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.util.RequestCacheThreadLocal;
import com.atlassian.core.filters.ServletContextThreadLocal;
import com.opensymphony.webwork.ServletActionContext;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ThreadUtil {

    public static void setupThreadLocals(ConfluenceUser remoteUser, HttpServletRequest request, Map requestCache) {
        AuthenticatedUserThreadLocal.set(remoteUser);
        ServletActionContext.setRequest(request);
        ServletContextThreadLocal.setRequest(request);

        RequestCacheThreadLocal.setRequestCache(requestCache);
    }

    /**
     * Resets to null the same four thread locals that setupThreadLocals sets.
     */
    public static void cleanupThreadLocals() {
        AuthenticatedUserThreadLocal.set(null);
        ServletActionContext.setRequest(null);
        ServletContextThreadLocal.setRequest(null);

        RequestCacheThreadLocal.setRequestCache(null);
    }
}
