/*
 * Checks that a waiting reward for a promoted app is kept across restarts and credited exactly
 * once after the app shows as installed. Each start() builds a new AdVarManager over the same
 * context, and every credited reward map is appended to credited.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirelin.coins.RewardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FakeAdManagerHelper helper = new FakeAdManagerHelper();
    private final List<Map<String, RewardData.RewardAppData>> credited = new ArrayList<>();

    /** The reward manager of a freshly started app (the ad manager creates it over the stored preferences). */
    private RewardManager start() {
        return new AdVarManager(context, helper, credited::add, false, false, null, false, false, false).rewardManager;
    }

    @Test
    public void waitingRewardSurvivesRestartAndIsCreditedOnceWhenInstalled() {
        // The first add is accepted; the next start() must read it back from storage.
        assertTrue(start().addWaitingReward("com.promo.app", 50, "Promo", "coins_for_apps_list"));
        start().applyWaitingRewards();
        assertTrue(credited.isEmpty()); // not installed yet

        helper.installed.add("com.promo.app");
        RewardManager restarted = start();
        restarted.applyWaitingRewards();
        restarted.applyWaitingRewards();
        // Two applies on one instance and one more after a further restart still credit the reward
        // only once.
        start().applyWaitingRewards();

        assertEquals(1, credited.size());
        assertEquals(50, credited.get(0).get("com.promo.app").amount);
        assertFalse(start().isNotYetRewarded("com.promo.app"));
        // Once rewarded, the app is refused as a new waiting reward.
        assertFalse(start().addWaitingReward("com.promo.app", 50, "Promo", "coins_for_apps_list"));
    }
}
