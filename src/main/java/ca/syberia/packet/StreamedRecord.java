package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record written as its fields through a DataOutputStream (big-endian, strings as UTF) and
 * read back through a DataInputStream.
 */
abstract class StreamedRecord {

	protected abstract void writeFields(DataOutputStream out) throws IOException;

	protected abstract void readFields(DataInputStream in) throws IOException;

	/** reads back what writeTo wrote at start; length may run past the record. */
	protected void readFrom(byte[] data, int start, int length) throws InvalidInputException {
		try {
			// Bytes after the record are left unread. Too few bytes end in an EOFException, which
			// is reported as InvalidInputException.
			readFields(new DataInputStream(new ByteArrayInputStream(data, start, length)));
		} catch (IOException e) {
			throw new InvalidInputException(getClass().getName() + ": " + e.getMessage());
		}
	}

	private byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			writeFields(new DataOutputStream(bytes));
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		return bytes.toByteArray();
	}

	public int getDataLength() {
		// The whole record is serialized just to count it. Fields must not change between this
		// call and writeTo, or the frame length is wrong.
		return toBytes().length;
	}

	public void writeTo(byte[] buffer, int start) {
		// buffer must have room for getDataLength() bytes from start.
		byte[] bytes = toBytes();
		System.arraycopy(bytes, 0, buffer, start, bytes.length);
	}
}
