package com.torvanor.hualan.mobileclassparents.Bean;

/**
 * 购物车bean
 */
public class GouwucheDetailBean {
}
