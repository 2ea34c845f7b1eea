/*
 * Extends the pseudo-random binary command with a fourth int, bits, streamed after the three
 * inherited parameters. It replaces the subtype and parameter size that the parent's constructor
 * sets.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A calibration command for white noise: the parameters of a pseudo-random binary signal
 * (unit pulse width, polynomial mask and seed) and the number of bits.
 */
public class WNCalibrationCommandPacket extends PRBCalibrationCommandPacket {

	public static final byte SUBTYPE = 4;
	/**
	 * The 12 bytes of the three inherited ints plus 4 for bits.
	 */
	private static final int PARAM_BYTES = 16;

	private int bits;

	public WNCalibrationCommandPacket(int timeSecs, int instrumentID, byte channelBits, byte ctrlLines,
			byte attenuation, byte amplitudeUnit, float amplitude, float dcOffset, float tOn, float ramp,
			float duration, String identifier, int unitPulseWidth, int polynomialMask, int seed, int bits) {
		super(timeSecs, instrumentID, channelBits, ctrlLines, attenuation, amplitudeUnit, amplitude,
				dcOffset, tOn, duration, ramp, identifier, unitPulseWidth, polynomialMask, seed);
		// The PRB constructor has just set subtype 3 and 12 parameter bytes; these calls overwrite
		// them, so they must come after super.
		setSubtype(SUBTYPE);
		setNumParamBytes(PARAM_BYTES);
		this.bits = bits;
	}

	public WNCalibrationCommandPacket(byte[] data, int start, int length) throws InvalidInputException {
		super(data, start, length);
	}

	/**
	 * The superclass goes first because bits sits after the three inherited ints, the same order
	 * writeParams uses.
	 */
	protected void readParams(DataInputStream in) throws IOException {
		super.readParams(in);
		bits = in.readInt();
	}

	protected void writeParams(DataOutputStream out) throws IOException {
		super.writeParams(out);
		out.writeInt(bits);
	}

	public int getBits() {
		return bits;
	}

	public void setBits(int bits) {
		this.bits = bits;
	}
}
