/*
 * Tracks install rewards for promoted ads. Each ad ID waits in RewardData until the helper's known
 * ad keys contain it, then moves to rewarded. The change is saved to shared preferences as JSON
 * and announced to the listener and the statistic loggers. Callers add entries with
 * addWaitingReward and later call applyWaitingRewards to settle them. When saving a new waiting
 * entry fails, the entry is reverted.
 */
package ads.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.coins.RewardMarker;
import app.coins.RewardsCallback;
import com.google.gson.Gson;
import com.brirelin.coins.RewardData;
import com.brirelin.common.advar.mobile.IAdManagerHelper;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IStatPromoLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardManager implements RewardMarker {
    /**
     * Gets the settled rewards; when null, only statistics are sent.
     */
    public RewardsCallback listener;
    public SharedPreferences prefs;
    public Gson gson;
    /**
     * Read from preferences in the constructor and written back whole by saveRewardData.
     */
    public RewardData rewardData;
    public IAdManagerHelper adManagerHelper;
    public IAdStatisticHelper statisticHelper;
    public IStatPromoLogger promoLogger;

    /**
     * Starts from an empty RewardData and replaces it with the stored JSON if there is any; a
     * parse failure keeps the empty data and is only logged.
     */
    public RewardManager(Context context, RewardsCallback listener, IAdManagerHelper adManagerHelper, IAdStatisticHelper adStatisticHelper, IStatPromoLogger promoLogger) {
        this.listener = listener;
        this.adManagerHelper = adManagerHelper;
        this.statisticHelper = adStatisticHelper;
        this.promoLogger = promoLogger;
        gson = new Gson();
        // Stays false only when reading or parsing the stored JSON threw.
        boolean loaded = false;
        prefs = context.getSharedPreferences("advar_reward_prefs", Context.MODE_PRIVATE);
        rewardData = new RewardData();
        try {
            String json = prefs.getString("reward_data_key", null);
            if (json != null) {
                rewardData = gson.fromJson(json, RewardData.class);
            }
            loaded = true;
        } catch (Exception e) {
            Log.e("", "RewardManager cannot save e:" + e);
        }
        if (!loaded) {
            Log.e("demo_advar_old", "RewardManager !load()");
        }
    }

    /**
     * True when adId is not a key of the rewarded map; a waiting entry for it does not count.
     */
    public boolean isNotYetRewarded(String adId) {
        return !rewardData.getRewarded().containsKey(adId);
    }

    /**
     * Serialises the whole RewardData and writes it with a synchronous commit; returns false only
     * when serialising or writing throws.
     */
    public boolean saveRewardData() {
        try {
            String rawJson = gson.toJson(rewardData);
            prefs.edit().putString("reward_data_key", rawJson).commit();
            return true;
        } catch (Exception e) {
            Log.e("demo_advar_old", "RewardManager cannot save e:" + e);
            return false;
        }
    }

    /**
     * Returns false when the ad was already rewarded or the save failed. In the second case the
     * wait is reverted so memory matches what was stored.
     */
    public boolean addWaitingReward(String adId, int rewardValue, String rewardName, String rewardType) {
        if (!isNotYetRewarded(adId)) {
            return false;
        }
        rewardData.waitForReward(adId, rewardValue, rewardName, rewardType);
        if (saveRewardData()) {
            if (promoLogger != null) {
                try {
                    // A failure of the promo logger is logged, and the method still returns true
                    // because the wait is already saved.
                    promoLogger.statWaitPromo(adManagerHelper.getPackageId(), adId, rewardType);
                } catch (Exception e) {
                    Log.e("demo_advar_old", "cannot statWaitPromo while waitForReward e:" + e);
                }
            }
            return true;
        } else {
            rewardData.revertWait(adId);
            return false;
        }
    }

    public void applyWaitingRewards() {
        HashMap<String, RewardData.RewardAppData> rewards = null;

        // Iterates over a copy of the waiting entries so moveToRewarded can change RewardData
        // while the loop runs.
        Set<Map.Entry<String, RewardData.RewardAppData>> entrySet = new HashSet<>(rewardData.getWaiting().entrySet());
        Set<String> ids = null;
        for (Map.Entry<String, RewardData.RewardAppData> entry : entrySet) {
            // The known ad keys are fetched once, and only if at least one entry is waiting.
            if (ids == null) {
                ids = adManagerHelper.getKnownAdKeys();
            }
            String packageName = entry.getKey();
            // An entry is settled only when its key is among the known ad keys; the others stay
            // waiting for a later call. Example: waiting {a, b} with known {b} moves only b and
            // hands {b} to the listener.
            if (ids.contains(packageName)) {
                if (rewards == null) {
                    rewards = new HashMap<>();
                }
                RewardData.RewardAppData rewardAppData = entry.getValue();
                // A missing reward name is filled by resolveAlias on the entry's key.
                if (rewardAppData.rewardName == null) {
                    rewardAppData.rewardName = adManagerHelper.resolveAlias(packageName);
                }
                rewards.put(packageName, rewardAppData);
                rewardData.moveToRewarded(packageName);
            }
        }
        // The listener and loggers run only when at least one reward moved and the save succeeded.
        // If the save fails, the moved entries stay moved in memory and no one is notified.
        if (rewards != null && !rewards.isEmpty() && saveRewardData()) {
            if (listener != null) {
                listener.onRewardsLoaded(rewards);
            }
            if (statisticHelper != null) {
                Set<Map.Entry<String, RewardData.RewardAppData>> entries = rewards.entrySet();
                for (Map.Entry<String, RewardData.RewardAppData> entry : entries) {
                    RewardData.RewardAppData rewardAppData = entry.getValue();
                    try {
                        String packageName = entry.getKey();
                        // Each reward sends two events: one with Where/Id parameter pairs and one
                        // with the type and key as plain values. An exception for one reward does
                        // not stop the rest.
                        statisticHelper.statisticEvent("Promo Installed AdVar", new String[]{"Where", "Id"}, new String[]{rewardAppData.rewardType, packageName});
                        statisticHelper.statisticEvent("Promo Installed AdVar W", rewardAppData.rewardType, packageName);
                    } catch (Exception e) {
                        Log.e("demo_advar_old", "cannot statisticEvent while applyReward e:" + e);
                    }
                }
            }
            if (promoLogger != null) {
                Set<Map.Entry<String, RewardData.RewardAppData>> entries = rewards.entrySet();
                for (Map.Entry<String, RewardData.RewardAppData> entry : entries) {
                    RewardData.RewardAppData rewardAppData = entry.getValue();
                    try {
                        // One promo stat per settled reward, keyed by this app's package ID, the
                        // reward key and the reward type.
                        promoLogger.statPromo(adManagerHelper.getPackageId(), entry.getKey(), rewardAppData.rewardType);
                    } catch (Exception e) {
                        Log.e("demo_advar_old", "cannot statPromo while applyReward e:" + e);
                    }
                }
            }
        }
    }
}
