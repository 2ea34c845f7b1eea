package ca.syberia.packet;

import ca.syberia.util.Log;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * The <code>CompletionBuffer</code> object, has three main responsibilities:
 * <ul>
 * <li> The <code>CompletionBuffer</code> prevents sequenced packets from being sent in incorrect 
 * sequence order to the next packet handler.</li>
 * <li>If packets from the source are not available, the next sequenced packet in the buffer is forwarded
 * when a maximum completion time is exceeded.</li>
 * <li>Packet arriving more than 600 milliseconds late are not forwarded.</li>
 * </ul>
 * The <code>CompletionBuffer</code> differs from the <code>OldCompletionBuffer</code> because the old
 * version would forward any packet with a packet time greater than the last forwarded packet.
 * <p>
 *
 * DISCUSSION: Because lossless buffer only forwards packets in sequence order, it
 * must have a method of dealing with initial packets arriving delayed (but out of order
 * over independent networks).  If less than 20 packets have been received since the last
 * packet was forwarded, the first packet will be rejected.  If a packet with a later
 * sequnce value then arrives over the second network, it will be reordered and placed
 * in the buffer.  If 20 or more packets, following the rejected packet arrive without
 * receiving an intervening packet that is still less than the last packet forwarded, a second
 * re-transmit of the first packet will not be required.
 *
 */
public class CompletionBuffer implements NmxPacketHandler 
{
	// The initial sequence value does NOT correspond with a packet being expected.
	// The expected sequence is set when a data packet arrives.
	private static final int INIT_SEQUENCE_NUM=-1;
	/**
	 * Compared against System.currentTimeMillis(), so it is taken to be in milliseconds.
	 */
	private static final int MAX_TIME_DIFF=600; // >600 ms late and it's not forwarded
	
	/**
	 * Count of new, non-retransmitted packets below expectedSeq after which the buffer gives up
	 * and accepts one.
	 */
	static final int RX_DISCARD_LIMIT = 20;
	
	private int key;
	private int maxDelay;
	private NmxPacketHandler handler;
	private LinkedList buffer;
	private int expectedSeq;
	private double lastPacketTime;
	
	private int rxSinceAccept = 0; // count of packets received since last packet used

	
	/** Creates a new <code>CompletionBuffer</code> object with the specified key and maximum delay.
	 * @param theKey the key value of this <code>CompletionBuffer</code> packet.
	 * @param theMaxDelay the maximum allowed delay.
	 * @param theHandler the <code>NmxPacketHandler</code> to receive the packets.
	 */
	public CompletionBuffer(int theKey, int theMaxDelay, NmxPacketHandler theHandler)
	{
		key = theKey;
		maxDelay = theMaxDelay;
		handler = theHandler;
		buffer = new LinkedList();
		expectedSeq = INIT_SEQUENCE_NUM;
		lastPacketTime = 0.0;
	}
	
	//-----------------------------------------------------------------------------------
	
	private void forward(NmxPacket pkt)
	{
		handler.put(pkt);
		// The next expected sequence is always one past the last forwarded packet, even when it
		// was forwarded by timeout or out of order.
		expectedSeq = pkt.getSequenceNumber() + 1;
		lastPacketTime = pkt.getPacketTime();
		// Any forward restarts the discard count, so only packets in a row with no forward between
		// them add up.
		rxSinceAccept = 0;  // reset initial discard count
	}

	//-----------------------------------------------------------------------------------

	// --------------------------
	// Sequence number is assumed to correspond with a packet being expected.
	private void store(NmxPacket newPacket)
	{
		// Keeps the buffer sorted by ascending sequence number with no duplicates;
		// sendBufferedPackets depends on that order.
		int seqNum = newPacket.getSequenceNumber();
		ListIterator iter = buffer.listIterator();
		while (iter.hasNext())
		{	
			NmxPacket nextPacket = (NmxPacket) iter.next();
			int nextSeqNum = nextPacket.getSequenceNumber();
			if (seqNum == nextSeqNum)
			{  
				// -------------
				// This is a duplicate packet (as it's already seen), just drop it.
				return;
			}
			else if (seqNum < nextSeqNum)
			{
				// ---------------
				// This is where we want to put the newPacket
				iter.previous();
				break;
			}
		}
		// Also reached when the loop ends, which appends packets larger than all those held.
		iter.add(newPacket);
	}    

	//-----------------------------------------------------------------------------------

	private void sendBufferedPackets()
	{
		while (buffer.size()>0)
		{
			// ---------------
			// Check if the first element is the next expected sequence number
			NmxPacket nextPacket = (NmxPacket) buffer.getFirst();
			// Only the head is checked; a gap at the head stops the flush until a timeout or the
			// missing packet arrives.
			if (nextPacket.getSequenceNumber()==expectedSeq)
			{
				// ---------------
				// Got it, send it up the chain
				forward(nextPacket);
				buffer.removeFirst();
			}
			else 
			{
				break;
			}
		}
	}

	//-----------------------------------------------------------------------------------

