/*
 * Turns the licence error from VslLicenseManager into a checked LicenseException; when that error
 * is null, validateLicense returns normally.
 */
package com.k15t.scroll.acrolinx.services.license;

import com.k15t.vsl.confluence.VslLicenseManager;

import org.springframework.stereotype.Component;

@Component
public class AlxLicenseManager {

    public void validateLicense() throws LicenseException {
        String licenseError = VslLicenseManager.getLicenseError();
        if (licenseError != null) {
            throw new LicenseException(licenseError);
        }
    }
}
