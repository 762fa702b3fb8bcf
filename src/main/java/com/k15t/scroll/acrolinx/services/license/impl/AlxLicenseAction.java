/*
 * Adds nothing to AbstractVslManageLicenseAction; all license management behavior is inherited
 * from it.
 */
package com.k15t.scroll.acrolinx.services.license.impl;

import com.k15t.vsl.confluence.AbstractVslManageLicenseAction;

public class AlxLicenseAction extends AbstractVslManageLicenseAction {


}
