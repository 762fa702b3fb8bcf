/*
 * Decides whether the logged-in user belongs to any configured Acrolinx user group; the default
 * group is acrolinx-users.
 */
package com.k15t.scroll.acrolinx.ui;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.k15t.scroll.acrolinx.services.config.ConfigurationManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AcrolinxPermissionHelper {

    @Autowired
    private ConfigurationManager configurationManager;

    @Autowired
    private UserAccessor userAccessor;

    public boolean isCurrentUserInAcrolinxUsersGroups() {
        ConfluenceUser user = AuthenticatedUserThreadLocal.get();
        // An anonymous user, seen as null, is refused before any setting is read; otherwise one
        // group membership is enough and the remaining groups go unchecked.
        return user != null && configurationManager.getAcrolinxUsersGroups().stream()
                .anyMatch(group -> userAccessor.hasMembership(group, user));
    }
}
