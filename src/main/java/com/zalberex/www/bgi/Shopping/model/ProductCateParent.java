/*
 * Middle level of the category response: it holds the list of ProductCategoryInfo entries, reached
 * as ProductCategory.getCate().getParent().
 */
package com.zalberex.www.bgi.Shopping.model;

import java.util.ArrayList;

public class ProductCateParent {
    /**
     * Stays null until it is set or filled in, so callers must check before iterating.
     */
    ArrayList<ProductCategoryInfo> parent;

    public ArrayList<ProductCategoryInfo> getParent() {
        return parent;
    }

    public void setParent(ArrayList<ProductCategoryInfo> parent) {
        this.parent = parent;
    }
}
