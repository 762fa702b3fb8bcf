// Stand-in: host content types.
package com.atlassian.confluence.search.service;

public enum ContentTypeEnum { PAGE }
