/*
 * Reports whether an ad type is initialised for a given AD_WHERE.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

public interface IAdTypeInitChecker {
    public boolean isInited(Constants.AD_WHERE adWhere, Constants.AD_TYPE adType);
}
