/*
 * Keeps one device model identifier string as a shared constant.
 */
package com.lanvenor.dpr_ri.model;

public class AndroidDeviceModel {
    public static final String LG_G4 = "LG-H818";
}
