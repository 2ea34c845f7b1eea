/*
 * Checks CalibrationResponse with JUnit 3 against a set of static default values. setUp builds one
 * response from them, and testGets reads each value back. testPackable writes the response to
 * bytes and decodes a new one, and testGetChannelDottedName checks the combined station and
 * channel name. Every test compares against the same static constants, so changing a default
 * changes what all of them expect.
 */
package ca.syberia.packet.test;

import ca.syberia.packet.CalibrationResponse;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class CalibrationResponseTester extends TestCase {

    private CalibrationResponse calResponse;

    // default values
    static private float defaultCalib = 5.0f;
    static private float defaultCalper = 10.0f;
    /**
     * Station and channel use different strings, so swapping those two constructor arguments would
     * make testGets and the dotted-name test fail.
     */
    static private String defaultChannel = "defaultChannel";
    static private String defaultStation = "Station";
    static private String defaultResponse  = "defaultResponse";
    static private String defaultRecordID  = "defaultRecordID";
    static private String defaultHandlerID  = "defaultHandlerID";
    static private String defaultUserID  = "defaultUserID";
    static private boolean defaultInSpec  = false;

    public CalibrationResponseTester(String name) {
        super(name);
    }

    public static Test suite() {
        return new TestSuite(CalibrationResponseTester.class);
    }

    /**
     * The response is created before the PrintLog is installed, so its construction runs ahead of
     * this log setup.
     */
    public void setUp() {

        // create a default CalibrationResponse
        calResponse = createDefaultCalibrationResponse();

    	// Setup a PrintLog
    	PrintLog log = new PrintLog();
    	Log.installLog(log);
    	log.setVerbosity(0);

    }

	public void testConstructor() throws Exception {

		assertNotNull("null CalibrationResponse on construct", calResponse );

	}

    // create a CalibrationResponse with default values
    private CalibrationResponse createDefaultCalibrationResponse() {
        // The station comes before the channel in the argument list, followed by the response, the
        // record, handler and user IDs, and the in-spec flag.
        CalibrationResponse calResp =
                new CalibrationResponse(defaultCalib, defaultCalper,
                       defaultStation, defaultChannel, defaultResponse,
                       defaultRecordID, defaultHandlerID, defaultUserID,
                       defaultInSpec);
        return calResp;
    }


    public void testGets() throws Exception {

        // The two float values are compared within 0.1, while the strings and the boolean must
        // match exactly.
        assertEquals("Get defaultCalib incorrect", defaultCalib, calResponse.getCalib(),0.1);

        assertEquals("Get defaultCalper incorrect", defaultCalper, calResponse.getCalper(),0.1);

        assertEquals("Get defaultChannel incorrect", defaultChannel, calResponse.getChannel());

        assertEquals("Get defaultstation incorrect", defaultStation, calResponse.getStation());

        assertEquals("getResponse", defaultResponse, calResponse.getResponse());

        assertEquals("getRecordID", defaultRecordID, calResponse.getRecordID());

        assertEquals("getHandlerID", defaultHandlerID, calResponse.getHandlerID());

        assertEquals("getUserID", defaultUserID, calResponse.getUserID());

        assertEquals("getInSpec", defaultInSpec, calResponse.getInSpec());


    }

    public void testPackable() throws Exception {

        // convert the object into a byte array and then reconstruct the CalibrationResponse
        byte[] rawPacketBytes = new byte[calResponse.getDataLength()];
        calResponse.writeTo(rawPacketBytes, 0);
        CalibrationResponse calResp =
                new CalibrationResponse(rawPacketBytes,0,rawPacketBytes.length);


        assertEquals("Get defaultCalib incorrect", defaultCalib, calResp.getCalib(),0.1);

        assertEquals("Get defaultCalper incorrect", defaultCalper, calResp.getCalper(),0.1);

        assertEquals("Get defaultChannel incorrect", defaultChannel, calResp.getChannel());

        assertEquals("Get defaultstation incorrect", defaultStation, calResp.getStation());

        assertEquals("getResponse", defaultResponse, calResp.getResponse());

        assertEquals("getRecordID", defaultRecordID, calResp.getRecordID());

        assertEquals("getHandlerID", defaultHandlerID, calResp.getHandlerID());

        assertEquals("getUserID", defaultUserID, calResp.getUserID());

        assertEquals("getInSpec", defaultInSpec, calResp.getInSpec());


    }

    public void testGetChannelDottedName() {

        // The expected name is the station, a dot, then the channel, which with the defaults here
        // is "Station.defaultChannel".
        assertEquals("Get dotted channel name", new StringBuffer(String.valueOf(defaultStation)).append(".").append(defaultChannel).toString(),
                     calResponse.getDottedChannelName());
    }
}
