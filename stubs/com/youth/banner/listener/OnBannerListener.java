package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.x's OnBannerListener: told the 0-based position of a tapped page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
