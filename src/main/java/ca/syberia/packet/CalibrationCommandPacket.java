/*
 * Holds a calibration command and converts it to and from bytes with Java data streams:
 * writeFields and readFields fix the byte layout, and the inherited readFrom uses it when building
 * a packet from bytes. The fixed fields come first, then an identifier, then a parameter block
 * whose size numParamBytes gives. readParams and writeParams are the hooks for that block; in this
 * base class the block is all zero bytes on write and is passed over on read. The getters and
 * setters change fields without checking them.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A command that starts a calibration on channels of an instrument: the signal's subtype,
 * amplitude, offset and timing, then numParamBytes bytes of parameters of the subtype. The
 * subclasses fix the subtype and give its parameters.
 */
public class CalibrationCommandPacket extends StreamedRecord {

	private int timeSecs;
	private int instrumentID;
	private byte channelBits;
	private byte subtype;
	private byte ctrlLines;
	private byte attenuation;
	private byte amplitudeUnit;
	private float amplitude;
	private float dcOffset;
	private float tOn;
	private float ramp;
	private float duration;
	private String identifier;
	/**
	 * Number of parameter bytes after the fixed fields; both readParams and writeParams depend on
	 * it, so the two must agree on it.
	 */
	private int numParamBytes;

	public CalibrationCommandPacket(int timeSecs, int instrumentID, byte channelBits, byte subtype,
			byte ctrlLines, byte attenuation, byte amplitudeUnit, float amplitude, float dcOffset,
			float tOn, float ramp, float duration, String identifier, int numParamBytes) {
		this.timeSecs = timeSecs;
		this.instrumentID = instrumentID;
		this.channelBits = channelBits;
		this.subtype = subtype;
		this.ctrlLines = ctrlLines;
		this.attenuation = attenuation;
		this.amplitudeUnit = amplitudeUnit;
		this.amplitude = amplitude;
		this.dcOffset = dcOffset;
		this.tOn = tOn;
		this.ramp = ramp;
		this.duration = duration;
		this.identifier = identifier;
		this.numParamBytes = numParamBytes;
	}

	/** reads back what writeTo wrote at start; length may run past the packet. */
	public CalibrationCommandPacket(byte[] data, int start, int length) throws InvalidInputException {
		readFrom(data, start, length);
	}

	/**
	 * Must read in exactly the order writeFields writes. As an example, identifier "ab" with
	 * numParamBytes 3 gives 44 bytes: 8 for the ints, 5 single bytes, 20 for the five floats, 4
	 * for the UTF text (a 2-byte length plus 2 bytes), 4 for the count and 3 parameter bytes.
	 */
	protected void readFields(DataInputStream in) throws IOException {
		timeSecs = in.readInt();
		instrumentID = in.readInt();
		channelBits = in.readByte();
		subtype = in.readByte();
		ctrlLines = in.readByte();
		attenuation = in.readByte();
		amplitudeUnit = in.readByte();
		amplitude = in.readFloat();
		dcOffset = in.readFloat();
		tOn = in.readFloat();
		ramp = in.readFloat();
		duration = in.readFloat();
		identifier = in.readUTF();
		// The count has to be read before readParams, which uses it to size the block.
		numParamBytes = in.readInt();
		readParams(in);
	}

	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(timeSecs);
		out.writeInt(instrumentID);
		out.writeByte(channelBits);
		out.writeByte(subtype);
		out.writeByte(ctrlLines);
		out.writeByte(attenuation);
		out.writeByte(amplitudeUnit);
		out.writeFloat(amplitude);
		out.writeFloat(dcOffset);
		out.writeFloat(tOn);
		out.writeFloat(ramp);
		out.writeFloat(duration);
		// writeUTF puts a 2-byte length first and throws UTFDataFormatException if the encoded
		// text exceeds 65535 bytes.
		out.writeUTF(identifier);
		out.writeInt(numParamBytes);
		writeParams(out);
	}

	/** reads the parameters of the subtype. */
	protected void readParams(DataInputStream in) throws IOException {
		// Keeps no parameters and only moves the read position past the block, so any fields
		// written after the block would still line up.
		in.skipBytes(numParamBytes);
	}

	/** writes the numParamBytes bytes of parameters of the subtype. */
	protected void writeParams(DataOutputStream out) throws IOException {
		// Writes numParamBytes zero bytes so that the output length matches what readParams
		// expects; a negative count throws NegativeArraySizeException.
		out.write(new byte[numParamBytes]);
	}

	public byte getChannelBits() {
		return channelBits;
	}

	public void setChannelBits(byte channelBits) {
		this.channelBits = channelBits;
	}

	public byte getSubtype() {
		return subtype;
	}

	public void setSubtype(byte subtype) {
		this.subtype = subtype;
	}

	public byte getCtrlLines() {
		return ctrlLines;
	}

	public void setCtrlLines(byte ctrlLines) {
		this.ctrlLines = ctrlLines;
	}

	public byte getAttenuation() {
		return attenuation;
	}

	public void setAttenuation(byte attenuation) {
		this.attenuation = attenuation;
	}

	public byte getAmplitudeUnit() {
		return amplitudeUnit;
	}

	public void setAmplitudeUnit(byte amplitudeUnit) {
		this.amplitudeUnit = amplitudeUnit;
	}

	public float getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(float amplitude) {
		this.amplitude = amplitude;
	}

	public float getDcOffset() {
		return dcOffset;
	}

	public void setDcOffset(float dcOffset) {
		this.dcOffset = dcOffset;
	}

	public float getTOn() {
		return tOn;
	}

	public void setTOn(float tOn) {
		this.tOn = tOn;
	}

	public float getRamp() {
		return ramp;
	}

	public void setRamp(float ramp) {
		this.ramp = ramp;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public int getNumParamBytes() {
		return numParamBytes;
	}

	/**
	 * Changes the size of the serialized packet and the size of the block that readParams passes
	 * over.
	 */
	public void setNumParamBytes(int numParamBytes) {
		this.numParamBytes = numParamBytes;
	}
}
