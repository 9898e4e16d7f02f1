/*
 * Logs attempts and closes per AD_TYPE vendor; closed takes two free-form string parameters.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

public interface IAdVarStatLogger {
    public Constants.AD_TYPE getAttemptVendor();

    public void attempt(Constants.AD_TYPE vendorId);

    public void closed(Constants.AD_TYPE vendorId, String param1, String param2);
}
