/*
 * Returns true only when the two values differ by strictly less than delta in either direction.
 */
package com.solbetor.finder.util;

public final class DoubleComparisons {

  public static boolean isWithinRange(double lhs, double rhs, double delta) {
    return (lhs - rhs < delta) && (lhs - rhs > -delta);
  }

}
