package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;
import com.brirelin.common.IMarkerGsonSerializable;

public class AdSelfPromoInterstitialToDialogPart extends AdPart implements IMarkerGsonSerializable {

    public AdSelfPromoInterstitialToDialogPart(Constants.AD_TYPE adType, String id, String label, int sortOrder, AdPartLoc loc, int weight, int hoursToSkip, String testgroupId, String version) {
        super(adType, id, label, sortOrder, loc, weight, hoursToSkip, testgroupId, version);
    }

    public Constants.AD_WHERE getWhere() {
        return Constants.AD_WHERE.getValueById(id);
    }
}
