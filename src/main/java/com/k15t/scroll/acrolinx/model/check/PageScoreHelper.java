/*
 * Stores an Acrolinx state per page and language as a string page property whose key is the prefix
 * plus the language key, and feeds those states to the search index. Writers call setState with a
 * score, or use the updating and outdated helpers. The index side reads only the languages the
 * page's space configures now, so a state left over for a language since removed stays on the page
 * but is no longer indexed.
 */
package com.k15t.scroll.acrolinx.model.check;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.plugins.index.api.Extractor2;
import com.atlassian.confluence.plugins.index.api.FieldDescriptor;
import com.k15t.scroll.acrolinx.services.config.ConfigurationManager;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PageScoreHelper implements Extractor2 {

    private static final String STATE_PROPERTY_PREFIX = "com.k15t.scroll.acrolinx.score.";

    @Autowired
    private ConfigurationManager configurationManager;

    public List<String> getLanguageKeys(AbstractPage page) {
        return configurationManager.loadSpaceConfiguration(page.getSpaceKey()).getLanguageKeys();
    }

    public void markAsUpdating(AbstractPage page, String languageKey) {
        setState(page, languageKey, "updating");
    }

    public void markAsOutdated(AbstractPage page, String languageKey) {
        setState(page, languageKey, "outdated");
    }

    public void setState(AbstractPage page, String languageKey, String state) {
        page.getProperties().setStringProperty(STATE_PROPERTY_PREFIX + languageKey, state);
    }

    @Override
    public Collection<FieldDescriptor> extractFields(Object searchable) {
        AbstractPage page = (AbstractPage) searchable;
        // All languages share one field name, so en=90 and de=outdated give two values of that
        // field; a language with no stored state is dropped by the null filter.
        return getLanguageKeys(page).stream().map(languageKey -> page.getProperties().getStringProperty(STATE_PROPERTY_PREFIX + languageKey))
                .filter(Objects::nonNull).map(state -> new FieldDescriptor("com.k15t.scroll.acrolinx.score", state)).collect(Collectors.toList());
    }
}
