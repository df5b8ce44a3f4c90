/*
 * Small int and double max/min helpers, plus orDefault, which treats 0 as unset: orDefault(0, 5)
 * gives 5 and orDefault(-3, 5) gives -3.
 */
package com.solbetor.finder.util;

public final class MathUtils {

  public static int max(int lhs, int rhs) {
    return (lhs >= rhs) ? lhs : rhs;
  }

  public static int min(int lhs, int rhs) {
    return (lhs <= rhs) ? lhs : rhs;
  }

  public static double max(double lhs, double rhs) {
    return (lhs < rhs) ? rhs : lhs;
  }

  public static int orDefault(final int toCheck, final int defaultValue) {
    return (toCheck != 0) ? toCheck : defaultValue;
  }
  
}
