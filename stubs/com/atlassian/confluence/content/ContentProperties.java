// Stand-in: host page properties.
package com.atlassian.confluence.content;

import java.util.concurrent.ConcurrentSkipListMap;

public class ContentProperties extends ConcurrentSkipListMap<String, String> {
    public String getStringProperty(String key) { return get(key); }
    public void setStringProperty(String key, String value) { put(key, value); }
}
