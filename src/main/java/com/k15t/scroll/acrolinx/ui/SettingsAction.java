/*
 * Guards the space settings view. index() returns "notpermitted" unless the user holds
 * SETSPACEPERMISSIONS on the current space and passes permissionHelper's group check; only then
 * does the base action render.
 */
package com.k15t.scroll.acrolinx.ui;

import com.google.common.collect.ImmutableList;
import com.k15t.spark.confluence.ConfluenceSpaceAppAction;

import org.springframework.beans.factory.annotation.Autowired;

public class SettingsAction extends ConfluenceSpaceAppAction {

    @Autowired
    AcrolinxPermissionHelper permissionHelper;

    @Override
    public String index() {
        // Unlike the page-scores view, VIEWSPACE alone is not enough here.
        if (!this.hasPermissionForSpace(ImmutableList.of("SETSPACEPERMISSIONS"), getSpace())) {
            return "notpermitted";
        }
        if (!permissionHelper.isCurrentUserInAcrolinxUsersGroups()) {
            return "notpermitted";
        }
        return super.index();
    }

    public String getTitleAsHtml() {
        return "Settings - Acrolinx Connector";
    }
}
