package com.dorrivio.imagefreecrop.etc;

/**
 * Branch-free bit tricks; every method returns 0 for a zero input.
 */
public final class BitsHelper {
  /**
   * Index of the highest set bit. ORing right shifts copies that bit into every lower position, so
   * the set-bit count minus one is its index: 40 (101000) fills to 111111, 6 bits, result 5.
   * Inputs 0 and 1 both give 0.
   */
  public static int MSB(byte value) {
    if (value == 0) {
      return 0;
    }
    // Each cast cuts the result back to the type's width before the next fill step.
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

  /**
   * Index of the lowest set bit: left shifts fill every bit above it, and the bits left clear are
   * counted. For int 40 (101000) bits 3 to 31 fill, 29 set, 32 - 29 = 3.
   */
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
   * Rounds up to a power of two via the highest bit of value - 1: 5 gives 8, and 8 stays 8.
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
   * Parallel bit count. The masks (alternating 01, 0011, 00001111, ...) add neighbouring fields
   * pairwise, doubling the field width each step until one sum remains. 1011 gives 3.
   */
  public static int countBits(int value) {
    int sum2 = (value & 1431655765) + ((value >>> 1) & 1431655765);
    int sum4 = (sum2 & 858993459) + ((sum2 >>> 2) & 858993459);
    int sum8 = (sum4 & 252645135) + ((sum4 >>> 4) & 252645135);
    int sum16 = (sum8 & 16711935) + ((sum8 >>> 8) & 16711935);
    return (sum16 & 65535) + ((sum16 >>> 16) & 65535);
  }

  public static int countBits(long value) {
    long sum2 = (value & 6148914691236517205L) + ((value >>> 1) & 6148914691236517205L);
    long sum4 = (sum2 & 3689348814741910323L) + ((sum2 >>> 2) & 3689348814741910323L);
    long sum8 = (1085102592571150095L & sum4) + ((sum4 >>> 4) & 1085102592571150095L);
    long sum16 = (71777214294589695L & sum8) + ((sum8 >>> 8) & 71777214294589695L);
    long sum32 = (281470681808895L & sum16) + ((sum16 >>> 16) & 281470681808895L);
    return (int) ((4294967295L & sum32) + ((sum32 >>> 32) & 4294967295L));
  }

  public static int countBits(byte value) {
    int sum2 = (value & 85) + ((value >>> 1) & 85);
    int sum4 = (sum2 & 51) + ((sum2 >>> 2) & 51);
    return (sum4 & 15) + ((sum4 >>> 4) & 15);
  }

  public static int countBits(short value) {
    int sum2 = (value & 21845) + ((value >>> 1) & 21845);
    int sum4 = (sum2 & 13107) + ((sum2 >>> 2) & 13107);
    int sum8 = (sum4 & 3855) + ((sum4 >>> 4) & 3855);
    return (sum8 & 255) + ((sum8 >>> 8) & 255);
  }
}
