// Stand-in for Google Mobile Ads' RewardItem: the plugin reads none of its members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
