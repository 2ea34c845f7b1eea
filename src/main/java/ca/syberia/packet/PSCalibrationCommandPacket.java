/*
 * A calibration command whose one extra parameter is an int pulse width. It is written and read as
 * a 4-byte big-endian value by writeParams and readParams, and SUBTYPE 2 and PARAM_BYTES go to the
 * superclass constructor.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A calibration command for a pulse or step signal: its parameter is the pulse width.
 */
public class PSCalibrationCommandPacket extends CalibrationCommandPacket {

	public static final byte SUBTYPE = 2;
	/**
	 * The 4 bytes of the single int that writeParams writes; keep the two in step.
	 */
	private static final int PARAM_BYTES = 4;

	private int pulseWidth;

	public PSCalibrationCommandPacket(int timeSecs, int instrumentID, byte channelBits, byte ctrlLines,
			byte attenuation, byte amplitudeUnit, float amplitude, float dcOffset, float tOn, float ramp,
			float duration, String identifier, int pulseWidth) {
		super(timeSecs, instrumentID, channelBits, SUBTYPE, ctrlLines, attenuation, amplitudeUnit,
				amplitude, dcOffset, tOn, ramp, duration, identifier, PARAM_BYTES);
		this.pulseWidth = pulseWidth;
	}

	public PSCalibrationCommandPacket(byte[] data, int start, int length) throws InvalidInputException {
		super(data, start, length);
	}

	/**
	 * Reads the one int in the place writeParams writes it.
	 */
	protected void readParams(DataInputStream in) throws IOException {
		pulseWidth = in.readInt();
	}

	protected void writeParams(DataOutputStream out) throws IOException {
		out.writeInt(pulseWidth);
	}

	public int getPulseWidth() {
		return pulseWidth;
	}

	public void setPulseWidth(int pulseWidth) {
		this.pulseWidth = pulseWidth;
	}
}
