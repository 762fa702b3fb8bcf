// Stand-in: host search query.
package com.atlassian.confluence.search.v2;

import com.google.common.collect.Multimap;

public interface SearchQuery {
    boolean matches(Multimap<String, String> fields);
}
