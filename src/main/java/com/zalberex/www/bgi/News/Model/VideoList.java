/*
 * A model class with no fields or methods.
 */
package com.zalberex.www.bgi.News.Model;

public class VideoList {
}
