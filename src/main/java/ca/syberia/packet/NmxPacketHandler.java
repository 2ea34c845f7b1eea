package ca.syberia.packet;

/**
 * The next stage of a packet chain: takes each packet handed on to it.
 */
public interface NmxPacketHandler {

	/**
	 * Called once for each packet handed on to this stage.
	 */
	public void put(NmxPacket pkt);
}
