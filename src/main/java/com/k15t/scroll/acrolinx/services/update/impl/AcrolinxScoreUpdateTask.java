/*
 * Scores one page's body for one language through AcrolinxServer and stores the number as that
 * language's state on the page, replacing whatever state was there.
 */
package com.k15t.scroll.acrolinx.services.update.impl;

import com.acrolinx.server.AcrolinxServer;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.k15t.scroll.acrolinx.model.check.PageScoreHelper;

import org.springframework.beans.factory.annotation.Autowired;

public class AcrolinxScoreUpdateTask {

    private final long pageId;

    private final String languageKey;

    @Autowired
    private PageManager pageManager;

    @Autowired
    private TransactionTemplate transactionTemplate;

    @Autowired
    private PageScoreHelper pageScoreHelper;

    @Autowired
    private AcrolinxServer acrolinxServer;

    public AcrolinxScoreUpdateTask(long pageId, String languageKey) {
        this.pageId = pageId;
        this.languageKey = languageKey;
    }

    public void execute(Object context) {
        // Reading and writing run in two separate transactions with the server check between them,
        // so no transaction is open during the check. The page is fetched again for the write, and
        // an exception from the check leaves the earlier state as it was.
        String body = transactionTemplate.execute(() -> pageManager.getPage(pageId).getBodyAsString());
        String score = String.valueOf(acrolinxServer.check(body, languageKey));
        transactionTemplate.execute(() -> {
            pageScoreHelper.setState(pageManager.getPage(pageId), languageKey, score);
            return null;
        });
    }
}
