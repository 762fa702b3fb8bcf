// Stand-in: host settings per key; the global ones under key global.
package com.atlassian.sal.api.pluginsettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginSettingsFactory {
    private final Map<String, PluginSettings> settings = new ConcurrentHashMap<>();

    public PluginSettings createSettingsForKey(String key) { return settings.computeIfAbsent(key, k -> new PluginSettings()); }
    public PluginSettings createGlobalSettings() { return createSettingsForKey("global"); }
}
