/*
 * Serialises configuration parameters and constraints to the ASCII stream and reads them back into
 * fresh objects. It checks values, the access level, and that writing the restored objects again
 * gives the same text. It also covers escaped separators in strings and the inputs the streams
 * refuse. Refused inputs include a reference before its object, an object written twice, the wrong
 * class, an unknown reference, a bad boolean and a bad access level.
 */
package ca.syberia.naqs.config;

import junit.framework.TestCase;

public class AsciiSerialStreamTest extends TestCase {

  /**
   * The header the refusal tests prepend by hand: access level 0, then the package prefix that
   * class names follow.
   */
  private static final String PKG = "APL=0,\r\nca.syberia.naqs.config.";

  private static byte[] write(int level, Serialisable[] objs) throws SerialiseException {
    // The level given here is written as the stream's access level, which getAccessLevel reads
    // back.
    AsciiSerialOutStream out = new AsciiSerialOutStream(level);
    for (int i = 0; i < objs.length; i++) {
      out.serialiseObject(objs[i]);
    }
    return out.getBytes();
  }

  public void testParamsAndConstraintsRoundTrip() throws SerialiseException {
    BoolEnum onOff = new BoolEnum("on", "off");
    DoubleRange range = new DoubleRange(0, 10);
    byte[] bytes = write(3, new Serialisable[] { onOff, range,
        new BoolParam("power", true, 2, onOff), new DoubleParam("gain", 2.5, 1, range) });
    String text = new String(bytes);
    // The bracket holds the object's place in the stream, and (1) refers to the first object
    // written, the BoolEnum. The index is above 0 because the header comes first.
    assertTrue(text, text.indexOf("BoolParam[3]{0,power,2,0,1,(1),}") > 0);

    AsciiSerialInStream in = new AsciiSerialInStream(bytes);
    assertEquals(3, in.getAccessLevel());
    // Fresh objects are read in the same order and of the same classes as written.
    Serialisable[] fresh = { new BoolEnum("a", "b"), new DoubleRange(0, 0),
        new BoolParam("", false, 0, null), new DoubleParam("", 0, 0, null) };
    for (int i = 0; i < fresh.length; i++) {
      in.deserialiseObject(fresh[i]);
    }
    BoolParam power = (BoolParam) fresh[2];
    DoubleParam gain = (DoubleParam) fresh[3];
    assertEquals("on", power.getValueString());
    assertEquals(2.5, gain.getValue(), 0);
    // Write level 2 was restored, so access level 1 may not write.
    assertFalse(power.haveWritePermission(1));
    assertEquals(10.0, ((DoubleRange) fresh[1]).getMax(), 0);
    // written again, the restored objects give the same text: labels, attributes and references
    // to the restored constraints included
    assertEquals(text, new String(write(3, fresh)));
  }

  public void testStringsWithSeparatorsRoundTrip() throws SerialiseException {
    BoolEnum read = new BoolEnum("a", "b");
    // The comma and backslash in the value must survive escaping on write and unescaping on read,
    // and so must the empty string.
    new AsciiSerialInStream(write(0, new Serialisable[] { new BoolEnum("on, high\\", "") }))
        .deserialiseObject(read);
    assertEquals("on, high\\", read.getValueString(true));
    assertEquals("", read.getValueString(false));
  }

  private static void assertRefused(String text, Serialisable target) {
    try {
      new AsciiSerialInStream((PKG + text).getBytes()).deserialiseObject(target);
      fail("expected SerialiseException for " + text);
    } catch (SerialiseException e) {
    }
  }

  public void testRefusedObjectsAndReferences() throws SerialiseException {
    BoolEnum onOff = new BoolEnum("on", "off");
    AsciiSerialOutStream out = new AsciiSerialOutStream(0);
    try {
      // A parameter cannot be written before the constraint it refers to.
      out.serialiseObject(new BoolParam("power", true, 0, onOff));
      fail("reference before object");
    } catch (SerialiseException e) {
    }
    out.serialiseObject(onOff);
    try {
      out.serialiseObject(onOff);
      fail("object twice");
    } catch (SerialiseException e) {
    }

    // The first text names the wrong class. The two BoolParam texts refer to an object 2 that was
    // never read, and give yes where 0 or 1 stands.
    assertRefused("BoolEnum[1]{0,on,off,}", new DoubleRange(0, 0));
    assertRefused("DoubleRange[2]{0,0.0,1.0,}", new DoubleRange(0, 0));
    assertRefused("BoolParam[1]{0,p,0,0,1,(2),}", new BoolParam("", false, 0, null));
    assertRefused("BoolParam[1]{0,p,0,0,yes,(0),}", new BoolParam("", false, 0, null));
    try {
      // The access level has to be a number.
      new AsciiSerialInStream("APL=x,".getBytes());
      fail("bad access level");
    } catch (SerialiseException e) {
    }

    // Reference 0 reads back as no constraint, so the restored parameter then takes any boolean
    // text such as false.
    BoolParam free = new BoolParam("", true, 0, onOff);
    new AsciiSerialInStream((PKG + "BoolParam[1]{0,p,0,0,0,(0),}").getBytes())
        .deserialiseObject(free);
    free.putValue("false");
    assertEquals("false", free.getValueString());
  }
}
