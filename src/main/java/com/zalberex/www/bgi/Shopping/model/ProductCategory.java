/*
 * Top-level body type for ProductCategoryRequest's response. It only wraps the ProductCateParent
 * that holds the category list.
 */
package com.zalberex.www.bgi.Shopping.model;

public class ProductCategory {
    ProductCateParent cate;

    public ProductCateParent getCate() {
        return cate;
    }

    public void setCate(ProductCateParent cate) {
        this.cate = cate;
    }
}
