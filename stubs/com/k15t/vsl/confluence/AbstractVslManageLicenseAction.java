// Stand-in: vendor licence screen.
package com.k15t.vsl.confluence;

import com.opensymphony.xwork.ActionSupport;

public abstract class AbstractVslManageLicenseAction extends ActionSupport {
    public String execute() {
        addActionError(VslLicenseManager.getLicenseError());
        return SUCCESS;
    }
}
