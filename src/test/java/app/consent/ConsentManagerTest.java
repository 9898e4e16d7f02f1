/*
 * Checks that ConsentManager maps its statuses onto the consent library's: OPT_OUT to
 * NON_PERSONALIZED, OPT_IN to PERSONALIZED and UNKNOWN to UNKNOWN. It also checks that
 * needInitialConsent and isAffectedByGDPR follow the stored status and the library's in-EEA flag.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirelin.common.consent.IConsentManager.ConsentStatus;
import com.google.ads.consent.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConsentManager manager = new ConsentManager(context);
    /**
     * The library's instance for the same context, read to confirm that setStatus reaches the
     * library.
     */
    private final ConsentInformation google = ConsentInformation.getInstance(context);

    @Test
    public void statusMapsToGoogleConsentAndBack() {
        assertEquals(ConsentStatus.UNKNOWN, ConsentManager.toManagerStatus(com.google.ads.consent.ConsentStatus.UNKNOWN));

        manager.setStatus(ConsentStatus.OPT_OUT);
        assertEquals(com.google.ads.consent.ConsentStatus.NON_PERSONALIZED, google.getConsentStatus());
        assertEquals(ConsentStatus.OPT_OUT, manager.getStatus());

        manager.setStatus(ConsentStatus.OPT_IN);
        assertEquals(com.google.ads.consent.ConsentStatus.PERSONALIZED, google.getConsentStatus());
        assertEquals(ConsentStatus.OPT_IN, manager.getStatus());
    }

    @Test
    public void affectedByGdprUntilTheUserAgreesOrOutsideTheEea() {
        assertTrue(manager.needInitialConsent()); // EEA user who has not chosen yet
        assertTrue(manager.isAffectedByGDPR());

        // Choosing opt-out ends the need for initial consent, but the user stays affected; only
        // opt-in clears that.
        manager.setStatus(ConsentStatus.OPT_OUT);
        assertFalse(manager.needInitialConsent());
        assertTrue(manager.isAffectedByGDPR());

        manager.setStatus(ConsentStatus.OPT_IN);
        assertFalse(manager.isAffectedByGDPR());

        manager.setStatus(ConsentStatus.UNKNOWN);
        // The status is reset first, then the location is moved outside the EEA, where neither
        // check applies.
        google.setLocationInEeaForTests(false);
        assertFalse(manager.needInitialConsent());
        assertFalse(manager.isAffectedByGDPR());
    }
}
