// Stand-in: host content type query.
package com.atlassian.confluence.search.v2.query;

import com.atlassian.confluence.search.service.ContentTypeEnum;

public class ContentTypeQuery extends TermQuery {
    public ContentTypeQuery(ContentTypeEnum type) { super("type", type.name()); }
}
