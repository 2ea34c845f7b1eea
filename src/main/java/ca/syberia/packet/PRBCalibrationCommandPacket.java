/*
 * Adds three int parameters to a calibration command and streams them big-endian through
 * DataOutputStream and DataInputStream, after the fields the superclass handles. SUBTYPE and
 * PARAM_BYTES go to the superclass constructor. WNCalibrationCommandPacket extends this class and
 * appends its own parameter behind these three, so their order here fixes its layout too.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A calibration command for a pseudo-random binary signal: its parameters are the unit pulse
 * width and the polynomial mask and seed of the sequence.
 */
public class PRBCalibrationCommandPacket extends CalibrationCommandPacket {

	public static final byte SUBTYPE = 3;
	/**
	 * Equals the bytes writeParams writes, three ints of 4 bytes each; it must change whenever
	 * writeParams does.
	 */
	private static final int PARAM_BYTES = 12;

	private int unitPulseWidth;
	private int polynomialMask;
	private int seed;

	public PRBCalibrationCommandPacket(int timeSecs, int instrumentID, byte channelBits, byte ctrlLines,
			byte attenuation, byte amplitudeUnit, float amplitude, float dcOffset, float tOn,
			float duration, float ramp, String identifier, int unitPulseWidth, int polynomialMask, int seed) {
		super(timeSecs, instrumentID, channelBits, SUBTYPE, ctrlLines, attenuation, amplitudeUnit,
				amplitude, dcOffset, tOn, ramp, duration, identifier, PARAM_BYTES);
		this.unitPulseWidth = unitPulseWidth;
		this.polynomialMask = polynomialMask;
		this.seed = seed;
	}

	public PRBCalibrationCommandPacket(byte[] data, int start, int length) throws InvalidInputException {
		super(data, start, length);
	}

	/**
	 * Reads in the order writeParams writes. A subclass that appends parameters calls this first,
	 * so these three ints come before its own.
	 */
	protected void readParams(DataInputStream in) throws IOException {
		unitPulseWidth = in.readInt();
		polynomialMask = in.readInt();
		seed = in.readInt();
	}

	protected void writeParams(DataOutputStream out) throws IOException {
		out.writeInt(unitPulseWidth);
		out.writeInt(polynomialMask);
		out.writeInt(seed);
	}

	public int getUnitPulseWidth() {
		return unitPulseWidth;
	}

	public void setUnitPulseWidth(int unitPulseWidth) {
		this.unitPulseWidth = unitPulseWidth;
	}

	public int getPolynomialMask() {
		return polynomialMask;
	}

	public void setPolynomialMask(int polynomialMask) {
		this.polynomialMask = polynomialMask;
	}

	public int getSeed() {
		return seed;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}
}
