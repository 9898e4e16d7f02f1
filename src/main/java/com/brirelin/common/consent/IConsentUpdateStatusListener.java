/*
 * Callback with no arguments, fired when the consent status has been updated.
 */
package com.brirelin.common.consent;

public interface IConsentUpdateStatusListener {
    public void consentStatusUpdated();
}
