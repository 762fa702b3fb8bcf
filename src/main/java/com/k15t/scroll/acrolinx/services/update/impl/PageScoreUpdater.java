/*
 * Listens for page create and update events and keeps a page's Acrolinx scores, one per language,
 * in step with its content. In a space where the plugin is enabled, a page edited by a user in the
 * Acrolinx groups under a valid license is marked updating and queued for a check once the
 * transaction commits; otherwise it is marked outdated. A fixed-size thread pool runs the queued
 * checks. Each check sets the editing user and a copy of the request on its thread and reloads the
 * page. It runs one score update per language, but only if the page is still at the queued
 * version, and a failed update marks that language outdated.
 */
package com.k15t.scroll.acrolinx.services.update.impl;

import com.atlassian.confluence.core.SynchronizationManager;
import com.atlassian.confluence.event.events.content.page.PageCreateEvent;
import com.atlassian.confluence.event.events.content.page.PageUpdateEvent;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.confluence.web.context.StaticHttpContext;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.atlassian.util.concurrent.ThreadFactories;
import com.k15t.scroll.acrolinx.model.check.PageScoreHelper;
import com.k15t.scroll.acrolinx.services.config.ConfigurationManager;
import com.k15t.scroll.acrolinx.services.license.AlxLicenseManager;
import com.k15t.scroll.acrolinx.services.license.LicenseException;
import com.k15t.scroll.acrolinx.services.update.AcrolinxScoreUpdateTaskFactory;
import com.k15t.scroll.acrolinx.ui.AcrolinxPermissionHelper;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PageScoreUpdater {

    private static final Logger logger = LoggerFactory.getLogger(PageScoreUpdater.class);

    /**
     * Used when the system property is missing or is not a number.
     */
    private static final int MAX_WORKER_THREADS_DEFAULT = 3;

    private static final String MAX_WORKER_THREADS_PROPERTY = "com.k15t.scroll.scroll-acrolinx.check-worker-count";

    private static final String WORKER_THREADS_PREFIX = "acrolinx-check";

    @Autowired
    private PageManager pageManager;

    @Autowired
    private EventPublisher eventPublisher;

    @Autowired
    private TransactionTemplate transactionTemplate;

    @Autowired
    private AcrolinxScoreUpdateTaskFactory acrolinxScoreUpdateTaskFactory;

    @Autowired
    private AlxLicenseManager alxLicenseManager;

    @Autowired
    private ConfigurationManager configurationManager;

    @Autowired
    private UserAccessor userAccessor;

    @Autowired
    private PageScoreHelper pageScoreHelper;

    @Autowired
    private AcrolinxPermissionHelper acrolinxPermissionHelper;

    @Autowired
    private SynchronizationManager synchronizationManager;

    private ThreadPoolExecutor threadPoolExecutor;

    @PostConstruct
    public void initialize() {
        // For example, setting the property to 5 gives five worker threads, while a value of "abc"
        // falls back to 3.
        int maxThreads = NumberUtils.toInt(System.getProperty(MAX_WORKER_THREADS_PROPERTY), MAX_WORKER_THREADS_DEFAULT);
        logger.info("Initialized worker thread pool with maximum size '{}'.", maxThreads);
        // Core and maximum size are equal and the queue is unbounded, so at most maxThreads checks
        // run at once and the others wait in the queue.
        threadPoolExecutor = new ThreadPoolExecutor(maxThreads, maxThreads, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                ThreadFactories.namedThreadFactory(WORKER_THREADS_PREFIX));
        // Registering after the pool is built means no event can arrive before threadPoolExecutor
        // is set.
        eventPublisher.register(this);
    }

    @PreDestroy
    public void destroy() {
        eventPublisher.unregister(this);
        // shutdownNow discards queued checks and interrupts the running ones.
        threadPoolExecutor.shutdownNow();
    }

    @EventListener
    public void onPageCreated(PageCreateEvent event) {
        this.handlePage(event.getPage());
    }

    @EventListener
    public void onPageUpdated(PageUpdateEvent event) {
        this.handlePage(event.getPage());
    }

    /**
     * A disabled space is skipped. A missing license or a user outside the Acrolinx groups marks
     * every language outdated. Otherwise each language is marked updating and one check is queued
     * for the page.
     */
    private void handlePage(final AbstractPage page) {
        if (!this.configurationManager.loadSpaceConfiguration(page.getSpaceKey()).isEnabledInSpace()) {
            logger.debug("Skipping check for page '{}', as the plugin not enabled in this space.", page);
            return;
        }

        // Language keys are read once and used by every branch below.
        List<String> languageKeys = this.pageScoreHelper.getLanguageKeys(page);
        if (isValidLicenseInstalled()) {
            if (this.acrolinxPermissionHelper.isCurrentUserInAcrolinxUsersGroups()) {
                for (String languageKey : languageKeys) {
                    // markAsUpdating reloads the page by its ID rather than using the event's page
                    // object.
                    this.markAsUpdating(page.getId(), languageKey);
                }
                this.asynchronouslyCheckPage(page);
            } else {
                logger.warn("Page '{}' has been updated by a non-acrolinx enabled user, setting page score to 'outdated'.", page);
                for (String languageKey : languageKeys) {
                    this.pageScoreHelper.markAsOutdated(page, languageKey);
                }
            }
        } else {
            logger.warn("Could not perform score update due to license problems. Marking page as outdated: {}", page);
            for (String languageKey : languageKeys) {
                this.pageScoreHelper.markAsOutdated(page, languageKey);
            }
        }
    }

    /**
     * Turns the LicenseException from validateLicense into false; any other exception propagates.
     */
    private boolean isValidLicenseInstalled() {
        try {
            alxLicenseManager.validateLicense();
            return true;
        } catch (LicenseException e) {
            return false;
        }
    }

    private void markAsUpdating(long pageId, String languageKey) {
        AbstractPage page = pageManager.getPage(pageId);
        this.pageScoreHelper.markAsUpdating(page, languageKey);
    }

    private void asynchronouslyCheckPage(AbstractPage page) {
        // The version and username are captured now, because the worker thread has neither the
        // event nor the user's thread locals.
        final CheckQueueItem checkQueueItem = new CheckQueueItem(page.getId(), page.getVersion(),
                AuthenticatedUserThreadLocal.getUsername());
        // Submission is deferred until the current transaction commits, so the worker reads the
        // saved page; on rollback no check is queued.
        synchronizationManager.runOnSuccessfulCommit(() -> threadPoolExecutor.submit(checkQueueItem));
        // The queue size counts only waiting checks, not running ones.
        logger.debug("Added a new item to the check queue. Current queue size: " + threadPoolExecutor.getQueue().size());
    }

    /**
     * Runs on a worker thread: it reads the language keys as the editing user inside a
     * transaction, then updates each language in a separate transaction.
     */
    private void checkPage(final long pageId, final int targetPageRevision, final String username) {
        logger.debug("Performing Acrolinx check for page with ID: " + pageId);

        try {
            List<String> languageKeys = this.transactionTemplate.execute(() -> {
                // The user stays set after this transaction, so the later score updates run as
                // that user until the finally block clears it.
                AuthenticatedUserThreadLocal.set(this.userAccessor.getUserByName(username));
                return this.pageScoreHelper.getLanguageKeys(this.pageManager.getAbstractPage(pageId));
            });

            for (String languageKey : languageKeys) {
                this.performScoreUpdate(pageId, targetPageRevision, languageKey);
            }
        } finally {
            // Clears the user so the pooled thread does not carry it into the next check.
            AuthenticatedUserThreadLocal.set(null);
        }
    }

    /**
     * Creates the task inside a transaction only if the page still has the queued version, then
     * runs it after that transaction has returned.
     */
    private void performScoreUpdate(final long pageId, final int targetPageRevision, String languageKey) {
        AcrolinxScoreUpdateTask task = transactionTemplate.execute(() -> {
            AbstractPage page = pageManager.getPage(pageId);

            // Example: a check queued for version 4 does nothing if the page is now at version 5
            // or has been deleted.
            if (page != null && page.getVersion() == targetPageRevision) {
                return acrolinxScoreUpdateTaskFactory.createTask(pageId, languageKey);
            } else {
                logger.warn("Page with ID " + pageId + " and version " + targetPageRevision + " does no longer exist or has been"
                        + " updated in the meantime. Doing nothing now for safety reasons.");
                return null;
            }
        });

        if (task == null) {
            return;
        }

        try {
            logger.debug("Starting score update for page with ID " + pageId);
            task.execute(null);
            logger.debug("Finished score update for page with ID " + pageId);
        } catch (RuntimeException ex) {
            // Only RuntimeExceptions are caught here; the language is then marked outdated in a
            // new transaction.
            logger.error("Could not perform score update. Marking page as outdated.", ex);
            markAsOutdated(pageId, languageKey);

        }
    }

    /**
     * Does nothing if the page no longer exists.
     */
    private void markAsOutdated(final long pageId, String languageKey) {
        transactionTemplate.execute(() -> {
            AbstractPage page = pageManager.getPage(pageId);
            if (page != null) {
                pageScoreHelper.markAsOutdated(page, languageKey);
            }
            return null;
        });
    }

    /**
     * Queued unit of work holding what a worker thread needs: page ID, version, username and a
     * request taken on the event thread.
     */
    public class CheckQueueItem implements Runnable {

        private final long pageId;
        private final int targetPageRevision;
        private final String username;
        private final HttpServletRequest clonedServletRequest;

        CheckQueueItem(long pageId, int targetPageRevision, String username) {
            this.pageId = pageId;
            this.targetPageRevision = targetPageRevision;
            this.username = username;
            // ClonedHttpServletRequest is built here on the event thread, from that thread's
            // current request, for use later on the worker thread.
            clonedServletRequest = new ClonedHttpServletRequest(new StaticHttpContext().getRequest());
        }

        public void run() {
            // The request is set only for the length of the check and cleared afterwards, so the
            // pooled thread keeps none.
            ServletActionContext.setRequest(clonedServletRequest);
            try {
                PageScoreUpdater.this.checkPage(pageId, targetPageRevision, username);
            } finally {
                ServletActionContext.setRequest(null);
            }
        }
    }
}
