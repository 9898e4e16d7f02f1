/*
 * Turns one JSON block object into an AdBlock. Each entry of its parts array becomes an AdPart, or
 * a subclass chosen by the block type and the part's ad type. deserialize reads the block fields,
 * rejects unknown block types and hands each part object to loadAdPart, which drops parts with an
 * unknown ad type. Self-promo parts get localized string maps through getStringMap, rewarded-video
 * parts get a reward, and all other parts become plain AdPart instances.
 */
package com.brirelin.common.ads.storage.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.brirelin.common.Constants.AD_BLOCK_TYPE;
import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.IMarkerDoNotProguarded;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBlockDeserializer implements JsonDeserializer<AdBlock>, IMarkerDoNotProguarded {

    /**
     * Returns null when the key is absent, because getAsJsonObject yields null in that case. Each
     * value is read with getAsString, so a value Gson cannot read as a string throws and aborts
     * the whole block.
     */
    private Map<String, String> getStringMap(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> element : jsonObject.entrySet()) {
            result.put(element.getKey(), element.getValue().getAsString());
        }
        return result;
    }

    private AdPart loadAdPart(AD_BLOCK_TYPE blockType, JsonObject jsonObject) {
        // A missing or unrecognized adType drops the part, and deserialize skips null parts
        // instead of failing.
        AD_TYPE adType = AD_TYPE.getValueById(jsonObject.get("adType") != null ? jsonObject.get("adType").getAsString() : null);
        if (adType == null) {
            return null;
        }

        String subTypeId = jsonObject.get("subType") != null ? jsonObject.get("subType").getAsString() : null;
        // Absent numeric fields default to 0 and absent strings to null.
        int weight = jsonObject.get("weight") != null ? jsonObject.get("weight").getAsInt() : 0;
        String id = jsonObject.get("id") != null ? jsonObject.get("id").getAsString() : null;

        int minSdk = jsonObject.get("minSdk") != null ? jsonObject.get("minSdk").getAsInt() : 0;
        int maxSdk = jsonObject.get("maxSdk") != null ? jsonObject.get("maxSdk").getAsInt() : 0;
        String param1 = jsonObject.get("param1") != null ? jsonObject.get("param1").getAsString() : null;
        String param2 = jsonObject.get("param2") != null ? jsonObject.get("param2").getAsString() : null;

        // The location filter is optional. It is built only when locs is a non-empty array and
        // locType is present, and both are lowercased, so {"locs":["EN","De"],"locType":"IN"}
        // becomes locs [en, de] with type in. Any exception while reading it is swallowed; loc
        // stays null and the part is still kept.
        AdPartLoc adPartLoc = null;
        try {
            JsonObject locObject = jsonObject.getAsJsonObject("loc");

            if (locObject != null) {
                JsonArray locsArray = locObject.getAsJsonArray("locs");
                String locType = locObject.get("locType") != null ? locObject.get("locType").getAsString().toLowerCase() : null;

                if (locsArray != null && locsArray.size() > 0 && locType != null) {
                    List<String> locs = new ArrayList<>();
                    for (JsonElement jsonElement : locsArray) {
                        locs.add(jsonElement.getAsString().toLowerCase());
                    }

                    adPartLoc = new AdPartLoc(locs, locType);
                }
            }
        } catch (Exception e) {
        }

        if (adType == AD_TYPE.SELF_GAME) {
            String packageId = jsonObject.get("packageId") != null ? jsonObject.get("packageId").getAsString() : null;
            // storeId falls back to packageId when absent.
            String storeId = jsonObject.get("storeId") != null ? jsonObject.get("storeId").getAsString() : packageId;
            String defaultLoc = jsonObject.get("defLocale") != null ? jsonObject.get("defLocale").getAsString() : null;
            int reward = jsonObject.get("reward") != null ? jsonObject.get("reward").getAsInt() : 0;

            switch (blockType) {
                case INTERSTITIAL:
                    // a "dialog" subtype shows the interstitial as a dialog
                    if ("dialog".equals(subTypeId)) {
                        // This part takes none of the package, store, reward, locale or image
                        // fields read above.
                        return new AdSelfPromoInterstitialToDialogPart(adType, subTypeId, id, weight, adPartLoc, minSdk, maxSdk, param1, param2);
                    }

                    // The portrait and landscape maps come from the port and land objects; either
                    // one is null when its key is missing.
                    Map<String, String> interstitialMap = getStringMap(jsonObject.getAsJsonObject("port"));
                    Map<String, String> interstitialLandMap = getStringMap(jsonObject.getAsJsonObject("land"));

                    return new AdSelfPromoInterstitialPart(adType, subTypeId, id, weight, packageId, storeId, reward, defaultLoc, interstitialMap, interstitialLandMap, adPartLoc, minSdk, maxSdk, param1, param2);
                case DIALOG:
                    Map<String, String> dialogIcon = getStringMap(jsonObject.getAsJsonObject("icon"));
                    Map<String, String> dialogTitle = getStringMap(jsonObject.getAsJsonObject("title"));
                    // The NR variants of title and body are kept as separate maps alongside the
                    // plain ones.
                    Map<String, String> dialogTitleNr = getStringMap(jsonObject.getAsJsonObject("titleNR"));
                    Map<String, String> dialogBody = getStringMap(jsonObject.getAsJsonObject("body"));
                    Map<String, String> dialogBodyNr = getStringMap(jsonObject.getAsJsonObject("bodyNR"));
                    Map<String, String> dialogName = getStringMap(jsonObject.getAsJsonObject("name"));

                    return new AdSelfPromoDialogPart(adType, subTypeId, id, weight, packageId, storeId, reward, defaultLoc, dialogIcon, dialogTitle, dialogBody, dialogTitleNr, dialogBodyNr, dialogName, adPartLoc, minSdk, maxSdk, param1, param2);
                case LIST:
                    Map<String, String> listIcon = getStringMap(jsonObject.getAsJsonObject("icon"));
                    Map<String, String> listTitle = getStringMap(jsonObject.getAsJsonObject("title"));
                    Map<String, String> listBody = getStringMap(jsonObject.getAsJsonObject("body"));

                    return new AdSelfPromoListPart(adType, subTypeId, id, weight, packageId, storeId, reward, defaultLoc, listIcon, listTitle, listBody, adPartLoc, minSdk, maxSdk, param1, param2);
                case BANNER:
                    Map<String, String> port = getStringMap(jsonObject.getAsJsonObject("port"));
                    Map<String, String> portPc = getStringMap(jsonObject.getAsJsonObject("portPc"));
                    Map<String, String> land = getStringMap(jsonObject.getAsJsonObject("land"));

                    return new AdSelfPromoBannerPart(adType, subTypeId, id, weight, packageId, storeId, reward, defaultLoc, port, portPc, land, adPartLoc, minSdk, maxSdk, param1, param2);
                // A SELF_GAME part in any other block type, rewarded video included, yields null
                // and is dropped.
                default:
                    return null;
            }
        } else if (blockType == AD_BLOCK_TYPE.REWARDED_VIDEO) {
            // Parts of other ad types in a rewarded video block carry a reward amount, which is 0
            // when absent.
            int reward = jsonObject.get("reward") != null ? jsonObject.get("reward").getAsInt() : 0;
            return new AdRewardedVideoPart(adType, subTypeId, id, weight, adPartLoc, minSdk, maxSdk, reward, param1, param2);
        }
        // Every remaining combination becomes a plain AdPart with no extra fields.
        return new AdPart(adType, subTypeId, id, weight, adPartLoc, minSdk, maxSdk, param1, param2);
    }

    @Override
    public AdBlock deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // A missing probability defaults to 0. The stored type is blockType.getId(), not the raw
        // string.
        int probability = jsonObject.get("probability") != null ? jsonObject.get("probability").getAsInt() : 0;
        String type = jsonObject.get("type") != null ? jsonObject.get("type").getAsString() : null;
        JsonArray partsArray = jsonObject.get("parts") != null ? jsonObject.get("parts").getAsJsonArray() : null;
        String alias = jsonObject.get("alias") != null ? jsonObject.get("alias").getAsString() : null;

        AD_BLOCK_TYPE blockType = AD_BLOCK_TYPE.getValueById(type);
        // An unknown or missing type makes the whole block deserialize to null.
        if (blockType == null) {
            return null;
        }

        List<AdPart> adParts = null;
        // Without a parts array, adParts stays null, and together with an alias that makes
        // needResolveAlias true. Any array, even an empty one, gives a list.
        if (partsArray != null) {
            adParts = new ArrayList<>();
            for (int i = 0; i < partsArray.size(); i++) {
                // Each element must be a JSON object; anything else throws from getAsJsonObject.
                JsonObject adPartJson = partsArray.get(i).getAsJsonObject();
                AdPart adPart = loadAdPart(blockType, adPartJson);
                if (adPart != null) {
                    adParts.add(adPart);
                }
            }
        }

        return new AdBlock(probability, blockType.getId(), adParts, alias);
    }
}
