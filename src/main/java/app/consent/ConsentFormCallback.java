/*
 * Bridges form events from the Google consent SDK to the app's own IConsentFormListener, logging
 * each event and passing it on only when a listener was supplied. When loading finishes, it shows
 * the form at once. It gets that form from the ConsentManager that built it, so the manager must
 * already hold the form in its field. On close, the SDK status is translated through
 * ConsentManager.toManagerStatus before it is passed on.
 */
package app.consent;

import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.brirelin.common.consent.IConsentFormListener;

public class ConsentFormCallback extends ConsentFormListener{
    public final ConsentManager manager;
    public final IConsentFormListener formListener;

    public ConsentFormCallback(ConsentManager manager, IConsentFormListener formListener){
        super();
        this.manager = manager;
        this.formListener = formListener;
    }

    @Override
    public void onConsentFormLoaded() {
        Log.e("demo_tmplt_2z", "ConsentForm onConsentFormLoaded");
        if(formListener != null) {
            formListener.onConsentFormLoaded();
        }

        // Show failures are logged and swallowed, so the app listener has already heard
        // onConsentFormLoaded even when showing fails, for example when getConsentForm returns
        // null and show throws NullPointerException.
        try {
            ConsentForm form = manager.getConsentForm();
            form.show();
        }catch (Exception e){
            Log.e("demo_tmplt_2z", "err in callConsentForm form.show() e:" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onConsentFormOpened() {
        Log.e("demo_tmplt_2z", "ConsentForm onConsentFormOpened");
        if(formListener != null) {
            formListener.onConsentFormOpened();
        }
    }

    @Override
    public void onConsentFormClosed(com.google.ads.consent.ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        Log.e("demo_tmplt_2z", "ConsentForm onConsentFormClosed consentStatus: " + consentStatus + " userPrefersAdFree: " + userPrefersAdFree);
        if(formListener != null) {
            // A null SDK status, or one whose ordinal is not 0 to 2, reaches the listener as null.
            formListener.onConsentFormClosed(ConsentManager.toManagerStatus(consentStatus), userPrefersAdFree);
        }
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        Log.e("demo_tmplt_2z", "ConsentForm onConsentFormError errorDescription: " + errorDescription);
        if(formListener != null) {
            formListener.onConsentFormError(errorDescription);
        }
    }
}
