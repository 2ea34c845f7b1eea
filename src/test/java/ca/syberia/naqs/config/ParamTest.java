/*
 * Checks that BoolParam and DoubleParam parse values and check them against their constraints. Bad
 * updates must be refused with an UpdateException whose message begins with a fixed prefix. It
 * also checks how an UpdateMode's access level and boolean flag decide whether an update is
 * applied.
 */
package ca.syberia.naqs.config;

import junit.framework.TestCase;

public class ParamTest extends TestCase {

  /**
   * Passes only when update throws UpdateException with a message starting with start.
   */
  private static void assertRefused(String start, Runnable update) {
    try {
      update.run();
      fail("expected " + start);
    } catch (UpdateException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith(start));
    }
  }

  public void testValuesConstraintsAndModes() {
    final BoolParam power = new BoolParam("power", false, 1, new BoolEnum("on", "off"));
    // Enum labels match without regard to case, but the stored text is the label as defined.
    power.putValue("ON");
    assertTrue(power.getValue());
    assertEquals("on", power.getValueString());
    power.putValue("off");
    assertEquals("off", power.getValueString());
    // With an enum constraint only its labels are accepted, so true is a bad value; without one,
    // on is a format error.
    assertRefused("Bad value", () -> power.putValue("true"));

    final BoolParam flag = new BoolParam("flag", false, 1, null);
    flag.putValue("true");
    assertEquals("true", flag.getValueString());
    assertRefused("Format error", () -> flag.putValue("on"));

    final DoubleRange range = new DoubleRange(0, 10);
    final DoubleParam gain = new DoubleParam("gain", 5, 1, range);
    // A refused value leaves the old one in place.
    assertRefused("Bad value", () -> gain.putValue(11));
    assertEquals(5.0, gain.getValue(), 0);
    assertRefused("Bad value", () -> new DoubleParam("gain", 11, 1, range));

    assertRefused("No permission", () -> gain.putValue(7, new UpdateMode(0, false)));
    // With the flag set the update passes its checks but is not applied, so the value stays 5.
    gain.putValue(7, new UpdateMode(1, true));
    assertEquals(5.0, gain.getValue(), 0);
    gain.putValue(5, new UpdateMode(0, false));
    gain.putValue("7", new UpdateMode(2, false));
    assertEquals("7.0", gain.getValueString());
  }

  public void testModeChecksStillRunAndParseErrors() {
    final BoolParam power = new BoolParam("power", false, 2, new BoolEnum("on", "off"));
    power.putValue("on", new UpdateMode(2, false));
    assertTrue(power.getValue());

    final DoubleParam gain = new DoubleParam("gain", 5, 0, new DoubleRange(0, 10));
    // The range check still runs with the flag set and refuses -1.
    assertRefused("Bad value", () -> gain.putValue(-1, new UpdateMode(0, true)));
    // NaN parses but is outside the range, so it is a bad value and not a format error.
    assertRefused("Bad value", () -> gain.putValue("NaN"));
    assertRefused("Format error", () -> gain.putValue("five"));
    final DoubleParam free = new DoubleParam("free", 5, 0, null);
    free.putValue("1e3");
    assertEquals("1000.0", free.getValueString());
    // Without a constraint, unparsable text is still a format error when a mode is given.
    assertRefused("Format error", () -> free.putValue("five", new UpdateMode(0, false)));
  }
}
