// Stand-in: host term query.
package com.atlassian.confluence.search.v2.query;

import com.atlassian.confluence.search.v2.SearchQuery;
import com.google.common.collect.Multimap;

public class TermQuery implements SearchQuery {
    private final String field;
    private final String value;
    public TermQuery(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public boolean matches(Multimap<String, String> fields) { return fields.containsEntry(field, value); }
}
