// Stand-in: host search result.
package com.atlassian.confluence.search.v2;

public class SearchResult {
    private final String displayTitle;
    SearchResult(String displayTitle) { this.displayTitle = displayTitle; }

    public String getDisplayTitle() { return displayTitle; }
}
