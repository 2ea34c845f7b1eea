/*
 * Tests PRBCalibrationCommandPacket with JUnit 3, checking only its unit pulse width, polynomial
 * mask and seed. setUp builds a packet from fixed field values. testGets, testSets and
 * testPackable then check that those three values read back directly, after setting, and after a
 * round trip through bytes.
 */
package ca.syberia.packet.test;

import ca.syberia.packet.PRBCalibrationCommandPacket;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class PRBCalibrationCommandPacketTest extends TestCase {

	int timeSecs;
	int instrumentID;

	byte channelBits;
	byte subtype;
	byte ctrlLines;
	byte attenuation;

	float amplitude;
	byte amplitudeUnit;
	float dcOffset;
	float duration;
	float tOn;
	float ramp;

	String identifier;

	int unitPulseWidth;
	int mask;
	int seed;

	PRBCalibrationCommandPacket packet;

	public PRBCalibrationCommandPacketTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(PRBCalibrationCommandPacketTest.class);
	}

	public void setUp() {
		
		// Setup a PrintLog
		PrintLog log = new PrintLog();
		Log.installLog(log);
		log.setVerbosity(0);

		timeSecs = 10;
		instrumentID = 5;

		channelBits = 0x01;
		subtype = 0x02;
		amplitudeUnit = 0x03;
		ctrlLines = 0x04;
		attenuation = 0x01;

		amplitude = (float)2.0;
		dcOffset = (float)1.0;
		duration = (float)30.3;
		tOn = (float)12.0;
		ramp = (float)12.3;
		identifier = "test";

		// 2300 is 0x08FC, above 255, so a width kept or encoded in a single byte would not read
		// back equal.
		unitPulseWidth = 2300;
		mask = 0x01;
		seed = 0x01;


		// Unlike the plain calibration command, this constructor takes no subtype argument, and
		// duration comes before ramp in its argument order.
		packet = new PRBCalibrationCommandPacket( 
			timeSecs, 
			instrumentID,   
			channelBits ,
			ctrlLines,
			attenuation,
			amplitudeUnit,
			amplitude ,
			dcOffset ,
			tOn ,
			duration,
			ramp,
			identifier,
			unitPulseWidth,
			mask,
			seed );

    }

	public void testConstructor() throws Exception {

		assertNotNull("null regular constructor", packet );

	}

	public void testGets() throws Exception {
		assertEquals("getUnitPulseWidth()", 
			unitPulseWidth, 
			packet.getUnitPulseWidth());

		assertEquals("getPolynomialMask()", 
			mask, 
			packet.getPolynomialMask());

		assertEquals("getSeed()", 
			seed, 
			packet.getSeed());

	}

	public void testSets() throws Exception {

       	unitPulseWidth = 400;
		packet.setUnitPulseWidth(unitPulseWidth);
		assertEquals("setUnitPulseWidth()", unitPulseWidth, packet.getUnitPulseWidth());
       
       	// 0xffffffff is -1 as an int, with every bit set including the sign bit, so the mask and
       	// the seed must keep all 32 bits to compare equal.
       	mask = 0xffffffff;
		packet.setPolynomialMask(mask);
		assertEquals("setPolynomialMask()", mask, packet.getPolynomialMask());

       	seed = 0xffffffff;
		packet.setSeed(seed);
		assertEquals("setSeed()", seed, packet.getSeed());

    }

	public void testPackable() throws Exception {
        // Writing at offset 2 of a buffer two bytes longer than getDataLength() checks that
        // encoding and decoding both honour a nonzero start position.
        byte data[] = new byte[packet.getDataLength()+2];
        packet.writeTo(data, 2);
        PRBCalibrationCommandPacket packetP = new PRBCalibrationCommandPacket(data, 2, data.length);

		assertEquals("getUnitPulseWidth()", 
			unitPulseWidth, 
			packetP.getUnitPulseWidth());

		assertEquals("getPolynomialMask()", 
			mask, 
			packetP.getPolynomialMask());

		assertEquals("getSeed()", 
			seed, 
			packetP.getSeed());

	}
}