	private void sendTimedOutPackets()
	{
		if (buffer.size() > 0)
		{
			// Get last Packet Time.
			NmxPacket lastPacket = (NmxPacket)buffer.getLast();
			double packetTime = lastPacket.getPacketTime();

			// Get Current Time
			double minPktTime = 0.001 * (System.currentTimeMillis()-MAX_TIME_DIFF);

			// send pkt if packetTime < lastPktTime-delay or minPktTime-delay.
			double sendThreshold = Math.max(packetTime, minPktTime) - maxDelay;

			Log.report (this, 4, 9999, "lastPktTime: " + packetTime
					+ ", minPktTime: " + minPktTime + ", sendThreshold: "
					+ sendThreshold);

			while (buffer.size() > 0)
			{
				NmxPacket nextPacket = (NmxPacket) buffer.getFirst();
				Log.report (this, 4, 9999, "Next pkt time: "
						+ nextPacket.getPacketTime() + " string: "
						+ nextPacket.getPacketTimeString());
				if (nextPacket.getPacketTime() < sendThreshold)
				{
					// Forwarding across a gap moves expectedSeq past the missing numbers, so a
					// late packet for them takes the seqNum < expectedSeq branch.
					forward(nextPacket);
					buffer.removeFirst();
				}
				else
				{
					break;
				}
			}
		}
	}

	//-----------------------------------------------------------------------------------

	private void checkBuffer()
	{
		if (buffer.size()>0)
		{
			try
			{
				// In-order packets are flushed before timed-out ones, so a packet that has become
				// contiguous is never sent only because of its age.
				sendBufferedPackets();   
				sendTimedOutPackets();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	//-----------------------------------------------------------------------------------
	
	/**
	 * A Boolean function, based on the given packet, indicates whether a preceding packet would forward the given
	 * packet.  The packet is examined and it is decided whether this packet is
	 * appropriate to be forwarded to the next <code>NmxPacketHandler</code> in the chain.
	 * @param pkt the next <code>NmxPacket</code> in the chain.
	 * @return <code>true</code> if this packet can be placed in this <code>CompletionBuffer</code>
	 */
	public boolean willForward(NmxPacket pkt)
	{
		// Mirrors put: accepted if it is not behind expectedSeq or its time is newer than the last
		// forwarded one; the discard-limit path is not counted.
		if ((key == pkt.getKey()) && ((pkt.getSequenceNumber() >= expectedSeq) || (pkt.getPacketTime() > lastPacketTime)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//-----------------------------------------------------------------------------------
	
	/**
	 * Insert a packet into this <code>CompletionBuffer</code>.
	 * The packet is examined and it is decided whether this packet is
	 * appropriate to be submitted to the next <code>NmxPacketHandler</code> in the chain.  If the
	 * packdet is appropriate, the next <code>NmxPacketHandler</code> in the chain is called, 
	 * otherwise, it is held in the <code>CompletionBuffer</code> until
	 * either an appropriate subsequent packet arrives, or a maximum associated
	 * delay time is exceeded.  All packets with a later packet time are eliminated.
	 * @param newPacket the next <code>NmxPacket</code> in the chain.
	 */
	public void put(NmxPacket newPacket)
	{
		if (key==newPacket.getKey())
		{
			int seqNum = newPacket.getSequenceNumber();
			// ----------
			// If expectedSeq is initialise, then use the first packet seen (other than a re-Tx)
			// to set it
			if (expectedSeq==INIT_SEQUENCE_NUM)
			{
				// ----------
				// discard first re-transmission -- see DISCUSSION
				if (newPacket.isReTx()) return;  
				expectedSeq = seqNum;
			}
			
			if (seqNum==expectedSeq)
			{
				forward(newPacket);
				checkBuffer();
			}
			else if (seqNum > expectedSeq)        
			{
				store(newPacket);  
				checkBuffer();
			}
			else if (seqNum < expectedSeq)        
			{
				double packetTime = newPacket.getPacketTime();
				
				// -----------
				// A seqNum < the last forwarded packet is still acceptable if 
				// it has a packetTime > lastPacketTime (time-based forwarding) 
				// or, in the case of new packets, if the initial limited-rx discard count is exceeded. 
				
				if ((packetTime > lastPacketTime) || (!newPacket.isReTx() && (++rxSinceAccept > RX_DISCARD_LIMIT)))
				{
					// Held packets are dropped because forwarding this one resets expectedSeq
					// below them.
					buffer.clear();          
					forward(newPacket);
				}
				// -----------
				// This packet has probably been seen before, ignore it
			}
		}
	}    
	
	//-----------------------------------------------------------------------------------
	
	/**
	 * Turn the crank on this <code>CompletionBuffer</code>.
	 * Indicates to the <code>CompletionBuffer</code> that it should determine if any 
	 * packets should be forwarded based on whether the current time has exceeded a time-delay
	 * limit.
	 * <p>
	 * The performance of the <code>CompletionBuffer</code> 
	 * will depend on how often this method is called relative to the data rate.
	 * If this method is called more frequently than the packet rate, then
	 * it cannot be assumed that data arrival is stationary.
	 * If this method is not called more frequently than the packet rate, then
	 * it should be called only when there is a test for packet arrival.
	 */
	public void tick()
	{
		checkBuffer();
	}
	
	//-----------------------------------------------------------------------------------    
}
