/*
 * Decides per placement whether an ad is limited, given a reason holder.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

public interface IAdLimiter {
    public boolean limit(Constants.AD_WHERE where, AdLimitReason reason);
}
