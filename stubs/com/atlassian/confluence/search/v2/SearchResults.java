// Stand-in: host search results, one page of them.
package com.atlassian.confluence.search.v2;

import java.util.List;

public class SearchResults {
    private final List<SearchResult> all;
    private final ISearch nextPageSearch;
    SearchResults(List<SearchResult> all, ISearch nextPageSearch) {
        this.all = all;
        this.nextPageSearch = nextPageSearch;
    }

    public List<SearchResult> getAll() { return all; }
    public boolean isLastPage() { return nextPageSearch == null; }
    public ISearch getNextPageSearch() { return nextPageSearch; }
}
