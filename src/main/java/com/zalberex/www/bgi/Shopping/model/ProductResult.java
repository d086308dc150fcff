package com.zalberex.www.bgi.Shopping.model;

import java.util.ArrayList;

/**
 * The result of r=goods.get_list: one page of products.
 */
public class ProductResult {

    private ArrayList<ProductDetail> list;

    public ArrayList<ProductDetail> getList() {
        return list;
    }

    public void setList(ArrayList<ProductDetail> list) {
        this.list = list;
    }
}
