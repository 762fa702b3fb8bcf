// Stand-in: host filter to what the user may view.
package com.atlassian.confluence.search.v2.searchfilter;

import com.atlassian.confluence.search.v2.SearchFilter;

public class SiteSearchPermissionsSearchFilter implements SearchFilter {
    public static SiteSearchPermissionsSearchFilter getInstance() { return new SiteSearchPermissionsSearchFilter(); }
}
