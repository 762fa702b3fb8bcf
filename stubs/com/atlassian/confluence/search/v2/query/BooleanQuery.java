// Stand-in: host query of must, should and must-not clauses.
package com.atlassian.confluence.search.v2.query;

import com.atlassian.confluence.search.v2.SearchQuery;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Set;

public class BooleanQuery implements SearchQuery {
    private final Collection<SearchQuery> must;
    private final Collection<SearchQuery> should;
    private final Collection<SearchQuery> mustNot;
    public BooleanQuery(Collection<SearchQuery> must, Collection<SearchQuery> should,
            Collection<SearchQuery> mustNot) {
        this.must = must == null ? ImmutableSet.of() : must;
        this.should = should == null ? ImmutableSet.of() : should;
        this.mustNot = mustNot == null ? ImmutableSet.of() : mustNot;
    }

    public static BooleanQuery orQuery(SearchQuery... queries) { return new BooleanQuery(null, ImmutableSet.copyOf(queries), null); }
    public static BooleanQuery composeAndQuery(Set<SearchQuery> queries) { return new BooleanQuery(queries, null, null); }

    /**
     * Clauses are checked here in memory against a field multimap, whereas Confluence's own
     * queries have no such method and are run by its search index.
     */
    public boolean matches(Multimap<String, String> fields) {
        return must.stream().allMatch(query -> query.matches(fields)) && mustNot.stream().noneMatch(query -> query.matches(fields))
                && (should.isEmpty() || should.stream().anyMatch(query -> query.matches(fields)));
    }
}
