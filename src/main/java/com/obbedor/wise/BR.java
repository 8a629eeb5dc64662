/*
 * Defines the binding id _all as 0, which BrIdMap names "_all".
 */
package com.obbedor.wise;

public class BR {
  public static final int _all = 0;
}
