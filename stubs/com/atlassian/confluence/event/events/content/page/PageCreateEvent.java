// Stand-in: host page created event.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.AbstractPage;

public class PageCreateEvent {
    private final AbstractPage page;
    public PageCreateEvent(AbstractPage page) { this.page = page; }
    public AbstractPage getPage() { return page; }
}
