// Stand-in: host page updated event.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.AbstractPage;

public class PageUpdateEvent {
    private final AbstractPage page;
    public PageUpdateEvent(AbstractPage page) { this.page = page; }
    public AbstractPage getPage() { return page; }
}
