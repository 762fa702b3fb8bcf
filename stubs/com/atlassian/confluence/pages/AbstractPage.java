// Stand-in: host page, one version.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.content.ContentProperties;

public class AbstractPage {
    private final long id;
    private final int version;
    private final String spaceKey;
    private final String title;
    private final String body;
    private final ContentProperties properties;
    public AbstractPage(long id, int version, String spaceKey, String title, String body, ContentProperties properties) {
        this.id = id;
        this.version = version;
        this.spaceKey = spaceKey;
        this.title = title;
        this.body = body;
        this.properties = properties;
    }

    public long getId() { return id; }
    public int getVersion() { return version; }
    public String getSpaceKey() { return spaceKey; }
    public String getTitle() { return title; }
    public String getBodyAsString() { return body; }
    public ContentProperties getProperties() { return properties; }
}
