package com.brirelin.common.advar.mobile;

/**
 * Answers whether an SDK, given as integer platform and type, is supported, with a strict flag.
 */
public interface ISdkSupportChecker {
	public boolean isSupportedSdk(int platform, int type, boolean strict);
}
