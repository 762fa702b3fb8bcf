// Stand-in: host content search.
package com.atlassian.confluence.search.v2;

public class ContentSearch implements ISearch {
    final SearchQuery query;
    final SearchFilter filter;
    final int startOffset;
    final int limit;
    /**
     * Sort is ignored here, unlike Confluence.
     */
    public ContentSearch(SearchQuery query, Object sort, SearchFilter filter, int startOffset, int limit) {
        this.query = query;
        this.filter = filter;
        this.startOffset = startOffset;
        this.limit = limit;
    }
}
