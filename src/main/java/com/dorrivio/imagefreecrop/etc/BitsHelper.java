/*
 * Bit tricks on the four integer widths: the index of the highest or lowest set bit, the next
 * power of two at or above a value, and a count of set bits. MSB and LSB smear the set bits down
 * or up with doubling shifts and then count the smeared bits with countBits, which adds bits in
 * pairs, nibbles and wider fields in parallel. sqareBits builds on MSB.
 */
package com.dorrivio.imagefreecrop.etc;

public final class BitsHelper {
  /**
   * Same smearing as MSB(int), cut back to 8 bits after each step; e.g. 6 (110) fills to 111,
   * three ones, so 2.
   */
  public static int MSB(byte value) {
    if (value == 0) {
      return 0;
    }
    int filled1 = (byte) (value | (value >>> 1));
    int filled2 = (byte) (filled1 | (filled1 >>> 2));
    return countBits((byte) (filled2 | (filled2 >>> 4))) - 1;
  }

  public static int MSB(short value) {
    if (value == 0) {
      return 0;
    }
    int filled1 = (short) (value | (value >>> 1));
    int filled2 = (short) (filled1 | (filled1 >>> 2));
    int filled3 = (short) (filled2 | (filled2 >>> 4));
    return countBits((short) (filled3 | (filled3 >>> 8))) - 1;
  }

  /**
   * Ors in right shifts of 1, 2, 4, 8 and 16 so every bit below the highest set bit becomes 1; the
   * count of ones minus one is that bit's index. For 20 (10100) the fill is 11111, five ones, so
   * 4. Zero returns 0, as does 1.
   */
  public static int MSB(int value) {
    if (value == 0) {
      return 0;
    }
    int filled1 = value | (value >>> 1);
    int filled2 = filled1 | (filled1 >>> 2);
    int filled3 = filled2 | (filled2 >>> 4);
    int filled4 = filled3 | (filled3 >>> 8);
    return countBits(filled4 | (filled4 >>> 16)) - 1;
  }

  public static int MSB(long value) {
    if (value == 0) {
      return 0;
    }
    long filled1 = value | (value >>> 1);
    long filled2 = filled1 | (filled1 >>> 2);
    long filled3 = filled2 | (filled2 >>> 4);
    long filled4 = filled3 | (filled3 >>> 8);
    long filled5 = filled4 | (filled4 >>> 16);
    return countBits(filled5 | (filled5 >>> 32)) - 1;
  }

  public static int LSB(byte value) {
    if (value == 0) {
      return 0;
    }
    int filled1 = (byte) (value | (value << 1));
    int filled2 = (byte) (filled1 | (filled1 << 2));
    return 8 - countBits((byte) (filled2 | (filled2 << 4)));
  }

  public static int LSB(short value) {
    if (value == 0) {
      return 0;
    }
    int filled1 = (short) (value | (value << 1));
    int filled2 = (short) (filled1 | (filled1 << 2));
    int filled3 = (short) (filled2 | (filled2 << 4));
    return 16 - countBits((short) (filled3 | (filled3 << 8)));
  }

  /**
   * Ors in left shifts so every bit from the lowest set bit upward becomes 1; the width minus that
   * count is the lowest bit's index. For 12 (1100) bits 2 to 31 are set, 30 ones, so 32 - 30 = 2.
   * Zero returns 0, as does any odd value.
   */
  public static int LSB(int value) {
    if (value == 0) {
      return 0;
    }
    int filled1 = value | (value << 1);
    int filled2 = filled1 | (filled1 << 2);
    int filled3 = filled2 | (filled2 << 4);
    int filled4 = filled3 | (filled3 << 8);
    return 32 - countBits(filled4 | (filled4 << 16));
  }

  public static int LSB(long value) {
    if (value == 0) {
      return 0;
    }
    long filled1 = value | (value << 1);
    long filled2 = filled1 | (filled1 << 2);
    long filled3 = filled2 | (filled2 << 4);
    long filled4 = filled3 | (filled3 << 8);
    long filled5 = filled4 | (filled4 << 16);
    return 64 - countBits(filled5 | (filled5 << 32));
  }

  /**
   * value - 1 is an int here, so the int overload of MSB is used; the short version does the same.
   */
  public static int sqareBits(byte value) {
    if (value == 0) {
      return 0;
    }
    return 1 << (MSB(value - 1) + 1);
  }

  public static int sqareBits(short value) {
    if (value == 0) {
      return 0;
    }
    return 1 << (MSB(value - 1) + 1);
  }

  /**
   * Smallest power of two at or above the value, found as one bit above the highest set bit of
   * value - 1: 5 gives MSB(4) = 2, so 1 << 3 = 8, and 8 gives MSB(7) = 2, also 8.
   */
  public static int sqareBits(int value) {
    if (value == 0) {
      return 0;
    }
    return 1 << (MSB(value - 1) + 1);
  }

  public static int sqareBits(long value) {
    if (value == 0) {
      return 0;
    }
    return 1 << (MSB(value - 1) + 1);
  }

  /**
   * Adds neighbouring bits into 2-bit sums, then those into 4-, 8-, 16- and 32-bit sums, with no
   * loop. For 1011 the two pairs hold 2 and 1, and the 4-bit field then holds 3.
   */
  public static int countBits(int value) {
    int sum2 = (value & 0x55555555) + ((value >>> 1) & 0x55555555);
    int sum4 = (sum2 & 0x33333333) + ((sum2 >>> 2) & 0x33333333);
    int sum8 = (sum4 & 0x0F0F0F0F) + ((sum4 >>> 4) & 0x0F0F0F0F);
    int sum16 = (sum8 & 0x00FF00FF) + ((sum8 >>> 8) & 0x00FF00FF);
    return (sum16 & 0xFFFF) + ((sum16 >>> 16) & 0xFFFF);
  }

  public static int countBits(long value) {
    long sum2 = (value & 0x5555555555555555L) + ((value >>> 1) & 0x5555555555555555L);
    long sum4 = (sum2 & 0x3333333333333333L) + ((sum2 >>> 2) & 0x3333333333333333L);
    long sum8 = (sum4 & 0x0F0F0F0F0F0F0F0FL) + ((sum4 >>> 4) & 0x0F0F0F0F0F0F0F0FL);
    long sum16 = (sum8 & 0x00FF00FF00FF00FFL) + ((sum8 >>> 8) & 0x00FF00FF00FF00FFL);
    long sum32 = (sum16 & 0x0000FFFF0000FFFFL) + ((sum16 >>> 16) & 0x0000FFFF0000FFFFL);
    return (int) ((sum32 & 0xFFFFFFFFL) + ((sum32 >>> 32) & 0xFFFFFFFFL));
  }

  public static int countBits(byte value) {
    int sum2 = (value & 0x55) + ((value >>> 1) & 0x55);
    int sum4 = (sum2 & 0x33) + ((sum2 >>> 2) & 0x33);
    return (sum4 & 0x0F) + ((sum4 >>> 4) & 0x0F);
  }

  public static int countBits(short value) {
    int sum2 = (value & 0x5555) + ((value >>> 1) & 0x5555);
    int sum4 = (sum2 & 0x3333) + ((sum2 >>> 2) & 0x3333);
    int sum8 = (sum4 & 0x0F0F) + ((sum4 >>> 4) & 0x0F0F);
    return (sum8 & 0xFF) + ((sum8 >>> 8) & 0xFF);
  }
}
