// Stand-in for the Amazon Mobile Ads SDK's AdTargetingOptions: carries no targeting.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
