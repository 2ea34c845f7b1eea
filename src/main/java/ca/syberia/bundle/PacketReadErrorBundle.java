/*
 * Holds a type 0x2a bundle of per-port packet counters: a one-byte port number at 5, then three
 * 24-bit counters for bad, good and lost packets at 6, 9 and 12, and a 16-bit retransmission count
 * at 15. One constructor records the current time and packs the given counts; the others take
 * existing bytes or an existing bundle.
 */
package ca.syberia.bundle;

import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class PacketReadErrorBundle extends SohBundle 
{
    public static final int BUNDLE_TYPE = 0x2a;

    // DEFINE OFFSETS INTO BODY PART OF MESSAGE FOR DEFINING FIELDS
     static final int OFFSET_TO_PORTNUM = 5;  // one byte
     static final int OFFSET_TO_BADPKT = 6;	// three bytes
     static final int OFFSET_TO_GOODPKT = 9;
     static final int OFFSET_TO_LOSTPKT = 12;
     static final int OFFSET_TO_RETX = 15;	// two bytes

	////////////////////////////////////////////////////////////////////
	//
	//  CONSTRUCTOR METHODS
	//
	////////////////////////////////////////////////////////////////////
	
 	public PacketReadErrorBundle( byte[] buffer, int startFrom ) throws InvalidInputException {
		super(buffer, startFrom, BUNDLE_TYPE, "PacketReadErrorBundle");
	}

	public PacketReadErrorBundle( SohBundle sohBundle ) throws InvalidInputException {
		super(sohBundle, BUNDLE_TYPE);
	}
	
	 /**
	  * Values are cut to their field width: (byte) keeps the low 8 bits of portNum and (short) the
	  * low 16 bits of reTxPackets, so 40000 is stored as -25536. The fields do not overlap, so the
	  * order of the writes does not matter.
	  */
	 public PacketReadErrorBundle(int portNum, int badPackets, int goodPackets, int lostPackets, int reTxPackets) 
		    {
		    	super( BUNDLE_TYPE, (int)(System.currentTimeMillis()/1000L) );
		    	guts[ OFFSET_TO_PORTNUM] = (byte)portNum;
		    	LittleEndian.writeInt24( guts , OFFSET_TO_LOSTPKT, lostPackets );
				LittleEndian.writeInt24( guts , OFFSET_TO_GOODPKT, goodPackets );
				LittleEndian.writeInt24( guts , OFFSET_TO_BADPKT, badPackets );
				LittleEndian.writeShort( guts  , OFFSET_TO_RETX , (short)reTxPackets);  
  	  }
	
	////////////////////////////////////////////////////////////////////
	//
	//  ACCESS METHODS
	//
	////////////////////////////////////////////////////////////////////

	public int getPortNum() {
		// A port number above 127 comes back negative; for example, 200 reads as -56.
		return guts[ OFFSET_TO_PORTNUM];
    } 
	public int getBadPackets() {
		return LittleEndian.readUInt24(guts, OFFSET_TO_BADPKT);
    }
	public int getGoodPackets() {
		return LittleEndian.readUInt24(guts, OFFSET_TO_GOODPKT);
    }
	public int getLostPackets() {
		return LittleEndian.readUInt24(guts, OFFSET_TO_LOSTPKT);
    }
	public int getReTxPackets() {
		return LittleEndian.readShort(guts, OFFSET_TO_RETX);
    }

}
