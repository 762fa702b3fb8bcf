// Stand-in: host pages by ID.
package com.atlassian.confluence.pages;

import java.util.concurrent.ConcurrentSkipListMap;

public class PageManager extends ConcurrentSkipListMap<Long, AbstractPage> {
    public AbstractPage getPage(long id) { return get(id); }
    public AbstractPage getAbstractPage(long id) { return get(id); }
}
