// Stand-in: host search.
package com.atlassian.confluence.search.v2;

public interface ISearch {
}
