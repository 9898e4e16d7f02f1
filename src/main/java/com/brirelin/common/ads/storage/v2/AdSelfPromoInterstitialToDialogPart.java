/*
 * Ad part that carries only the fields handled by AdPart; getWhere reinterprets its inherited id
 * as an AD_WHERE placement through getValueById.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;
import com.brirelin.common.IMarkerGsonSerializable;

public class AdSelfPromoInterstitialToDialogPart extends AdPart implements IMarkerGsonSerializable {

    public AdSelfPromoInterstitialToDialogPart(Constants.AD_TYPE adType, String subType, String id, int weight, AdPartLoc loc, int minSdk, int maxSdk, String param1, String param2) {
        super(adType, subType, id, weight, loc, minSdk, maxSdk, param1, param2);
    }

    public Constants.AD_WHERE getWhere() {
        return Constants.AD_WHERE.getValueById(id);
    }
}
