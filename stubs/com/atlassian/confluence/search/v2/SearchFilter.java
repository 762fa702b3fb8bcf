// Stand-in: host search filter.
package com.atlassian.confluence.search.v2;

public interface SearchFilter {
}
