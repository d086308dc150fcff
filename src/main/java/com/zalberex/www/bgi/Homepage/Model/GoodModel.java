package com.zalberex.www.bgi.Homepage.Model;

import com.zalberex.www.bgi.Shopping.model.ProductDetail;

/**
 * A product of the home data (d=index&f=index): the shop's product fields.
 */
public class GoodModel extends ProductDetail {
}
