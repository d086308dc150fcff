// Stand-in for the Banner 1.x library's OnBannerListener: told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
