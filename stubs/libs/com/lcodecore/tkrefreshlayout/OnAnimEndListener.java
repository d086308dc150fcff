// Stand-in for the TwinklingRefreshLayout library's OnAnimEndListener: a header calls it when its finish animation ends.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
