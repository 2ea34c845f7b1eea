/*
 * A calibration command whose one extra parameter is a float frequency. writeParams and readParams
 * stream it as 4 big-endian bytes, and SUBTYPE 1 and PARAM_BYTES go to the superclass constructor.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A calibration command for a sine wave: its parameter is the frequency.
 */
public class SWCalibrationCommandPacket extends CalibrationCommandPacket {

	public static final byte SUBTYPE = 1;
	/**
	 * writeFloat writes 4 bytes, so this must match the one float in writeParams.
	 */
	private static final int PARAM_BYTES = 4;

	private float frequency;

	public SWCalibrationCommandPacket(int timeSecs, int instrumentID, byte channelBits, byte ctrlLines,
			byte attenuation, byte amplitudeUnit, float amplitude, float dcOffset, float tOn, float ramp,
			float duration, String identifier, float frequency) {
		super(timeSecs, instrumentID, channelBits, SUBTYPE, ctrlLines, attenuation, amplitudeUnit,
				amplitude, dcOffset, tOn, ramp, duration, identifier, PARAM_BYTES);
		this.frequency = frequency;
	}

	public SWCalibrationCommandPacket(byte[] data, int start, int length) throws InvalidInputException {
		super(data, start, length);
	}

	/**
	 * Reads the frequency back from the 4 bytes writeParams writes.
	 */
	protected void readParams(DataInputStream in) throws IOException {
		frequency = in.readFloat();
	}

	protected void writeParams(DataOutputStream out) throws IOException {
		out.writeFloat(frequency);
	}

	public float getFrequency() {
		return frequency;
	}

	public void setFrequency(float frequency) {
		this.frequency = frequency;
	}
}
