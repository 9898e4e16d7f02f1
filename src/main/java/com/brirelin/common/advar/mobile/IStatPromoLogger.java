/*
 * Logs promo and wait-promo events, each by promo id, ad id and event.
 */
package com.brirelin.common.advar.mobile;

public interface IStatPromoLogger {
    public void statPromo(String promoId, String adId, String event);

    public void statWaitPromo(String promoId, String adId, String event);
}
