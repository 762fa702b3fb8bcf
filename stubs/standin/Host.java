// Stand-in: the host; builds the plugin's Spring context, then runs commands from standard input.
package standin;

import com.acrolinx.server.AcrolinxServer;
import com.atlassian.confluence.content.ContentProperties;
import com.atlassian.confluence.core.SynchronizationManager;
import com.atlassian.confluence.event.events.content.page.PageCreateEvent;
import com.atlassian.confluence.event.events.content.page.PageUpdateEvent;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.search.v2.SearchManager;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.confluence.security.SpacePermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.google.common.collect.Lists;
import com.k15t.scroll.acrolinx.services.search.AcrolinxSearchService;
import com.k15t.spark.confluence.ConfluenceSpaceAppAction;
import com.opensymphony.xwork.ActionSupport;

import java.util.List;
import java.util.Scanner;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Host extends AnnotationConfigApplicationContext {
    public Host() {
        register(PageManager.class, SearchManager.class, UserAccessor.class, SpacePermissionManager.class, EventPublisher.class,
                SynchronizationManager.class, TransactionTemplate.class, PluginSettingsFactory.class, AcrolinxServer.class);
        scan("com.k15t.scroll.acrolinx");
        refresh();
    }

    public static void main(String[] args) {
        try (Host host = new Host(); Scanner input = new Scanner(System.in)) {
            while (input.hasNextLine()) {
                System.out.println(host.run(input.nextLine()));
            }
        }
    }

    public String run(String line) {
        String[] words = line.trim().split("\\s+", line.trim().startsWith("update") ? 3 : 4);
        String optional = words.length > 2 ? words[2] : "";
        PageManager pages = getBean(PageManager.class);
        AbstractPage page;
        try {
            switch (words[0]) {
                case "login":
                    AuthenticatedUserThreadLocal.set(getBean(UserAccessor.class).getUserByName(words[1]));
                    break;
                case "join":
                    getBean(UserAccessor.class).addMembership(words[2], words[1]);
                    break;
                case "grant":
                    getBean(SpacePermissionManager.class).grant(words[1], words[2], words[3]);
                    break;
                case "set":
                    getBean(PluginSettingsFactory.class).createSettingsForKey(words[1]).put(words[2], words[3]);
                    break;
                case "create":
                    page = new AbstractPage(pages.size() + 1, 1, words[1], words[2], words.length > 3 ? words[3] : "", new ContentProperties());
                    save(page, new PageCreateEvent(page));
                    return String.valueOf(page.getId());
                case "update":
                    page = pages.getPage(Long.parseLong(words[1]));
                    page = new AbstractPage(page.getId(), page.getVersion() + 1, page.getSpaceKey(), page.getTitle(), optional, page.getProperties());
                    save(page, new PageUpdateEvent(page));
                    return "version " + page.getVersion();
                case "property":
                    pages.getPage(Long.parseLong(words[1])).getProperties().setStringProperty(words[2], words[3]);
                    break;
                case "show":
                    page = pages.getPage(Long.parseLong(words[1]));
                    return "version " + page.getVersion() + " " + page.getProperties();
                case "search-all":
                case "search-outdated":
                    AcrolinxSearchService search = getBean(AcrolinxSearchService.class);
                    List<SearchResult> results = words[0].equals("search-all") ? search.searchAllPagesInSpace(words[1], true, optional)
                            : search.searchOutdatedPagesInSpace(words[1], true, optional);
                    return Lists.transform(results, SearchResult::getDisplayTitle).toString();
                case "open":
                    ActionSupport action = (ActionSupport) getAutowireCapableBeanFactory().createBean(Class.forName(words[1]));
                    if (!(action instanceof ConfluenceSpaceAppAction)) {
                        return action.execute() + " " + action.getActionErrors();
                    }
                    ((ConfluenceSpaceAppAction) action).setKey(optional);
                    return ((ConfluenceSpaceAppAction) action).index() + " " + action.getActionErrors();
                default:
                    return "error: unknown command " + words[0];
            }
            return "ok";
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    private void save(AbstractPage page, Object event) {
        getBean(TransactionTemplate.class).execute(() -> {
            getBean(PageManager.class).put(page.getId(), page);
            getBean(EventPublisher.class).publish(event);
            return null;
        });
    }
}
