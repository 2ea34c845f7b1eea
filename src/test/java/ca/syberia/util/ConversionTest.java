package ca.syberia.util;

import java.util.Date;

import junit.framework.TestCase;

public class ConversionTest extends TestCase {

  public void testLittleEndianSignedAndUnsigned() {
    byte[] b = { (byte)0xFE, (byte)0xFF, (byte)0xFF, (byte)0xFF, 0x7F };
    assertEquals(-2, LittleEndian.readInt(b, 0));
    assertEquals(0xFFFFFFFEL, LittleEndian.readUInt(b, 0));
    assertEquals(-2, LittleEndian.readInt24(b, 0));
    assertEquals(0xFFFFFE, LittleEndian.readUInt24(b, 0));
    assertEquals(-2, LittleEndian.readShort(b, 0));
    assertEquals(0xFFFE, LittleEndian.readUShort(b, 0));
    assertEquals(0x7FFFFF, LittleEndian.readInt24(b, 2));

    byte[] w = new byte[8];
    LittleEndian.writeInt24(w, 0, 0x12345678);
    assertEquals(0x345678, LittleEndian.readUInt24(w, 0));
    assertEquals(0, w[3]);
    LittleEndian.writeShort(w, 4, -3);
    assertEquals(-3, LittleEndian.readShort(w, 4));
    LittleEndian.writeFloat(w, 0, -1.5f);
    assertEquals(-1.5f, LittleEndian.readFloat(w, 0), 0f);
    byte[] d = { 0, 0, 0, 0, 0, 0, (byte)0xF8, (byte)0xBF };
    assertEquals(-1.5, LittleEndian.readDouble(d, 0), 0.0);
  }

  public void testBigEndian() {
    byte[] b = new byte[4];
    BigEndian.writeInt(b, 0, 0x80000102);
    assertEquals((byte)0x80, b[0]);
    assertEquals(2, b[3]);
    assertEquals(0x80000102, BigEndian.readInt(b, 0));
    BigEndian.writeFloat(b, 0, 2.25f);
    assertEquals(0x40, b[0]);
    assertEquals(2.25f, BigEndian.readFloat(b, 0), 0f);
  }

  public void testFormatDirectives() {
    assertEquals("      3.14", new Format("%10.2f").form(3.14159));
    assertEquals("T=  42 s", new Format("T=%4d s").form(42));
    assertEquals("ff", new Format("%x").form(255L));
    assertEquals("   ab", new Format("%5s").form("ab"));
    assertEquals("12", new Format("%d").form(12.9));
    assertEquals("2.000", new Format("%.3f").form(2));
    assertEquals("7 of 9", new Format("%s of 9").form(Integer.valueOf(7)));
    assertEquals("1.50 V, 100%", new Format("%.2f V, 100%%").form(Float.valueOf(1.5f)));
    assertEquals("-5", new Format("%lu").form(Long.valueOf(-5)));
  }

  public void testFloat16() {
    assertEquals(1.0f, Float16.bitsToFloat((short)0x3C00), 0f);
    assertEquals(-2.5f, Float16.bitsToFloat((short)0xC100), 0f);
    assertEquals(65504f, Float16.bitsToFloat((short)0x7BFF), 0f);
    assertEquals((float)Math.pow(2, -24), Float16.bitsToFloat((short)0x0001), 0f);
    assertEquals(-(float)Math.pow(2, -15), Float16.bitsToFloat((short)0x8200), 0f);
    assertEquals(Float.POSITIVE_INFINITY, Float16.bitsToFloat((short)0x7C00), 0f);
    assertTrue(Float.isNaN(Float16.bitsToFloat((short)0x7E00)));
  }

  public void testDateFormatIsUtc() {
    NmxDateFormat f = new NmxDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    assertEquals("1970-01-02 00:00:01.500", f.format(86401.5));
    assertEquals("1970-01-01 23:59:59.000", f.format(new Date(86399000L)));
  }
}
