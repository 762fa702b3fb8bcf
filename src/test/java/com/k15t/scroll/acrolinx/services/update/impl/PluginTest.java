/*
 * Drives the plugin end to end through a Host whose run method takes text commands and answers
 * with text that the tests compare. Page ids follow creation order from 1, and create takes a
 * space key, a title and optional body words.
 */
package com.k15t.scroll.acrolinx.services.update.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.util.RequestCacheThreadLocal;
import com.atlassian.core.filters.ServletContextThreadLocal;
import com.k15t.scroll.acrolinx.services.search.AcrolinxSearchService;
import com.k15t.scroll.acrolinx.services.task.scm.ThreadUtil;
import com.opensymphony.webwork.ServletActionContext;

import java.util.HashMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import standin.Host;

class PluginTest {

    private final Host host = new Host();

    @Test
    void eventsLeaveDisabledSpacesAloneAndMarkUnlicensedPagesOutdated() {
        // Space OFF is never enabled, so page 1 gets no states; space ON gets en and de before
        // page 2 is created, and that page ends with both languages outdated.
        run("create OFF A x", "set ON com.k15t.scroll.acrolinx.enabled true", "set ON com.k15t.scroll.acrolinx.languages en,de", "create ON B x");
        assertEquals("version 1 {}", show(1));
        assertEquals("version 1 {de=outdated, en=outdated}", show(2));
    }

    @Test
    void workerStoresScoresSkipsMovedOnPagesAndMarksFailedChecksOutdated() {
        // 5 of the 6 words have at most 12 letters.
        run("set S com.k15t.scroll.acrolinx.languages en,de", "create S A Short words and extraordinarily lengthy vocabulary", "create S Empty",
                "create S C x", "update 3 y");
        for (long id = 1; id <= 3; id++) {
            // Page 3 is at version 2 after the update, so its item, which expects version 1,
            // stores nothing; page 2 has no body words, so its check fails and both languages turn
            // outdated.
            host.getBean(PageScoreUpdater.class).new CheckQueueItem(id, 1, "anna").run();
        }
        // 100 * 5 / 6 = 500 / 6, which integer division cuts to 83.
        assertEquals("version 1 {de=83, en=83}", show(1));
        assertEquals("version 1 {de=outdated, en=outdated}", show(2));
        assertEquals("version 2 {}", show(3));
    }

    @Test
    void searchAllAndOutdatedPagesOfASpaceAndVersion() {
        run("login anna", "grant anna VIEWSPACE S", "set S com.k15t.scroll.acrolinx.languages en", "create S A", "create S B", "create S Plain",
                "create O Other", "property 1 com.k15t.scroll.versions.version-id v1", "property 1 com.k15t.scroll.versions.scroll-page-type change",
                "property 1 com.k15t.scroll.acrolinx.score.en outdated", "property 2 com.k15t.scroll.versions.version-id v2",
                "property 2 com.k15t.scroll.acrolinx.score.en 90");
        // A version search keeps pages of that version plus pages with no version, so A (v1) drops
        // out for v2 while Plain stays; Other lies in space O.
        assertEquals("[A, B, Plain] [B, Plain]", host.run("search-all S") + " " + host.run("search-all S v2"));
        // Only the en state counts: A is outdated, Plain has no state and still matches, and B,
        // scored 90, does not match.
        assertEquals("[A, Plain] [Plain]", host.run("search-outdated S") + " " + host.run("search-outdated S v2"));
        run("login bob");
        assertEquals("[]", host.run("search-all S"));
        AcrolinxSearchService service = host.getBean(AcrolinxSearchService.class);
        // Called directly with false and null, the service still finds all 3 pages of S while bob
        // is logged in.
        assertEquals(3, service.searchAllPagesInSpace("S", false, null).size());
        for (int i = 0; i < 500; i++) {
            host.run("create S Page");
        }
        assertEquals(503, service.searchAllPagesInSpace("S", false, null).size());
    }

    @Test
    void screensNeedTheirSpacePermissionAndAnAcrolinxUser() {
        run("login anna", "grant anna VIEWSPACE S");
        // Each screen needs acrolinx-users membership plus its own space permission: VIEWSPACE for
        // page scores, SETSPACEPERMISSIONS for settings.
        assertEquals("notpermitted [] notpermitted []", openScreens());
        run("join anna acrolinx-users");
        assertEquals("success [] notpermitted []", openScreens());
        run("login bob", "grant bob SETSPACEPERMISSIONS S");
        assertEquals("notpermitted [] notpermitted []", openScreens());
        run("join bob acrolinx-users");
        assertEquals("notpermitted [] success []", openScreens());
    }

    @Test
    void threadUtilSetsAndClearsTheThreadLocals() {
        ConfluenceUser user = new ConfluenceUser("anna");
        MockHttpServletRequest request = new MockHttpServletRequest();
        HashMap<?, ?> cache = new HashMap<>();
        ThreadUtil.setupThreadLocals(user, request, cache);
        assertArrayEquals(new Object[] {user, request, request, cache}, threadLocals());
        ThreadUtil.cleanupThreadLocals();
        // new Object[4] holds four nulls, so cleanup must clear all four slots.
        assertArrayEquals(new Object[4], threadLocals());
    }

    private void run(String... lines) {
        Stream.of(lines).forEach(host::run);
    }

    private String show(int id) {
        return host.run("show " + id).replace("com.k15t.scroll.acrolinx.score.", "");
    }

    private String openScreens() {
        // Each outcome prints as a result name followed by a bracketed list, such as success [].
        return host.run("open com.k15t.scroll.acrolinx.ui.PageScoresAction S") + " " + host.run("open com.k15t.scroll.acrolinx.ui.SettingsAction S");
    }

    private static Object[] threadLocals() {
        return new Object[] {AuthenticatedUserThreadLocal.get(), ServletActionContext.getRequest(), ServletContextThreadLocal.getRequest(),
                RequestCacheThreadLocal.getRequestCache()};
    }
}
