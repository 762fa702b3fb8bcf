// Stand-in: vendor licensing library; with no licence server, it always refuses.
package com.k15t.vsl.confluence;

public class VslLicenseManager {
    public static String getLicenseError() { return "No license: no license server can be reached."; }
}
