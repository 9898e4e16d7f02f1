/*
 * Abstract base for ad managers that joins the network-observer, stat/promo-logger and ad-manager
 * contracts, and keeps one static fake ad data string shared by the whole process.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.log.LogManager;
import com.brirelin.common.network.INetworkStatusObserver;

/**
 * Базовый менеджер рекламы. Позволяет задать поддельные данные для рекламы.
 *
 */
public abstract class AAdManager implements INetworkStatusObserver,IStatPromoLogger,IAdManager {
	
	public static String ___FAKE_AD_DATA;

	/**
	 * Stores the value in every case. A non-null value also writes three error lines through
	 * LogManager, while null clears the data without logging.
	 */
	public static void ___SET_FAKE_AD_DATA(String newfakedata) {
		___FAKE_AD_DATA = newfakedata;
		if(___FAKE_AD_DATA != null) {
			LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			LogManager.getInst().logE("!!!!!!!!!!!set FAKE AD DATA!!!!!!!!!!!!!!!");
			LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
	}
}
