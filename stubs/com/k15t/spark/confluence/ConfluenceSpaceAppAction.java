// Stand-in: vendor space screen.
package com.k15t.spark.confluence;

import com.atlassian.confluence.security.SpacePermissionManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.opensymphony.xwork.ActionSupport;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ConfluenceSpaceAppAction extends ActionSupport {
    @Autowired private SpacePermissionManager spacePermissionManager;
    private String key;
    public void setKey(String key) { this.key = key; }
    public Space getSpace() { return new Space(key); }

    public boolean hasPermissionForSpace(List<String> permissions, Space space) {
        return permissions.stream().allMatch(permission -> spacePermissionManager.hasPermission(permission, space, AuthenticatedUserThreadLocal.get()));
    }

    public String index() { return SUCCESS; }
}
