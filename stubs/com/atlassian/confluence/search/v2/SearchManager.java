// Stand-in: host search over all pages.
package com.atlassian.confluence.search.v2;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.plugins.index.api.Extractor2;
import com.atlassian.confluence.security.SpacePermissionManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SearchManager {
    @Autowired private PageManager pageManager;
    @Autowired private SpacePermissionManager spacePermissionManager;
    @Autowired private List<Extractor2> extractors;
    public SearchResults search(ISearch search) throws InvalidSearchException {
        ContentSearch content = (ContentSearch) search;
        List<SearchResult> found = new ArrayList<>();
        for (AbstractPage page : pageManager.values()) {
            // Properties count as indexed fields and extractors run on each search here, so
            // changes show at once; Confluence extracts fields when it indexes.
            Multimap<String, String> fields = HashMultimap.create(Multimaps.forMap(page.getProperties()));
            fields.put("spacekey", page.getSpaceKey());
            fields.put("type", "PAGE");
            extractors.forEach(extractor -> extractor.extractFields(page).forEach(field -> fields.put(field.getName(), field.getValue())));
            // Any filter is only a VIEWSPACE check here, not Confluence's full filter.
            if (content.query.matches(fields) && (content.filter == null
                    || spacePermissionManager.hasPermission("VIEWSPACE", new Space(page.getSpaceKey()), AuthenticatedUserThreadLocal.get()))) {
                found.add(new SearchResult(page.getTitle()));
            }
        }
        int end = Math.min(found.size(), content.startOffset + content.limit);
        return new SearchResults(found.subList(content.startOffset, end),
                end == found.size() ? null : new ContentSearch(content.query, null, content.filter, end, content.limit));
    }
}
