// Stand-in: host users and groups.
package com.atlassian.confluence.user;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UserAccessor {
    private final Set<String> memberships = ConcurrentHashMap.newKeySet();

    /**
     * Unknown names yield users here; Confluence returns null.
     */
    public ConfluenceUser getUserByName(String name) { return new ConfluenceUser(name); }
    public void addMembership(String group, String userName) { memberships.add(group + " " + userName); }
    public boolean hasMembership(String group, ConfluenceUser user) { return memberships.contains(group + " " + user.getName()); }
}
