package com.prinera.yovoplugin.datas;

/**
 * Common type of the ad data that a banner holds.
 */
public class BaseData {
}
