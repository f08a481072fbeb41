/*
 * Integer ids for the data-binding variables; DataBinderMapperImpl maps these same numbers back to
 * names.
 */
package com.lanvenor.dpr_ri;

public class BR {
  public static final int _all = 0;

  public static final int itemHomeHeaderSliderViewModel = 1;

  public static final int itemScreenBeforeSplashVM = 2;
}
