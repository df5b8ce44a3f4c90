package com.solbetor.finder.util;

/**
 * Assists with expanding UPC-E codes and calculating UPC check digits.
 */
public final class CheckDigitUtils {

  /**
   * Expands the UPC-E digits specified in the given String, which must contain only numbers, into a
   * 12-digit UPC-A number.
   * 
   * @param upcE
   *          a String comprised of 6, 7 or 8 numerical ordinal values (0 through 9).
   * @return a String containing the corresponding UPC-A value based on the provided UPC-E value,
   *         or "Wrong number of digits" for any other length.
   * 
   */
  public static String expandUpcE(String upcE) {
    final int[] digits = toDigitArray(upcE);
    return expandDigits(digits);
  }
  
  /**
   * Example: "03600029145" gives (0+6+0+2+1+5)*3 + (3+0+0+9+4) = 58, so the check digit is 2. An
   * empty string gives 0.
   */
  public static int computeCheckDigit(final String digits) {
 // Compute check sum included in code
    final int[] validatedDigits = toDigitArray(digits);
    final int checkDigit = calculateCheckDigit(validatedDigits);
    return checkDigit;
  }
  /*
   * Purpose: calculates the value of the final check digit in a UPC number. Digits at odd
   * positions (first, third, ...) are multiplied by three, the others are added as they are. The
   * check digit is what brings the sum up to the next multiple of ten.
   */
  private static int calculateCheckDigit(final int[] digits) {
    int sum = 0;

    // Add odd positions
    boolean odd = true;
    for (final int digit : digits) {
      if (odd) {
        sum += digit * 3;
      } else {
        sum += digit;
      }
      odd = !odd;
    }

    // The outer % 10 makes a sum that is already a multiple of ten give 0 rather than 10.
    return (10 - (sum % 10)) % 10;
  }
  
  private static int[] toDigitArray(final String value) {
    // Throws IllegalArgumentException on the first non-digit character.
    final int[] digits = new int[value.length()];
    
    for (int i=0; i<digits.length; i++) {
      final int digit = (int)value.charAt(i);
      
      if(Character.isDigit((char)digit)){
        digits[i] = digit - 48;
      }else{
        throw new IllegalArgumentException("'" + ((char) digit) + "' is not a digit");
      }
    }
    
    return digits;
  }
  
  private static String expandDigits(final int[] digits){
    
    // an 8-digit code starts with the number system, which is skipped
    final int offset;
    // Six digits are used as they are. In a seven-digit code the trailing check digit is ignored.
    // In an eight-digit code the leading digit is skipped and the trailing one is ignored.
    if (digits.length == 6 || digits.length == 7) {
      offset = 0;
    } else if (digits.length == 8) {
      offset = 1;
    } else {
      return "Wrong number of digits";
    }

    int loc = offset;
    final int n1 = digits[loc++];
    final int n2 = digits[loc++];
    final int n3 = digits[loc++];
    final int n4 = digits[loc++];
    final int n5 = digits[loc++];
    final int n6 = digits[loc++];

    String digits11 = null;
    String digits9 = null;

    // The last data digit decides where the zeros go. Example: "123453" becomes "01230000045",
    // which gets check digit 1, giving "012300000451".
    switch (n6) {
      case 0:
      case 1:
      case 2:
        digits11 = "" + n1 + n2 + n6 + "00";
        digits9 = "00" + n3 + n4 + n5;
        break;

      case 3:
        digits11 = "" + n1 + n2 + n3 + "00";
        digits9 = "000" + n4 + n5;
        break;

      case 4:
        digits11 = "" + n1 + n2 + n3 + n4 + "0";
        digits9 = "0000" + n5;
        break;

      default:
        digits11 = "" + n1 + n2 + n3 + n4 + n5;
        digits9 = "0000" + n6;
        break;
    }
    // The number system is always written as zero.
    String digits12 = "0" + digits11 + digits9;
    int cDigit = computeCheckDigit(digits12);
    return digits12 + cDigit;      
  }
  
}
