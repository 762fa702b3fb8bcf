/*
 * Reads plugin settings: for each space, an enabled flag and comma-separated language keys, and
 * globally the groups allowed to use Acrolinx.
 */
package com.k15t.scroll.acrolinx.services.config;

import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.google.common.base.Splitter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationManager {

    @Autowired
    private PluginSettingsFactory pluginSettingsFactory;

    public SpaceConfiguration loadSpaceConfiguration(String spaceKey) {
        PluginSettings settings = pluginSettingsFactory.createSettingsForKey(spaceKey);
        // Only the exact string true enables a space; a missing value or TRUE leaves it disabled.
        return new SpaceConfiguration("true".equals(settings.get("com.k15t.scroll.acrolinx.enabled")),
                split(settings.get("com.k15t.scroll.acrolinx.languages"), ""));
    }

    public List<String> getAcrolinxUsersGroups() {
        return split(pluginSettingsFactory.createGlobalSettings().get("com.k15t.scroll.acrolinx.users-groups"), "acrolinx-users");
    }

    private static List<String> split(Object value, String defaultValue) {
        // Parts are trimmed and empty ones dropped, so " en, ,de" gives [en, de]; a missing value
        // falls back to the default, which gives no languages or just acrolinx-users.
        return Splitter.on(',').trimResults().omitEmptyStrings().splitToList(value == null ? defaultValue : (String) value);
    }
}
