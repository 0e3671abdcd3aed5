// Stand-in for Google Mobile Ads' AdSize: only the banner size that the plugin asks for.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
