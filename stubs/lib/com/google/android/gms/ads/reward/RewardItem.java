// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward.RewardItem): the reward handed to onRewarded (never granted here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
