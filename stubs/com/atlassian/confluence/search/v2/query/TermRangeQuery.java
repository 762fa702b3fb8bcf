// Stand-in: host range query, compared as text.
package com.atlassian.confluence.search.v2.query;

import com.atlassian.confluence.search.v2.SearchQuery;
import com.google.common.collect.BoundType;
import com.google.common.collect.Multimap;
import com.google.common.collect.Range;

public class TermRangeQuery implements SearchQuery {
    private final String field;
    private final Range<String> range;
    public TermRangeQuery(String field, String lower, String upper, boolean includeLower, boolean includeUpper) {
        this.field = field;
        this.range = Range.range(lower, includeLower ? BoundType.CLOSED : BoundType.OPEN, upper, includeUpper ? BoundType.CLOSED : BoundType.OPEN);
    }

    public boolean matches(Multimap<String, String> fields) { return fields.get(field).stream().anyMatch(range::contains); }
}
