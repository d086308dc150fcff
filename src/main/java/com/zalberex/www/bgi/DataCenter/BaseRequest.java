package com.zalberex.www.bgi.DataCenter;

/**
 * 这个类只是一个标记，当接口内的参数为一个类时，用来接收该类实体。
 */
public interface BaseRequest {
}
