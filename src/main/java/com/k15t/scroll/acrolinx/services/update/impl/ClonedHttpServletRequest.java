/*
 * Builds a MockHttpServletRequest that holds another request's method, URL parts, headers,
 * parameters and attributes, all read once at construction.
 */
package com.k15t.scroll.acrolinx.services.update.impl;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.springframework.mock.web.MockHttpServletRequest;

public class ClonedHttpServletRequest extends MockHttpServletRequest {

    public ClonedHttpServletRequest(HttpServletRequest request) {
        if (request == null) {
            return;
        }
        setMethod(request.getMethod());
        setScheme(request.getScheme());
        setServerName(request.getServerName());
        setServerPort(request.getServerPort());
        setContextPath(request.getContextPath());
        setRequestURI(request.getRequestURI());
        // Every value of every header is added in order, so a header sent several times keeps all
        // its values.
        Collections.list(request.getHeaderNames()).forEach(name -> Collections.list(request.getHeaders(name)).forEach(value -> addHeader(name, value)));
        setParameters(request.getParameterMap());
        // Attribute values are the same objects as in the original, not copies.
        Collections.list(request.getAttributeNames()).forEach(name -> setAttribute(name, request.getAttribute(name)));
    }
}
