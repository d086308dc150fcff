/*
 * Callback through which a product adapter reports a tapped product's URL.
 */
package com.zalberex.www.bgi.Homepage.View;

public interface ProductItemClickDelegate {
    void productItemClicked(String url);
}
