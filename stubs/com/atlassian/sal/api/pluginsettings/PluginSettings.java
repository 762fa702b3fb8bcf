// Stand-in: host settings of one key.
package com.atlassian.sal.api.pluginsettings;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Any value type is kept here; SAL accepts only strings, string lists, string maps and Properties.
 */
public class PluginSettings extends ConcurrentHashMap<String, Object> {
}
