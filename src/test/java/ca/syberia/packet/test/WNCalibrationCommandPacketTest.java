/*
 * Tests WNCalibrationCommandPacket under JUnit 3. setUp installs a PrintLog at verbosity 0 and
 * builds a packet from fixed values, including the unit pulse width, polynomial mask, seed and
 * bits. Each test then checks those four values through the constructor's getters, the setters,
 * and a round trip that writes the packet into a byte buffer and parses a copy from it. The fields
 * hold the inputs for comparison, and setUp resets them before every test method.
 */
package ca.syberia.packet.test;

import ca.syberia.packet.WNCalibrationCommandPacket;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class WNCalibrationCommandPacketTest extends TestCase
 {
  int timeSecs;
  int    instrumentID;
  byte    channelBits;
  byte    subtype;
  byte    ctrlLines;
  byte    attenuation;

  float amplitude;
  byte  amplitudeUnit;
  float dcOffset;

  float duration;
  float tOn; // pulse off/on times
  float ramp;

  String   identifier;
  int unitPulseWidth;
  int mask;
  int seed;
  int bits;

  /**
   * setUp rebuilds this packet before each test, so the setter changes in testSets never reach
   * testPackable.
   */
  WNCalibrationCommandPacket packet;

  // cached class object for the suite
  static Class cachedClass;

  public WNCalibrationCommandPacketTest(String name)
   {
    super(name);
   }

  public static Test suite()
  {
    Class tmpClass;
    // The Class object is looked up once and kept in cachedClass. A lookup failure is rethrown as
    // NoClassDefFoundError.
    if((tmpClass = cachedClass) == null)
     {
      try
       {
        tmpClass = Class.forName("ca.syberia.packet.test.WNCalibrationCommandPacketTest");
       }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      cachedClass = tmpClass;
     }
    return new TestSuite(tmpClass);
   }
  /* JUNit runs setUp() before each test method
  */
  public void setUp()
   {
    PrintLog logger = new PrintLog();
    Log.installLog(logger);
    // The logger is installed before the packet is constructed, so it is already in place when the
    // packet and the tests run.
    logger.setVerbosity(0);

    timeSecs = 10;
    instrumentID     = 5;
    channelBits     = 1;
    subtype         = 2;
    amplitudeUnit   = 3;
    ctrlLines       = 4;
    attenuation     = 1;

    amplitude       = 2.0f;
    dcOffset        = 1.0f;

    duration        = 30.3f;
    tOn             = 12.f;
    ramp            = 12.3f;

    identifier      = "test";
    unitPulseWidth  = 2300;
    // Mask, seed and bits get the distinct values 1, 2 and 3, so a mix-up between these three
    // would fail the assertions.
    mask = 1;
    seed = 2;
    bits = 3;

    packet = new WNCalibrationCommandPacket(timeSecs, instrumentID, channelBits, ctrlLines, attenuation,
                                            amplitudeUnit, amplitude, dcOffset, tOn, ramp, duration, identifier, unitPulseWidth, mask, seed, bits);
   }

  /*
   * methods to test should *always* begin with the prefix "test"
   */
  public void testConstructor() throws Exception
   {
    assertNotNull("null regular constructor", packet);
   }

  public void testGets() throws Exception
   {
    assertEquals("getUnitPulseWidth()", unitPulseWidth, packet.getUnitPulseWidth());
    assertEquals("getPolynomialMask()", mask, packet.getPolynomialMask());
    assertEquals("getSeed()", seed, packet.getSeed());
    assertEquals("getBits()", bits, packet.getBits());
   }

  public void testSets() throws Exception
   {
    unitPulseWidth = 400;
    packet.setUnitPulseWidth(unitPulseWidth);
    assertEquals("setUnitPulseWidth()", unitPulseWidth, packet.getUnitPulseWidth());
    // -1 has every bit set in an int, so these checks show the setters keep negative values as
    // well as the small positive ones from setUp.
    mask = -1;
    packet.setPolynomialMask(mask);
    assertEquals("setPolynomialMask()", mask, packet.getPolynomialMask());
    seed = -1;
    packet.setSeed(seed);
    assertEquals("setSeed()", seed, packet.getSeed());
    bits = -1;
    packet.setBits(bits);
    assertEquals("setBits()", bits, packet.getBits());

   }

  public void testPackable() throws Exception
  {
      // Two leading bytes come before the packed data, so writing and parsing are both exercised
      // at offset 2; the constructor receives data.length as its third argument.
      byte[] data = new byte[packet.getDataLength() + 2];
      packet.writeTo(data, 2);

      WNCalibrationCommandPacket copyPacket = new WNCalibrationCommandPacket(data, 2, data.length);

      // The copy is compared against setUp's values 2300, 1, 2 and 3, not the -1 values from
      // testSets, because setUp runs again before this test.
      assertEquals("getUnitPulseWidth()", unitPulseWidth, copyPacket.getUnitPulseWidth());
      assertEquals("getPolynomialMask()", mask, copyPacket.getPolynomialMask());
      assertEquals("getSeed()", seed, copyPacket.getSeed());
      assertEquals("getBits()", bits, copyPacket.getBits());

  }

 }
