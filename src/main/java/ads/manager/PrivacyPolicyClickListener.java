/*
 * Dialog click listener that records acceptance of one privacy policy type in the manager's
 * preferences and then sends a statistics event.
 */
package ads.manager;

import android.content.DialogInterface;

public class PrivacyPolicyClickListener implements DialogInterface.OnClickListener {

    public final AdVarManager adManager;
    public final int policyType;

    public PrivacyPolicyClickListener(AdVarManager adManager, int policyType) {
        this.adManager = adManager;
        this.policyType = policyType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Acceptance is stored as 1 under two keys: the manager's per-type key and
            // "privacy_accepted_v2_" plus the type. Any exception here is swallowed.
            AdVarManager.getPrefs(adManager).edit().putInt(AdVarManager.getPrivacyStateKeyOf(adManager, policyType), 1).apply();
            AdVarManager.getPrefs(adManager).edit().putInt("privacy_accepted_v2_" + policyType, 1).apply();
            adManager.helper.statisticEvent("Privacy", "policyType_" + policyType, "accept_v2");
        } catch (Exception ignore) {
        }
    }
}
