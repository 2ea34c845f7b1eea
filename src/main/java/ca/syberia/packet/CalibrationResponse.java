/*
 * Holds one channel's calibration result and turns it to and from bytes through StreamedRecord.
 * writeFields streams the nine fields big-endian in a fixed order, and readFields reads them back
 * in that same order, so the two must always change together. The first constructor takes the
 * values directly. The byte-array constructor fills them by parsing, and any read failure surfaces
 * as InvalidInputException.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The outcome of a calibration of one channel: the calibration value and period, the response,
 * the records it belongs to and whether it is within specification.
 */
public class CalibrationResponse extends StreamedRecord {

	private float calib;
	private float calper;
	private String station;
	private String channel;
	private String response;
	private String recordID;
	private String handlerID;
	private String userID;
	private boolean inSpec;

	public CalibrationResponse(float calib, float calper, String station, String channel,
			String response, String recordID, String handlerID, String userID, boolean inSpec) {
		this.calib = calib;
		this.calper = calper;
		this.station = station;
		this.channel = channel;
		this.response = response;
		this.recordID = recordID;
		this.handlerID = handlerID;
		this.userID = userID;
		this.inSpec = inSpec;
	}

	/** reads back what writeTo wrote at start. */
	public CalibrationResponse(byte[] data, int start, int length) throws InvalidInputException {
		readFrom(data, start, length);
	}

	/**
	 * Reads in exactly writeFields' order; a buffer that ends too early makes a read throw an
	 * IOException, which readFrom turns into InvalidInputException.
	 */
	protected void readFields(DataInputStream in) throws IOException {
		calib = in.readFloat();
		calper = in.readFloat();
		station = in.readUTF();
		channel = in.readUTF();
		response = in.readUTF();
		recordID = in.readUTF();
		handlerID = in.readUTF();
		userID = in.readUTF();
		inSpec = in.readBoolean();
	}

	/**
	 * The layout is two 4-byte floats, then six strings, each a 2-byte length plus its modified
	 * UTF-8 bytes, then one boolean byte. For example, station "AB" with five empty strings gives
	 * 8 + 4 + 10 + 1 = 23 bytes. writeUTF throws on null, so every string field must be set.
	 */
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeFloat(calib);
		out.writeFloat(calper);
		out.writeUTF(station);
		out.writeUTF(channel);
		out.writeUTF(response);
		out.writeUTF(recordID);
		out.writeUTF(handlerID);
		out.writeUTF(userID);
		out.writeBoolean(inSpec);
	}

	public float getCalib() {
		return calib;
	}

	public float getCalper() {
		return calper;
	}

	public String getStation() {
		return station;
	}

	public String getChannel() {
		return channel;
	}

	/** station and channel as "station.channel". */
	public String getDottedChannelName() {
		// A null station or channel appears as the text "null", e.g. "null.HHZ".
		return station + "." + channel;
	}

	public String getResponse() {
		return response;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getHandlerID() {
		return handlerID;
	}

	public String getUserID() {
		return userID;
	}

	public boolean getInSpec() {
		return inSpec;
	}
}
