/*
 * Builds Confluence search queries for the pages of one space and runs them, gathering every
 * result page into one list. Both public methods AND together a space clause, a page-type clause
 * and an optional version clause. The outdated search also requires a score field that is marked
 * outdated or holds no value in range. When a version ID is given, pages are kept if they carry
 * that version or if their page type is neither master nor change. The private search method runs
 * the query in batches of 500 and can apply site search permissions for the current user.
 */
package com.k15t.scroll.acrolinx.services.search;

import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.v2.ContentSearch;
import com.atlassian.confluence.search.v2.ISearch;
import com.atlassian.confluence.search.v2.InvalidSearchException;
import com.atlassian.confluence.search.v2.SearchFilter;
import com.atlassian.confluence.search.v2.SearchManager;
import com.atlassian.confluence.search.v2.SearchQuery;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.confluence.search.v2.SearchResults;
import com.atlassian.confluence.search.v2.query.BooleanQuery;
import com.atlassian.confluence.search.v2.query.ContentTypeQuery;
import com.atlassian.confluence.search.v2.query.InSpaceQuery;
import com.atlassian.confluence.search.v2.query.TermQuery;
import com.atlassian.confluence.search.v2.query.TermRangeQuery;
import com.atlassian.confluence.search.v2.searchfilter.SiteSearchPermissionsSearchFilter;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AcrolinxSearchService {

    /**
     * Index field with a page's version ID, matched against the versionId argument.
     */
    private static final String INDEX_FIELD_VERSION_ID = "com.k15t.scroll.versions.version-id";

    private static final String INDEX_FIELD_PAGE_TYPE = "com.k15t.scroll.versions.scroll-page-type";

    private static final String PAGE_TYPE_MASTER = "masterPage";

    private static final String PAGE_TYPE_CHANGE = "change";

    @Autowired
    private SearchManager searchManager;

    /**
     * Returns all pages in the space, optionally narrowed by version and by the current user's
     * permissions; a null or blank versionId adds no version clause.
     */
    public List<SearchResult> searchAllPagesInSpace(String spaceKey, boolean filterForCurrentUser, @Nullable String versionId) {
        // The clauses are ANDed together, so their order in the set does not matter.
        Set<SearchQuery> queries = new HashSet<>();
        queries.add(new InSpaceQuery(spaceKey));
        queries.add(new ContentTypeQuery(ContentTypeEnum.PAGE));
        if (StringUtils.isNotBlank(versionId)) {
            // A page matches if it carries the given version ID, or if its page type is neither
            // master nor change: the inner BooleanQuery has only must-not clauses.
            queries.add(BooleanQuery.orQuery(
                    new TermQuery(INDEX_FIELD_VERSION_ID, versionId),
                    new BooleanQuery(null, null, ImmutableList.of(
                            new TermQuery(INDEX_FIELD_PAGE_TYPE, PAGE_TYPE_MASTER),
                            new TermQuery(INDEX_FIELD_PAGE_TYPE, PAGE_TYPE_CHANGE)
                    ))
            ));
        }

        SearchQuery query = BooleanQuery.composeAndQuery(queries);

        // With filterForCurrentUser false, no filter is passed to the search.
        return this.search(query, filterForCurrentUser ? SiteSearchPermissionsSearchFilter.getInstance() : null);
    }

    /**
     * Returns pages in the space whose score is outdated or missing, with the same optional
     * version and permission narrowing as searchAllPagesInSpace.
     */
    public List<SearchResult> searchOutdatedPagesInSpace(String spaceKey, boolean filterForCurrentUser, @Nullable String versionId) {
        Set<SearchQuery> queries = new HashSet<>();
        queries.add(new InSpaceQuery(spaceKey));
        queries.add(new ContentTypeQuery(ContentTypeEnum.PAGE));
        // This matches pages marked outdated or pages without a numeric score. The range bounds are
        // compared as text, not as numbers. For example, "85" sorts between "0" and "999999999".
        queries.add(BooleanQuery.orQuery(
                new TermQuery("com.k15t.scroll.acrolinx.score", "outdated"), // outdated pages
                new BooleanQuery(null, null, ImmutableList.of(// pages without a score of 0 or more
                                new TermRangeQuery("com.k15t.scroll.acrolinx.score", "0", "999999999", true, true))
                ))
        );

        // Same version clause as in searchAllPagesInSpace.
        if (StringUtils.isNotBlank(versionId)) {
            queries.add(BooleanQuery.orQuery(
                    new TermQuery(INDEX_FIELD_VERSION_ID, versionId),
                    new BooleanQuery(null, null, ImmutableList.of(
                            new TermQuery(INDEX_FIELD_PAGE_TYPE, PAGE_TYPE_MASTER),
                            new TermQuery(INDEX_FIELD_PAGE_TYPE, PAGE_TYPE_CHANGE)
                    ))
            ));
        }

        SearchQuery query = BooleanQuery.composeAndQuery(queries);

        return this.search(query, filterForCurrentUser ? SiteSearchPermissionsSearchFilter.getInstance() : null);
    }

    /**
     * Runs the query and collects the results from every page of the result set; an
     * InvalidSearchException is rethrown unchecked.
     */
    private List<SearchResult> search(SearchQuery query, @Nullable SearchFilter filter) {
        List<SearchResult> results = new ArrayList<>();
        // Starts at offset 0 and asks for at most 500 results per page; the null sort leaves the
        // order to the search manager.
        ISearch search = new ContentSearch(query, null, filter, 0, 500);
        try {
            SearchResults searchResults = searchManager.search(search);
            // Each pass adds one page of results; the loop stops when that page is the last one or
            // when no next-page search is offered.
            while (true) {
                results.addAll(searchResults.getAll());
                if (searchResults.isLastPage()) {
                    searchResults = null;
                } else {
                    ISearch nextPageSearch = searchResults.getNextPageSearch();
                    if (nextPageSearch != null) {
                        searchResults = searchManager.search(nextPageSearch);
                    } else {
                        searchResults = null;
                    }
                }
                if (searchResults == null) {
                    break;
                }
            }
            return results;
        } catch (InvalidSearchException e) {
            // Callers get an unchecked exception and none of the results gathered so far.
            throw new RuntimeException(e);
        }
    }
}
