/*
 * Checked exception whose message is the licence error text.
 */
package com.k15t.scroll.acrolinx.services.license;

public class LicenseException extends Exception {

    public LicenseException(String message) {
        super(message);
    }
}
