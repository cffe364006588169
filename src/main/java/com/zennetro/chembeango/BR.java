/*
 * Data-binding id holder; its only field, _all, is zero.
 */
package com.zennetro.chembeango;

public class BR {
  public static final int _all = 0;
}
