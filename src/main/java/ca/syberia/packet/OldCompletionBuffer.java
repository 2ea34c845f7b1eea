package ca.syberia.packet;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * The <code>OldCompletionBuffer</code> represents an object, acting as a <code>NmxPacketHandler</code>, 
 * which has two main responsibilities:
 * <ul>
 * <li> One responsibility is to prevent sequenced packets from being sent in incorrect 
 * sequence order to the next packet handler.</li>
 * <li>Secondly, if packets from the source are not available, 
 * the next sequenced packet in the buffer is forwarded
 * when a maximum completion time is exceeded.</li></ul>
 *
 * <p>
 * There is a known problem with this implementation of the <code>CompletionBuffer</code> class.
 * If, for instance, the <code>DataPacketFilter</code>, to which this packet handler
 * is forwarding receives a packet having a sequence number earlier than the most
 * recent packet forwarded to it, the packet will not be forwarded 
 * <b>even if it has a valid packet time</b>.  
 *  
 * </p>
 *
 */
public class OldCompletionBuffer implements NmxPacketHandler {

    /**
     * A sequence value that is taken to mean no packet has been forwarded yet.
     */
    private static int INIT_SEQUENCE_NUM = -1;

    private int key;
    private int maxDelay;
    private NmxPacketHandler handler;
    private LinkedList InsertBuffer;
    private int expectedSeq;
    private double lastPacketTime;

    /** Creates a new <code>OldCompletionBuffer</code> with the specified key and maximum delay.
     * @param key the key value of this <code>OldCompletionBuffer</code> packet.
     * @param maxDelay the maximum allowed delay.
     * @param handler the <code>NmxPacketHandler</code> to receive the packets.
     */
    public OldCompletionBuffer(int key, int maxDelay, NmxPacketHandler handler) {
	this.key = key;
	this.maxDelay = maxDelay;
	this.handler = handler;

	InsertBuffer = new LinkedList();
	expectedSeq = INIT_SEQUENCE_NUM;
	lastPacketTime = 0.0;
    }

    /**
     * Unlike CompletionBuffer, there is no discard counter, so late packets are accepted only by
     * packet time.
     */
    private void forward(NmxPacket pkt) {
	handler.put(pkt);
	expectedSeq = pkt.getSequenceNumber() + 1;
	lastPacketTime = pkt.getPacketTime();
    }

    
    /*
     * only put in candidate packets if a packet not arrived
     * buffer them - shouldn't be more than ~ 2-3
     * in order to avoid large number of packets reaching decompression
     * before awaited packet forwarded.
     *
     * sequenceNumber 
     *
     * problem - even if it has a bad time...
     */

    /**
     * Insert a packet into this <code>OldCompletionBuffer</code>.
     * The packet is examined and it is decided whether this packet is
     * appropriate to be submitted to the next <code>NmxPacketHandler</code> in the chain.  If so.
     * packdet is appropriate, the next <code>NmxPacketHandler</code> in the chain is called, 
     * otherwise, it is held in the <code>OldCompletionBuffer</code> until either an appropriate
     * subsequent packet arrives, or a maximum associated delay time is exceeded.
     * @param newPacket the next <code>NmxPacket</code> in the chain.
     */
    public synchronized void put(NmxPacket newPacket) {
	if ( key == newPacket.getKey() ) {
	    int seqNum = newPacket.getSequenceNumber();

	    // Before anything is forwarded, a retransmission is not used to pick the starting
	    // sequence.
	    if ( expectedSeq == INIT_SEQUENCE_NUM ) {
		// discard first re-transmission
		if ( newPacket.isReTx() ) return;  
		expectedSeq = seqNum;
	    }
	    if ( seqNum == expectedSeq ) { // This packet has the next sequence number
		forward(newPacket);
		// Only in-order packets are flushed here; timed-out packets are sent only from tick.
		sendBufferedPackets();
	    }
	    else if ( seqNum < expectedSeq ) {        // This pkt's seqNum has been forwarded
		double packetTime = newPacket.getPacketTime();
		// A late sequence number still goes through if its time is newer than the last forwarded
		// one, and the buffer is then cleared because expectedSeq has moved below it.
		if (packetTime > lastPacketTime) {
		    forward(newPacket);
		    // Cleared after forward here, the reverse of CompletionBuffer's order; put and tick
		    // hold this buffer's lock, so a tick never sees the clear half done.
		    InsertBuffer.clear();
		}
		// This packet has probably been seen before, ignore it
	    }
	    else if ( seqNum > expectedSeq) {        // This pkt has later sequence number
	        // This packet comes after the next expected packet, store it
		// in the buffer, buffer with smallest sequence number first
		synchronized (InsertBuffer) {
		    ListIterator iter = InsertBuffer.listIterator(0);
		    while (iter.hasNext()) {
			NmxPacket nextPacket = (NmxPacket)iter.next();
			int nextSeqNum = nextPacket.getSequenceNumber();
			if ( seqNum == nextSeqNum) { // Duplicate so return
			    return;
			}
			else if(seqNum < nextSeqNum) { // Already past this point
			    // Steps back over the larger element so add() inserts in front of it and the list
			    // stays in ascending order.
			    iter.previous();
			    break;
			}
		    }
		    iter.add(newPacket);
		}
	    }
	}
    }

