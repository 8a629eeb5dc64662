/*
 * Holds one permission-name string constant inside the nested permission class.
 */
package com.obbedor.wise;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.obbedor.wise.seller.manystores.permission.MIPUSH_RECEIVE";
  }
}
