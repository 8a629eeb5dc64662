/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.obbedor.wise;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
