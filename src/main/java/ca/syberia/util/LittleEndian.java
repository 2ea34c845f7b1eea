/*
 * Static helpers that read and write little-endian integers and floats in byte arrays. Each write
 * builds on the smaller one: writeShort, then writeInt24, then writeInt. The signed and unsigned
 * reads differ only in how the top bit is extended.
 */
package ca.syberia.util;

/**
 * Reads and writes little-endian numbers in byte arrays, least significant byte first, as
 * instrument packets and bundles hold them.
 */
public class LittleEndian {

  private LittleEndian() {
  }

  /**
   * The top byte is not masked, so its sign carries into the result, which makes the value signed.
   */
  public static int readInt(byte[] buf, int offset) {
    return (buf[offset] & 0xFF)
      | ((buf[offset + 1] & 0xFF) << 8)
      | ((buf[offset + 2] & 0xFF) << 16)
      | (buf[offset + 3] << 24);
  }

  /**
   * Masking to a long gives the unsigned value; bytes FF FF FF FF read as -1 and become
   * 4294967295.
   */
  public static long readUInt(byte[] buf, int offset) {
    return readInt(buf, offset) & 0xFFFFFFFFL;
  }

  /** reads a signed 24 bit value: bit 23 is the sign. */
  public static int readInt24(byte[] buf, int offset) {
    // Shifting left by 8 puts bit 23 at the sign bit, and the arithmetic right shift copies it
    // back down; 0xFFFFFF becomes -1 and 0x7FFFFF stays 8388607.
    return (readUInt24(buf, offset) << 8) >> 8;
  }

  public static int readUInt24(byte[] buf, int offset) {
    return (buf[offset] & 0xFF)
      | ((buf[offset + 1] & 0xFF) << 8)
      | ((buf[offset + 2] & 0xFF) << 16);
  }

  public static short readShort(byte[] buf, int offset) {
    return (short)readUShort(buf, offset);
  }

  public static int readUShort(byte[] buf, int offset) {
    return (buf[offset] & 0xFF) | ((buf[offset + 1] & 0xFF) << 8);
  }

  public static float readFloat(byte[] buf, int offset) {
    return Float.intBitsToFloat(readInt(buf, offset));
  }

  public static double readDouble(byte[] buf, int offset) {
    // The low word is masked so its sign does not spill into the high 32 bits, which come from the
    // second int.
    return Double.longBitsToDouble(
      (readInt(buf, offset) & 0xFFFFFFFFL) | ((long)readInt(buf, offset + 4) << 32));
  }

  public static void writeInt(byte[] buf, int offset, int value) {
    writeInt24(buf, offset, value);
    buf[offset + 3] = (byte)(value >> 24);
  }

  /** writes the low 24 bits of value. */
  public static void writeInt24(byte[] buf, int offset, int value) {
    writeShort(buf, offset, value);
    buf[offset + 2] = (byte)(value >> 16);
  }

  /**
   * Only the low 16 bits of value are written; higher bits are dropped.
   */
  public static void writeShort(byte[] buf, int offset, int value) {
    buf[offset] = (byte)value;
    buf[offset + 1] = (byte)(value >> 8);
  }

  public static void writeFloat(byte[] buf, int offset, float value) {
    writeInt(buf, offset, Float.floatToIntBits(value));
  }
}
