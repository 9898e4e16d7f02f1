/* Stand-in for the Vungle SDK (not served): only the members this app calls. */
package com.vungle.warren;

/** Result of Vungle.init. */
public interface InitCallback {

    void onSuccess();

    void onError(Throwable cause);

    void onAutoCacheAdAvailable(String placementId);
}
