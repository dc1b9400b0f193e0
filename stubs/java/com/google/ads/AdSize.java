/*
 * Stand-in for the ad SDK's banner sizes: an ad service is not rebuilt here.
 */
package com.google.ads;

public class AdSize {

	/**
	 * Carries no size, while the SDK's BANNER is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
