package app.jalbeno;

import app.dialog.DownloadBackend;
import app.ui.ProductKind;

import com.brirelin.common.Constants;

/**
 * Interface fields are implicitly public static final, so these values are fixed for the whole
 * app.
 */
public interface AppConstants {
	/** Interstitial management type */
	Constants.InterstitialManagerType interstitialType = Constants.InterstitialManagerType.AUTO_CACHE;

	/** Default download backend */
	DownloadBackend netroidType = DownloadBackend.NETROID;

	/** Coins For Apps list type */
	ProductKind coinsForAppsList = ProductKind.COINS_FOR_APPS_LIST;

	/** Apps For Coins list type */
	Constants.AppsForCoinsListType appsForCoinsType = Constants.AppsForCoinsListType.ADVAR;
	/**
	 * Both are always null, so code that reads them must handle null.
	 */
	String pendingTextF = null;
	String pendingTextG = null;

	/** Ingame promo dialog type */
	Constants.IngamePromoDlgType ingamePromoType = Constants.IngamePromoDlgType.NONE;

	/**
	 * Scene phases are LOADING, then RESTARTING, then PLAYING.
	 */
	static enum SceneState {
        SCENE_STATE_LOADING,
        SCENE_STATE_PLAYING,
        SCENE_STATE_RESTARTING
    };
}
