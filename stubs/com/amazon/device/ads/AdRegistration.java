// Stand-in for the Amazon Mobile Ads SDK's AdRegistration: the app key is accepted and unused.
package com.amazon.device.ads;

public class AdRegistration {

    public static void setAppKey(String appKey) {
    }
}
