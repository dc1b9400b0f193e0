/*
 * Stand-in for the ad SDK's ad request: an ad service is not rebuilt here, so the request asks for
 * nothing.
 */
package com.google.ads;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Drops the device, while the SDK records it for test ads.
	 */
	public void addTestDevice(String device) {
	}
}
