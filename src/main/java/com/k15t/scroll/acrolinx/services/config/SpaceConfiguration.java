/*
 * Holds one space's settings as ConfigurationManager reads them: an enabled flag and the language
 * keys in their configured order. The list is kept as passed, not copied.
 */
package com.k15t.scroll.acrolinx.services.config;

import java.util.List;

public class SpaceConfiguration {

    private final boolean enabledInSpace;
    private final List<String> languageKeys;

    public SpaceConfiguration(boolean enabledInSpace, List<String> languageKeys) {
        this.enabledInSpace = enabledInSpace;
        this.languageKeys = languageKeys;
    }

    public boolean isEnabledInSpace() {
        return enabledInSpace;
    }

    public List<String> getLanguageKeys() {
        return languageKeys;
    }
}
