/*
 * Listener told whether GDPR applies after a consent status change.
 */
package com.brirelin.common.advar.mobile;

public interface IConsentStatusChangeListener {
    public void changeAffectedByGDPR(boolean gdprEnabled);
}
