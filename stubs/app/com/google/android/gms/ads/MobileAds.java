// Stand-in for the Google Mobile Ads SDK's MobileAds (com.google.android.gms.ads), which no registry
// here serves. Ad services are not rebuilt: initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The old API: the app ID is taken and ignored, as nothing is ever loaded. */
    public static void initialize(Context context, String applicationCode) {
    }
}
