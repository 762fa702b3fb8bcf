// Stand-in: host space query.
package com.atlassian.confluence.search.v2.query;

public class InSpaceQuery extends TermQuery {
    public InSpaceQuery(String spaceKey) { super("spacekey", spaceKey); }
}
