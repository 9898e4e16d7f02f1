/*
 * Holds the ad configuration for one app: server lists, per-ad-type keys, per-placement ad blocks,
 * and switches for preloading, banners, promo dialogs and interstitials. The full constructor
 * turns enum-keyed maps and enum settings into their string ids, so lookups run on getId()
 * strings, and getAdBlock and getAppKey convert enums the same way. resolveAliases lets a block
 * borrow another block's parts and does nothing while blocks is null. setLostValues fills the two
 * coefficients from another instance when they were left negative.
 */
package com.brirelin.common.ads.storage.v2;

import android.util.Log;

import com.brirelin.common.Constants;
import com.brirelin.common.storage.ServerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdVarData {
    public String appId;
    public int version;
    public List<ServerInfo> adVarServers;
    public List<ServerInfo> adVarStatServers;
    public Map<String, AdAppKey> keys; //ключ = id AdType
    public Map<String, AdBlock> blocks; // в ключ записываем Id AD_WHERE
    public boolean prvtIntstInGp;
    public boolean preloadIntst;
    public boolean loadAnthrAdIfFail;
    public int pausePreloadMin;
    public int pausePreloadMax;
    public String blankBannerType;
    public String blankBannerUrl;
    public String appsForCoinsListType;
    public String ingamePromoDlgType;
    public int ingamePromoDlgFrequency;
    public boolean usePcBanners;
    public String interstitialMgrType;
    public float monetaryCoeffIfWasMonetary = -1; // отрицательное значение - не задано, см. setLostValues
    /**
     * Uses the same -1 default as above; setLostValues treats any negative value as unset and zero
     * as a real value.
     */
    public float nonmonetaryCoeffIfWasMonetary = -1;
    public int showInterstFromLevelNum;

    /**
     * Leaves every field at its default, so both coefficients stay at -1 until they are assigned,
     * and setLostValues will then replace them.
     */
    public AdVarData() {
    }

    /**
     * Rekeys by each placement's getId(); null input gives null rather than an empty map. If two
     * placements report the same id, the entry iterated last overwrites the earlier one.
     */
    private Map<String, AdBlock> makeBlocks(Map<Constants.AD_WHERE, AdBlock> blocksByWhere) {
        if (blocksByWhere == null) return null;
        Map<String, AdBlock> newMap = new HashMap<>();
        for (Map.Entry<Constants.AD_WHERE, AdBlock> pair : blocksByWhere.entrySet()) {
            newMap.put(pair.getKey().getId(), pair.getValue());
        }
        return newMap;
    }

    /**
     * Same conversion as makeBlocks for ad types, so keys ends up indexed by the type's id string
     * that getAppKey later looks up.
     */
    private Map<String, AdAppKey> makeKeys(Map<Constants.AD_TYPE, AdAppKey> keysByType) {
        if (keysByType == null) return null;
        Map<String, AdAppKey> newMap = new HashMap<>();
        for (Map.Entry<Constants.AD_TYPE, AdAppKey> pair : keysByType.entrySet()) {
            newMap.put(pair.getKey().getId(), pair.getValue());
        }
        return newMap;
    }

    public AdBlock getAdBlock(String id) {
        // Null both when no blocks map exists and when the id has no block.
        return blocks == null ? null : blocks.get(id);
    }

    public AdBlock getAdBlock(Constants.AD_WHERE where) {
        // Converts the placement to its string id so it reaches the same entry the constructor
        // stored under that placement.
        if (where == null) return null;
        return getAdBlock(where.getId());
    }

    public List<ServerInfo> getAdVarServers() {
        return adVarServers;
    }

    public List<ServerInfo> getAdVarStatServers() {
        return adVarStatServers;
    }

    public String getAppId() {
        return appId;
    }

    public AdAppKey getAppKey(Constants.AD_TYPE type) {
        // type must be non-null because its id is read before the map lookup; a null keys map
        // gives null.
        return keys == null ? null : keys.get(type.getId());
    }

    public String getAppsForCoinsListType() {
        return appsForCoinsListType;
    }

    public String getBlankBannerType() {
        return blankBannerType;
    }

    public String getBlankBannerUrl() {
        return blankBannerUrl;
    }

    public Map<String, AdBlock> getBlocks() {
        return blocks;
    }

    public int getIngamePromoDlgFrequency() {
        return ingamePromoDlgFrequency;
    }

    public String getIngamePromoDlgType() {
        return ingamePromoDlgType;
    }

    public String getInterstitialMgrType() {
        return interstitialMgrType;
    }

    public float getMonetaryCoeffIfWasMonetary() {
        return monetaryCoeffIfWasMonetary;
    }

    public float getNonmonetaryCoeffIfWasMonetary() {
        return nonmonetaryCoeffIfWasMonetary;
    }

    public int getPausePreloadMax() {
        return pausePreloadMax;
    }

    public int getPausePreloadMin() {
        return pausePreloadMin;
    }

    public int getShowInterstFromLevelNum() {
        return showInterstFromLevelNum;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isLoadAnthrAdIfFail() {
        return loadAnthrAdIfFail;
    }

    public boolean isPreloadIntst() {
        return preloadIntst;
    }

    public boolean isPrvtIntstInGp() {
        return prvtIntstInGp;
    }

    /**
     * Single pass over blocks: each block for which needResolveAlias is true gets the parts of the
     * block stored under its alias id. An alias with no block behind it leaves the block
     * untouched, with no error. Blocks are visited once in map order and the pass is not repeated.
     */
    public void resolveAliases() {
        if (blocks == null) return;
        for (Map.Entry<String, AdBlock> pair : blocks.entrySet()) {
            AdBlock block = pair.getValue();
            if (block.needResolveAlias()) {
                AdBlock aliasBlock = getAdBlock(block.getAlias());
                if (aliasBlock != null) block.setParts(aliasBlock.getParts());
            }
        }
    }

    /**
     * Fills in coefficients that are still negative from initialData and logs each replacement.
     * For example, monetaryCoeffIfWasMonetary -1 with an initial value of 0.8 gives 0.8, while a
     * value of 0 is kept. If initialData is also negative, the field stays negative. A null
     * initialData is logged and leaves both fields as they are.
     */
    public void setLostValues(AdVarData initialData) {
        if (initialData == null) {
            Log.e("varrav_cmn", "AdVarData setLostValues initialData == null");
            return;
        }
        if (monetaryCoeffIfWasMonetary < 0) {
            Log.e("varrav_cmn", new StringBuilder("AdVarData setLostValues monetaryCoeffIfWasMonetary:").append(monetaryCoeffIfWasMonetary).append(" initial : ").append(initialData.getMonetaryCoeffIfWasMonetary()).toString());
            monetaryCoeffIfWasMonetary = initialData.getMonetaryCoeffIfWasMonetary();
        }
        if (nonmonetaryCoeffIfWasMonetary < 0) {
            Log.e("varrav_cmn", new StringBuilder("AdVarData setLostValues nonmonetaryCoeffIfWasMonetary:").append(nonmonetaryCoeffIfWasMonetary).append(" initial : ").append(initialData.getNonmonetaryCoeffIfWasMonetary()).toString());
            nonmonetaryCoeffIfWasMonetary = initialData.getNonmonetaryCoeffIfWasMonetary();
        }
    }

    @Override
    public String toString() {
        return "AdVarData{"
                + "appId='" + appId + '\''
                + ", version=" + version
                + ", adVarServers=" + adVarServers
                + ", adVarStatServers=" + adVarStatServers
                + ", keys=" + keys
                + ", blocks=" + blocks
                + ", prvtIntstInGp=" + prvtIntstInGp
                + ", preloadIntst=" + preloadIntst
                + ", loadAnthrAdIfFail=" + loadAnthrAdIfFail
                + ", pausePreloadMin=" + pausePreloadMin
                + ", pausePreloadMax=" + pausePreloadMax
                + ", blankBannerType=" + blankBannerType
                + ", blankBannerUrl=" + blankBannerUrl
                + ", interstitialMgrType=" + interstitialMgrType
                + ", monetaryCoeffIfWasMonetary=" + monetaryCoeffIfWasMonetary
                + ", nonmonetaryCoeffIfWasMonetary=" + nonmonetaryCoeffIfWasMonetary
                + ", showInterstFromLevelNum=" + showInterstFromLevelNum
                + '}';
    }

    public boolean usePcBanners() {
        return usePcBanners;
    }

    /**
     * appsForCoins, showIngamePromoDlg and interstitialManagerType must be non-null, since only
     * their getId() strings are stored. keys and blocks are rekeyed by makeKeys and makeBlocks,
     * while the server lists are kept as given.
     */
    public AdVarData(final String appId, final int version, final List<ServerInfo> adVarServers, final Map<Constants.AD_TYPE, AdAppKey> keys, final Map<Constants.AD_WHERE, AdBlock> blocks,
                     final boolean prvtIntstInGp,
                     final boolean preloadIntst,
                     final boolean loadAnthrAdIfFail,
                     final int pausePreloadMin,
                     final int pausePreloadMax,
                     final String blankBannerType,
                     final String blankBannerUrl,
                     final Constants.AppsForCoinsListType appsForCoins,
                     final Constants.IngamePromoDlgType showIngamePromoDlg,
                     final int ingamePromoDlgFrequency,
                     final boolean usePcBanners,
                     final List<ServerInfo> adVarStatServers,
                     final Constants.InterstitialManagerType interstitialManagerType,
                     final float monetaryCoeffIfWasMonetary,
                     final float nonmonetaryCoeffIfWasMonetary,
                     final int showInterstFromLevelNum) {
        this.appId = appId;
        this.version = version;
        this.adVarServers = adVarServers;
        this.keys = makeKeys(keys);
        this.blocks = makeBlocks(blocks);
        this.prvtIntstInGp = prvtIntstInGp;
        this.preloadIntst = preloadIntst;
        this.loadAnthrAdIfFail = loadAnthrAdIfFail;
        this.pausePreloadMin = pausePreloadMin;
        this.pausePreloadMax = pausePreloadMax;
        this.blankBannerType = blankBannerType;
        this.blankBannerUrl = blankBannerUrl;
        this.appsForCoinsListType = appsForCoins.getId();
        this.ingamePromoDlgType = showIngamePromoDlg.getId();
        this.ingamePromoDlgFrequency = ingamePromoDlgFrequency;
        this.usePcBanners = usePcBanners;
        this.adVarStatServers = adVarStatServers;
        this.interstitialMgrType = interstitialManagerType.getId();
        this.monetaryCoeffIfWasMonetary = monetaryCoeffIfWasMonetary;
        this.nonmonetaryCoeffIfWasMonetary = nonmonetaryCoeffIfWasMonetary;
        this.showInterstFromLevelNum = showInterstFromLevelNum;
    }

}