    public boolean willForward( NmxPacket pkt )
    {
	if ( key == pkt.getKey() && ( (pkt.getSequenceNumber() >= expectedSeq)
				 || (pkt.getPacketTime() > lastPacketTime) ) )
	    return true ;
	else
	    return false ;
    }	

    // flush out buffer of anything that's arrived in order.

    private void sendBufferedPackets() {
	// Stops at the first gap, so held packets come out only in order.
	synchronized (InsertBuffer) {
	    try {
		while( InsertBuffer.size() > 0 ) {
		    NmxPacket nextPacket =  (NmxPacket) InsertBuffer.getFirst();
		    if ( nextPacket.getSequenceNumber() == expectedSeq ) {
			forward(nextPacket);
			InsertBuffer.removeFirst();
		    }
		    else
			break;
		}
	    }
	    catch(NoSuchElementException e) {
            } 
        } 
    }

    // flush out of buffer the leading packets older than maxDelay relative to currentTime
    private void sendTimedOutPackets() {	
	// Seconds, as in CompletionBuffer, so packet time and maxDelay are taken to be
	// in seconds here.
	double currentTime = 0.001 * System.currentTimeMillis();

	synchronized (InsertBuffer) {
	    try {
		while( InsertBuffer.size() > 0 ) {
		    NmxPacket nextPacket =  (NmxPacket) InsertBuffer.getFirst();
		    // Example: now 1000.0 s, packet time 997.5 s, maxDelay 2 gives an age of 2.5 s, which
		    // is over 2, so the packet is forwarded.
		    if ( (currentTime - nextPacket.getPacketTime()) > maxDelay ) {
			forward(nextPacket);
			InsertBuffer.removeFirst();
		    }
		    else
			break;
		}
	    }
	    catch(NoSuchElementException e) {
            } 
	}
    }

    /**
     * Turn the crank on this <code>OldCompletionBuffer</code>.
     * Indicates to the <code>OldCompletionBuffer</code> that it should determine if any 
     * packets should be forwarded based on whether the current time has exceeded a time-delay
     * limit.
     * <p>
     * The performance of the <code>OldCompletionBuffer</code> 
     * will depend on how often this method is called relative to the data rate.
     * If this method is called more frequently than the packet rate, then
     * it cannot be assumed that data arrival is stationary.
     * If this method is not called more frequently than the packet rate, then
     * it should be called only when there is a test for packet arrival.
     */
    public synchronized void tick() {
	if ( InsertBuffer.size() > 0 ) {
	    // Timeouts run first and may move expectedSeq across a gap, so the following in-order
	    // flush can release the packets after it.
	    sendTimedOutPackets();
	    sendBufferedPackets();
	}
    }
     
}
