/*
 * Exercises CalibrationCommandPacket through JUnit 3. setUp builds one packet from known field
 * values, and each test method checks the packet against those same fields. testGets reads the
 * values back through the getters, testSets replaces each one through a setter and reads it again,
 * and testPackable serializes the packet into a byte array and decodes a second packet from it.
 * JUnit runs setUp before every test method, so each test starts from a fresh packet and these
 * values, and changes made in testSets do not carry into other tests.
 */
package ca.syberia.packet.test;

import ca.syberia.packet.CalibrationCommandPacket;
import ca.syberia.util.Log;
import ca.syberia.util.PrintLog;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class CalibrationCommandPacketTest extends TestCase {


	/**
	 * Expected values for the packet: setUp assigns them and the tests compare the packet's
	 * getters against them.
	 */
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
	int numParamBytes;

	CalibrationCommandPacket packet;


	public CalibrationCommandPacketTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(CalibrationCommandPacketTest.class);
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
		// tOn, ramp and duration hold three different values (12.0, 12.3 and 30.3), so if the
		// arguments below did not line up with the constructor's parameters, testGets would report
		// the mismatch.
		duration = (float)30.3;
		tOn = (float)12.0;
		ramp = (float)12.3;
		identifier = "test";
		numParamBytes = 0;

		// The arguments follow the constructor's parameter order, which differs from the field
		// order above: amplitudeUnit comes before amplitude, and tOn and ramp come before
		// duration.
		packet = new CalibrationCommandPacket( 
			timeSecs,
			instrumentID,
			channelBits,
			subtype,
			ctrlLines,
			attenuation,
			amplitudeUnit,
			amplitude,
			dcOffset,
			tOn,
			ramp,
			duration,
			identifier,
			numParamBytes );

    }

	public void testConstructor() throws Exception {

		assertNotNull("null regular constructor", packet );

	}


	public void testGets() throws Exception {

		assertEquals("getChannelBits()", 
			channelBits, 
			packet.getChannelBits());

		assertEquals("getSubtype()", 
			subtype, 
			packet.getSubtype());

		assertEquals("getCtrlLines()", 
			ctrlLines, 
			packet.getCtrlLines());

		assertEquals("getAttenuation()", 
			attenuation, 
			packet.getAttenuation());

		assertEquals("getAmplitudeUnit()", 
			amplitudeUnit, 
			packet.getAmplitudeUnit());
       
		// The 0.001 tolerance allows for values such as 30.3 that a float holds only
		// approximately.
		assertEquals("getAmplitude()", 
			amplitude, 
			packet.getAmplitude(), 
			0.001);

		assertEquals("getDcOffset()", 
			dcOffset, 
			packet.getDcOffset(), 
			0.001);

		assertEquals("getTOn()", 
			tOn, 
			packet.getTOn(), 
			0.001);

		assertEquals("getRamp()", 
			ramp, 
			packet.getRamp(), 
			0.001);

		assertEquals("getDuration()", 
			duration, 
			packet.getDuration(), 
			0.001);

		assertEquals("getIdentifier()", 
			identifier, 
			packet.getIdentifier());

		assertEquals("getNumParamBytes()", 
			numParamBytes, 
			packet.getNumParamBytes());

	}

	/**
	 * Each new value differs from the one setUp gave, for example subtype goes from 0x02 to 0x42
	 * and numParamBytes from 0 to 3, so a setter that left its field unchanged would fail its
	 * assertion.
	 */
	public void testSets() throws Exception {
        channelBits = 0x02;
        packet.setChannelBits(channelBits);
        assertEquals("setChannelBits()", channelBits, packet.getChannelBits());

        subtype = 0x42;
        packet.setSubtype(subtype);
        assertEquals("setSubtype()", subtype, packet.getSubtype());

        ctrlLines = 0x72;
        packet.setCtrlLines(ctrlLines);
        assertEquals("setCtrlLines()", ctrlLines, packet.getCtrlLines());

        attenuation = 0x04;
        packet.setAttenuation(attenuation);
        assertEquals("setAttenuation()", attenuation, packet.getAttenuation());

        amplitudeUnit = 0x01;
        packet.setAmplitudeUnit(amplitudeUnit);
        assertEquals("setAmplitudeUnit()", amplitudeUnit, packet.getAmplitudeUnit());


        amplitude = (float) 0.1;
        packet.setAmplitude(amplitude);
        assertEquals("setAmplitude()", amplitude, packet.getAmplitude(), 0.001);

        dcOffset = (float) 0.1;
        packet.setDcOffset(dcOffset);
        assertEquals("setDcOffset()", dcOffset, packet.getDcOffset(), 0.001);

        tOn = (float) 0.1;
        packet.setTOn(tOn);
        assertEquals("setTOn()", tOn, packet.getTOn(), 0.001);

        ramp = (float) 0.1;
        packet.setRamp(ramp);
        assertEquals("setRamp()", ramp, packet.getRamp(), 0.001);

        duration = (float) 0.1;
        packet.setDuration(duration);
        assertEquals("setDuration()", duration, packet.getDuration(), 0.001);

		identifier = "newID";
		packet.setIdentifier(identifier);
		assertEquals("setIdentifier()", identifier, packet.getIdentifier());


		numParamBytes = 3;
		packet.setNumParamBytes(numParamBytes);
		assertEquals("setNumParamBytes()", numParamBytes, packet.getNumParamBytes());


	}

	public void testPackable() throws Exception {
        // The buffer has two extra bytes and the packet is written at offset 2, so both writeTo
        // and the decoding constructor are run with a nonzero start position rather than offset 0.
        byte data[] = new byte[packet.getDataLength()+2];
        packet.writeTo(data, 2);
        CalibrationCommandPacket packetP = new CalibrationCommandPacket(data, 2, data.length);

		// Every field checked in testGets is checked again on the decoded copy, so a field that is
		// dropped or shifted in the byte layout fails here even when the getters on the original
		// pass.
		assertEquals("getChannelBits()", 
			channelBits, 
			packetP.getChannelBits());

		assertEquals("getSubtype()", 
			subtype, 
			packetP.getSubtype());

		assertEquals("getCtrlLines()", 
			ctrlLines, 
			packetP.getCtrlLines());

		assertEquals("getAttenuation()", 
			attenuation, 
			packetP.getAttenuation());

		assertEquals("getAmplitudeUnit()", 
			amplitudeUnit, 
			packetP.getAmplitudeUnit());
       
		assertEquals("getAmplitude()", 
			amplitude, 
			packetP.getAmplitude(), 
			0.001);

		assertEquals("getDcOffset()", 
			dcOffset, 
			packetP.getDcOffset(), 
			0.001);

		assertEquals("getTOn()", 
			tOn, 
			packetP.getTOn(), 
			0.001);

		assertEquals("getRamp()", 
			ramp, 
			packetP.getRamp(), 
			0.001);

		assertEquals("getDuration()", 
			duration, 
			packetP.getDuration(), 
			0.001);

		assertEquals("getIdentifier()", 
			identifier, 
			packetP.getIdentifier());

		assertEquals("getNumParamBytes()", 
			numParamBytes, 
			packetP.getNumParamBytes());
	}
}
