/*
 * Bundles order, page and search parameters as three public fields with no accessors.
 */
package com.torretro.vissapp.javabean;

/**
 * 委托参数
 */
public class EntrustParams {
    public OrderParam Order;
    public PageParam Page;
    public SearchParam Search;
}
