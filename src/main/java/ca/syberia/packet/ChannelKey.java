package ca.syberia.packet;

/**
 * The key of one channel: the instrument key in the high 16 bits, then the packet type and the
 * channel number a byte each. Packets and channel requests name a channel by this number.
 */
public class ChannelKey {

	/**
	 * No field is masked. instrument must fit 16 bits, and type and channel 8 each, or they spill
	 * into their neighbours.
	 */
	public static int makeKey(int instrument, int type, int channel) {
		return (instrument << 16) | (type << 8) | channel;
	}

	/** the key as text: instrument, type and channel, e.g. "4660:1:2". */
	public static String getKeyStringOf(int key) {
		// The >>> shift keeps an instrument of 0x8000 and above positive.
		return (key >>> 16) + ":" + ((key >> 8) & 0xff) + ":" + (key & 0xff);
	}
}
