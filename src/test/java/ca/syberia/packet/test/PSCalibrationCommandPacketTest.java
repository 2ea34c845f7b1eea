/*
 * Tests PSCalibrationCommandPacket under JUnit 3. setUp installs a PrintLog and builds a packet
 * from fixed field values, and each test then checks the pulse width through the constructor, the
 * setter, and a pack-and-parse round trip. The fields keep the values passed to the constructor so
 * the tests can compare against them, and setUp rewrites them before every test method.
 */
package ca.syberia.packet.test;

import ca.syberia.packet.PSCalibrationCommandPacket;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class PSCalibrationCommandPacketTest extends TestCase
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
  int pulseWidth;

  /**
   * setUp builds this packet fresh before each test, so a change made by one test does not carry
   * into the next.
   */
  PSCalibrationCommandPacket packet;

  // cached class object for the suite
 static Class cachedClass;

  public PSCalibrationCommandPacketTest(String name)
   {
    super(name);
   }

  public static Test suite()
  {
    Class tmpClass;
    // Loads the test class once and keeps it in cachedClass for later calls. A missing class is
    // rethrown as NoClassDefFoundError, which is an Error, so suite() declares no checked
    // exception.
    if((tmpClass = cachedClass) == null)
     {
      try
       {
        tmpClass = Class.forName("ca.syberia.packet.test.PSCalibrationCommandPacketTest");
       }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      cachedClass = tmpClass;
     }
    // TestSuite gathers each public method whose name starts with test and runs it as a separate
    // case.
    return new TestSuite(tmpClass);
   }
  /* JUNit runs setUp() before each test method
  */
  public void setUp()
   {
    PrintLog logger = new PrintLog();
    // The logger is installed before the packet is built, so it is in place for the construction
    // and for every test.
    Log.installLog(logger);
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
    pulseWidth  = 2300;

    packet = new PSCalibrationCommandPacket(timeSecs, instrumentID, channelBits, ctrlLines, attenuation,
                                            amplitudeUnit, amplitude, dcOffset, tOn, ramp, duration, identifier, pulseWidth);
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
    assertEquals("getPulseWidth()", pulseWidth, packet.getPulseWidth());
   }

  public void testSets() throws Exception
   {
    pulseWidth = 400;
    packet.setPulseWidth(pulseWidth);
    assertEquals("setPulseWidth()", pulseWidth, packet.getPulseWidth());
   }

  public void testPackable() throws Exception
  {
      // Two spare bytes lead the buffer, so writeTo and the parsing constructor are checked at
      // offset 2 rather than 0, with the packed data filling the rest.
      byte[] data = new byte[packet.getDataLength() + 2];
      packet.writeTo(data, 2);

      PSCalibrationCommandPacket copyPacket = new PSCalibrationCommandPacket(data, 2, data.length);

      assertEquals("getPulseDuration()", pulseWidth, copyPacket.getPulseWidth());
   }
 }
