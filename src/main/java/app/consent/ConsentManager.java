/*
 * Wraps the Google ConsentInformation singleton behind the app's IConsentManager interface and
 * converts between the two status enums by ordinal position. Callers create one shared instance
 * with createInstance, then call init to store the publisher ids and privacy URL that later calls
 * depend on. updateStatus starts an asynchronous request, and its ConsentUpdateListener writes
 * consentInfoUpdated and updateInProgress back into this object. callConsentForm builds and loads
 * a form, which ConsentFormCallback then shows. Status and EEA queries read the SDK afresh on each
 * call instead of caching the answers.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.brirelin.common.consent.IConsentFormListener;
import com.brirelin.common.consent.IConsentManager;
import com.brirelin.common.consent.IConsentUpdateStatusListener;

import java.net.URL;

public class ConsentManager implements IConsentManager<Activity> {

    /**
     * Stays null until createInstance runs, so getInstance returns null before then.
     */
    public static ConsentManager instance = null;
    public final Context context;

    public ConsentForm consentForm;
    public String[] publisherIds;
    public String privacyPolicyUrl;
    /**
     * Only ConsentUpdateListener sets this, to true after a successful update; nothing in this
     * class resets it.
     */
    public boolean consentInfoUpdated;
    /**
     * True from updateStatus until either ConsentUpdateListener callback clears it;
     * isConsentStatusUpdateCurrentlyAvailable reports the negation.
     */
    public boolean updateInProgress;

    public ConsentManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        consentInfoUpdated = false;
        updateInProgress = false;
    }

    public static synchronized ConsentManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls ignore their context argument.
     */
    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
    }

    public void init(String[] pubIds, String formFileUrl, String appPrivacyUrl){
        Log.e("demo_tmplt_2z", "init: publisherIds:" + pubIds + " formFileUrl:" + formFileUrl + " appPrivacyUrl:" + appPrivacyUrl);

        this.publisherIds = pubIds;
        this.privacyPolicyUrl = appPrivacyUrl;
    }

    public boolean isEeaOrUnknown() {
        return getGoogleManager().isRequestLocationInEeaOrUnknown();
    }

    /**
     * Maps by ordinal, not by name: ordinal 0 becomes UNKNOWN, 1 becomes OPT_OUT and 2 becomes
     * OPT_IN, so the result depends on the order in which the SDK enum declares its constants.
     */
    public static IConsentManager.ConsentStatus toManagerStatus(com.google.ads.consent.ConsentStatus consentStatus){
        if (consentStatus == null) {
            return null;
        }
        switch (consentStatus.ordinal()){
            case 0 : return ConsentStatus.UNKNOWN;
            case 1 : return ConsentStatus.OPT_OUT;
            case 2 : return ConsentStatus.OPT_IN;
            default: return null;// null cause unknown case
        }
    }

    @Override
    public IConsentManager.ConsentStatus getStatus() {
        com.google.ads.consent.ConsentStatus googleStatus = getGoogleManager().getConsentStatus();
        return toManagerStatus(googleStatus);
    }

    @Override
    public void setStatus(IConsentManager.ConsentStatus status) {
        // Maps the manager status by ordinal to named SDK constants: 0 to UNKNOWN, 1 to
        // PERSONALIZED and 2 to NON_PERSONALIZED. A null status or any other ordinal leaves
        // googleStatus null, and nothing is stored.
        com.google.ads.consent.ConsentStatus googleStatus = null;
        if (status != null) {
            switch (status.ordinal()){
                case 0 : googleStatus = com.google.ads.consent.ConsentStatus.UNKNOWN; break;
                case 1 : googleStatus = com.google.ads.consent.ConsentStatus.PERSONALIZED; break;
                case 2 : googleStatus = com.google.ads.consent.ConsentStatus.NON_PERSONALIZED; break;
                default: break;
            }
        }
        if(googleStatus != null) {
            getGoogleManager().setConsentStatus(googleStatus);
        } else Log.e("demo_tmplt_2z", "consent : null googleStatus in setStatus status:" + status);
    }

    @Override
    public void updateStatus(IConsentUpdateStatusListener updateListener) {
        ConsentInformation consentInformation = getGoogleManager();
        // Without publisher ids from init, no request is made, updateInProgress is not touched and
        // updateListener is never called back.
        if(publisherIds != null) {
            updateInProgress = true;
            // The request completes asynchronously, and its result arrives through
            // ConsentUpdateListener.
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(this, updateListener));
        } else {
            Log.e("demo_tmplt_2z", "consent : no pub id!");
        }
    }

    @Override
    public boolean needInitialConsent() {
        com.google.ads.consent.ConsentStatus googleStatus = getGoogleManager().getConsentStatus();

        // True only when the stored SDK status is UNKNOWN and the location is in the EEA or
        // unknown. The log lines query the location a second time.
        if (googleStatus == com.google.ads.consent.ConsentStatus.UNKNOWN && isEeaOrUnknown()) {
            Log.e("demo_tmplt_2z", "needInitialConsent true consentStatus: " + googleStatus + " isEeaOrUnknownUser:" + isEeaOrUnknown());
            return true;
        } else {
            Log.e("demo_tmplt_2z", "needInitialConsent false consentStatus: " + googleStatus + " isEeaOrUnknownUser:" + isEeaOrUnknown());
            return false;
        }
    }

    @Override
    public boolean isAffectedByGDPR() {
        IConsentManager.ConsentStatus status = getStatus();

        // An opted-out user counts as affected. So does a user who still needs initial consent.
        // OPT_IN, or UNKNOWN outside the EEA, gives false.
        if(status == ConsentStatus.OPT_OUT) {
            Log.e("demo_tmplt_2z", "isAffectedByGDPR true due to OPT_OUT currentStatus:" + status);
            return true;
        }

        if(needInitialConsent()) {
            Log.e("demo_tmplt_2z", "isAffectedByGDPR true due to needInitialConsent currentStatus:" + status);
            return true;
        }

        Log.e("demo_tmplt_2z", "isAffectedByGDPR false currentStatus:" + status);

        return false;
    }

    @Override
    public boolean shouldBeAbleToChangeConsent() {
        IConsentManager.ConsentStatus status = getStatus();

        // Only a decided status (OPT_IN or OPT_OUT) allows changing; UNKNOWN or an unmapped null
        // gives false.
        if(status == ConsentStatus.OPT_IN || status == ConsentStatus.OPT_OUT) {
            Log.e("demo_tmplt_2z", "shouldBeAbleToChangeConsent true currentConsentStatus:" + status);
            return true;
        }

        Log.e("demo_tmplt_2z", "shouldBeAbleToChangeConsent false currentConsentStatus:" + status);

        return false;
    }

    private ConsentInformation getGoogleManager(){
        // Looked up on every call from the SDK singleton using the stored application context.
        return ConsentInformation.getInstance(context);
    }

    @Override
    public void callConsentForm(IConsentFormListener formListener, Activity activity) {
        URL privacyUrl = null;
        // A null or malformed privacyPolicyUrl throws here; the error is printed and the builder
        // then receives a null URL.
        try {
            privacyUrl = new URL(privacyPolicyUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The form is stored in the field before load is called, so
        // ConsentFormCallback.onConsentFormLoaded can fetch it through getConsentForm. Each call
        // replaces any earlier form.
        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormCallback(this, formListener))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    public ConsentForm getConsentForm(){
        return consentForm;
    }

    public Context getContext() {
        return context;
    }

    public String[] getPublisherIds() {
        return publisherIds;
    }

    public void setUpdateInProgress(boolean updateInProgress) {
        this.updateInProgress = updateInProgress;
    }

    public boolean isConsentStatusUpdateCurrentlyAvailable() {
        return !updateInProgress;
    }
}
