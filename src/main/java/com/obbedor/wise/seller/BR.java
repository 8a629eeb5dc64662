/*
 * Defines binding id _all as 0 for this package's BrIdMap.
 */
package com.obbedor.wise.seller;

public class BR {
  public static final int _all = 0;
}
