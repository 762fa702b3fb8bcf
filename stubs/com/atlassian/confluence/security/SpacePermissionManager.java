// Stand-in: host space permissions.
package com.atlassian.confluence.security;

import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.ConfluenceUser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SpacePermissionManager {
    private final Set<String> granted = ConcurrentHashMap.newKeySet();

    public void grant(String userName, String permission, String spaceKey) { granted.add(userName + " " + permission + " " + spaceKey); }

    public boolean hasPermission(String permission, Space space, ConfluenceUser user) {
        // Null users are always refused here; Confluence checks anonymous grants instead.
        return user != null && granted.contains(user.getName() + " " + permission + " " + space.getKey());
    }
}
