/*
 * Callback that receives loaded reward data in one map keyed by string.
 */
package app.coins;

import com.brirelin.coins.RewardData;

import java.util.Map;

public interface RewardsCallback {
	void onRewardsLoaded(Map<String, RewardData.RewardAppData> rewards);
}
