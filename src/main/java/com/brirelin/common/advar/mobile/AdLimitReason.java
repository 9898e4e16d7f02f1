package com.brirelin.common.advar.mobile;

/**
 * Holder for the reason an ad was declined.
 */
public class AdLimitReason {
    /**
     * Mutable, so a limiter given this holder can write its reason back.
     */
    public String reason;

    public AdLimitReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
