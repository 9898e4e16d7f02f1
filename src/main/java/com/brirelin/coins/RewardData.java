/*
 * Tracks pending and granted rewards keyed by package id. waitForReward records a pending entry,
 * then either moveToRewarded transfers it or revertWait drops it.
 */
package com.brirelin.coins;

import java.util.HashMap;
import java.util.Map;

public class RewardData {
    public Map<String, RewardAppData> rewarded = new HashMap<String, RewardAppData>();
    public Map<String, RewardAppData> waiting = new HashMap<String, RewardAppData>();

    public Map<String, RewardAppData> getRewarded() {
        return rewarded;
    }

    public Map<String, RewardAppData> getWaiting() {
        return waiting;
    }

    /**
     * Does nothing when no pending entry exists, so a repeated call cannot grant twice. An
     * existing rewarded entry for the same id is overwritten.
     */
    public void moveToRewarded(String packageId) {
        RewardAppData rewardAppData = waiting.remove(packageId);
        if (rewardAppData != null) {
            rewarded.put(packageId, rewardAppData);
        }
    }

    public void revertWait(String packageId) {
        waiting.remove(packageId);
    }

    /**
     * A second call for the same id replaces the pending entry.
     */
    public void waitForReward(String packageId, int reward, String rewardName, String rewardType) {
        RewardAppData rewardAppData = new RewardAppData(reward, rewardName, rewardType);
        waiting.put(packageId, rewardAppData);
    }

    public static class RewardAppData {
        public int amount;
        public String rewardName;
        public String rewardType;

        public RewardAppData(int amount, String rewardName, String rewardType) {
            this.amount = amount;
            this.rewardName = rewardName;
            this.rewardType = rewardType;
        }
    }
}
