/*
 * Guards the space page-scores view. index() returns "notpermitted" unless the user holds
 * VIEWSPACE on the current space and passes permissionHelper's group check; only then does the
 * base action render.
 */
package com.k15t.scroll.acrolinx.ui;

import com.google.common.collect.ImmutableList;
import com.k15t.spark.confluence.ConfluenceSpaceAppAction;

import org.springframework.beans.factory.annotation.Autowired;

public class PageScoresAction extends ConfluenceSpaceAppAction {

    @Autowired
    AcrolinxPermissionHelper permissionHelper;

    @Override
    public String index() {
        if (!this.hasPermissionForSpace(ImmutableList.of("VIEWSPACE"), getSpace())) {
            return "notpermitted";
        }
        // Runs only after the space check has passed.
        if (!permissionHelper.isCurrentUserInAcrolinxUsersGroups()) {
            return "notpermitted";
        }
        return super.index();
    }

    public String getTitleAsHtml() {
        return "Page Scores - Acrolinx Connector";
    }
}
