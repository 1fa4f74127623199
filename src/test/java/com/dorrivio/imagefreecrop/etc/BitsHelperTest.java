/*
 * Checks four bit operations of BitsHelper in their byte, short, int and long forms.
 */
package com.dorrivio.imagefreecrop.etc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitsHelperTest {
    @Test
    public void highestSetBitForEachWidth() {
        // 40 is 101000 in binary, so the highest set bit is 5 and the lowest is 3.
        assertEquals(5, BitsHelper.MSB((byte) 40));
        assertEquals(5, BitsHelper.MSB((short) 40));
        assertEquals(5, BitsHelper.MSB(40));
        assertEquals(5, BitsHelper.MSB(40L));
        // 0 and 1 both give 0, so the result alone cannot tell them apart.
        assertEquals(0, BitsHelper.MSB(0));
        assertEquals(0, BitsHelper.MSB(1));
        // -1 gives the top index of its own width, so the narrow forms are not widened to int
        // first.
        assertEquals(7, BitsHelper.MSB((byte) -1));
        assertEquals(15, BitsHelper.MSB((short) -1));
        assertEquals(31, BitsHelper.MSB(-1));
        assertEquals(63, BitsHelper.MSB(-1L));
    }

    @Test
    public void lowestSetBitForEachWidth() {
        assertEquals(3, BitsHelper.LSB((byte) 40));
        assertEquals(3, BitsHelper.LSB((short) 40));
        assertEquals(3, BitsHelper.LSB(40));
        assertEquals(3, BitsHelper.LSB(40L));
        assertEquals(0, BitsHelper.LSB(0L));
        assertEquals(7, BitsHelper.LSB((byte) -128));
        assertEquals(15, BitsHelper.LSB((short) -32768));
        assertEquals(31, BitsHelper.LSB(Integer.MIN_VALUE));
        assertEquals(63, BitsHelper.LSB(Long.MIN_VALUE));
    }

    @Test
    public void roundsUpToAPowerOfTwo() {
        // Rounds up to a power of two: 5 goes to 8, 1000 to 1024 and 33 to 64, while 8 is kept and
        // 0 stays 0.
        assertEquals(8, BitsHelper.sqareBits((byte) 5));
        assertEquals(8, BitsHelper.sqareBits((short) 8));
        assertEquals(1024, BitsHelper.sqareBits(1000));
        assertEquals(64, BitsHelper.sqareBits(33L));
        assertEquals(0, BitsHelper.sqareBits(0));
    }

    @Test
    public void countsSetBitsForEachWidth() {
        assertEquals(3, BitsHelper.countBits((byte) 0b1011));
        assertEquals(8, BitsHelper.countBits((byte) -1));
        assertEquals(16, BitsHelper.countBits((short) -1));
        assertEquals(32, BitsHelper.countBits(-1));
        assertEquals(64, BitsHelper.countBits(-1L));
        assertEquals(0, BitsHelper.countBits(0L));
        // Bits shifted above position 32 are still counted, so the long form covers all 64 bits.
        assertEquals(3, BitsHelper.countBits(0b1011L << 40));
    }
}
