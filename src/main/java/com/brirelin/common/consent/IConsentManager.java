/*
 * Consent manager contract with a generic context type, which callConsentForm receives. It exposes
 * a three-valued status, whether GDPR applies, whether initial consent is needed, status updates
 * reported through a listener, and a consent form call.
 */
package com.brirelin.common.consent;

public interface IConsentManager<SomeContext> {
    public boolean shouldBeAbleToChangeConsent();
    
    public ConsentStatus getStatus();

    public void setStatus(ConsentStatus newStatus);

    public boolean isAffectedByGDPR();

    public void updateStatus(IConsentUpdateStatusListener consentChangeListener);

    public void callConsentForm(IConsentFormListener consentFormListener, SomeContext context);

    /**
     * UNKNOWN stands for the state where neither opt-in nor opt-out is set.
     */
    public enum ConsentStatus {
        UNKNOWN,
        OPT_IN,
        OPT_OUT
    }

	public boolean needInitialConsent();
}
