/*
 * Tests SWCalibrationCommandPacket under JUnit 3. setUp installs a PrintLog at verbosity 0 and
 * builds a packet from fixed field values. The tests then check the frequency through the
 * constructor, the setter, and a write-and-parse round trip. The fields hold the constructor's
 * inputs so assertions can compare against them, and setUp rewrites them before every test method.
 */
package ca.syberia.packet.test;

import ca.syberia.packet.SWCalibrationCommandPacket;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SWCalibrationCommandPacketTest extends TestCase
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
  float frequency;

  SWCalibrationCommandPacket packet;

  // cached class object for the suite
 static Class cachedClass;

  public SWCalibrationCommandPacketTest(String name)
   {
    super(name);
   }

  public static Test suite()
  {
    Class tmpClass;
    // Resolves the test class only on the first call and caches it. A ClassNotFoundException
    // becomes a NoClassDefFoundError carrying the same message.
    if((tmpClass = cachedClass) == null)
     {
      try
       {
        tmpClass = Class.forName("ca.syberia.packet.test.SWCalibrationCommandPacketTest");
       }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      cachedClass = tmpClass;
     }
    // TestSuite turns each public method named test... into its own case.
    return new TestSuite(tmpClass);
   }
  /* JUNit runs setUp() before each test method
  */
  public void setUp()
   {
    PrintLog logger = new PrintLog();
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
    frequency       = 2.3f;

    packet = new SWCalibrationCommandPacket(timeSecs, instrumentID, channelBits, ctrlLines, attenuation,
      amplitudeUnit, amplitude, dcOffset, tOn, ramp, duration, identifier, frequency);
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
    // Floats are compared with a tolerance of 0.001, so 2.3f passes even if the value is rounded
    // when stored.
    assertEquals("getFrequency()", frequency, packet.getFrequency(), 0.001);
   }

  public void testSets() throws Exception
   {
    frequency = .4f;
    packet.setFrequency(frequency);
    // The value 0.4f differs from setUp's 2.3f, so the check fails if setFrequency has no effect.
    assertEquals("setFrequency()", frequency, packet.getFrequency(), 0.001);
   }

  public void testPackable() throws Exception
  {
      // The buffer is sized to the packed length plus two, so the packet is written after two
      // leading bytes and parsed back from offset 2.
      byte[] data = new byte[packet.getDataLength() + 2];
      packet.writeTo(data, 2);

      SWCalibrationCommandPacket copyPacket = new SWCalibrationCommandPacket(data, 2, data.length);

      assertEquals("getFrequency()", frequency, copyPacket.getFrequency(), 0.001);
  }

 }
