package ca.syberia.util;

/**
 * Converts IEEE 754 half precision numbers (1 sign bit, 5 exponent bits, 10 fraction bits).
 */
public class Float16 {

  private Float16() {
  }

  public static float bitsToFloat(short bits) {
    // Moves the sign from bit 15 to bit 31.
    int sign = (bits & 0x8000) << 16;
    int exponent = (bits >> 10) & 0x1F;
    int fraction = bits & 0x03FF;
    if (exponent == 0x1F) {
      // infinity or NaN
      return Float.intBitsToFloat(sign | 0x7F800000 | (fraction << 13));
    }
    if (exponent == 0) {
      // zero or subnormal: fraction * 2^-24
      float value = fraction * (1.0f / (1 << 24));
      return (sign != 0) ? -value : value;
    }
    // Rebiases the exponent from 15 to 127 (+112) and widens the fraction by 13 bits. For example,
    // 0x3C00 gives 1.0.
    return Float.intBitsToFloat(sign | ((exponent + 112) << 23) | (fraction << 13));
  }
}
