/*
 * Decodes a type 0x1d receiver-status bundle: a receiver channel byte at 5, an SNR byte at 6, and
 * four 16-bit packet counters at 7, 9, 11 and 13 of the inherited guts array. The channel byte
 * selects the CSV name and title, while the CSV line itself carries the SNR and the four counters
 * after the date string.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

////////////////////////////////////////////////////////////////////
//
// Class RM3 SOH receiver status
// FreeBUndle Type 0x1d
// Extends SohBundle
//
// PROVIDES FUNCTIONS FOR PRODUCING AN RM3 RECEIVER STATUS MESSAGE (TYPE 0x1D)
//
///////////////////////////////////////////////////////////////////////

public class RM3RxBundle extends SohBundle {
    
    public static final int BUNDLE_TYPE = 0x1d;
    
    // DEFINE OFFSETS INTO BODY PART OF MESSAGE FOR DEFINING FIELDS
    static final int OFFSET_TO_RCVR =  5;
	static final int OFFSET_TO_SNR =  6;
	/**
	 * Each counter is two bytes, so they sit at 7, 9, 11 and 13 and end at byte 14.
	 */
	static final int OFFSET_TO_DATAPKTS = 7;
	static final int OFFSET_TO_FLRPKTS = 9;
	static final int OFFSET_TO_BADPKTS = 11;
	static final int OFFSET_TO_DSCRDPKTS = 13;
	
	////////////////////////////////////////////////////////////////////
	//
	//  CONSTRUCTOR METHODS
	//
	////////////////////////////////////////////////////////////////////
	
    public RM3RxBundle() {
        super( BUNDLE_TYPE );
    }

    public RM3RxBundle(byte[] buffer, int startFrom) {
        super(buffer, startFrom, BUNDLE_TYPE );
    }

    public RM3RxBundle( SohBundle sohBundle ) throws InvalidInputException {
	    super(sohBundle, BUNDLE_TYPE);
    }
    
	////////////////////////////////////////////////////////////////////
	//
	//  ACCESS METHODS
	//
	////////////////////////////////////////////////////////////////////
    

	public int getRxChannel() {
		// Signed byte widened to int; the values 0 to 3 select a receiver in getCsvName and
		// getCsvTitle.
		return guts[ OFFSET_TO_RCVR];
	} 
	public int getSNR() {
		return guts[ OFFSET_TO_SNR];
	}
	public int getDataPkts() {
		return LittleEndian.readUShort(guts, OFFSET_TO_DATAPKTS);
	} 
	public int getFillerPkts() {
		return LittleEndian.readUShort(guts, OFFSET_TO_FLRPKTS);
	} 
	public int getBadPkts() {
		return LittleEndian.readUShort(guts, OFFSET_TO_BADPKTS);
	} 
	public int getDscrdPkts() {
		return LittleEndian.readUShort(guts, OFFSET_TO_DSCRDPKTS);
	} 
 
     // THIS METHOD CREATES A SOH BUNDLE OF THE TYPE SUBCLASSED BY THIS CLASS
   public SohBundle createBundle(byte[] bytes, int index) {
        return new RM3RxBundle(bytes, index);
   }

   //  CSV support

   public String getCsvName() {
   // Channels 0 to 3 map to rx1 to rx4; any other value, including a negative byte, falls back to
   // rx1 and shares that name with channel 0.
   switch( getRxChannel() ) {
   	case 0: return "rx1";
   	case 1: return "rx2";
    case 2: return "rx3";
    case 3: return "rx4";
    default: return "rx1";
  } 
  
 }

   public String getCsvTitle() {
    // Uses the same channel mapping and fallback as getCsvName, so the name and the title stay
    // paired.
    switch( getRxChannel() ) {
  	case 0: return( "RM3 receiver 1 status for Instrument") ;
  	case 1: return( "RM3 receiver 2 status for Instrument");
    case 2: return( "RM3 receiver 3 status for Instrument");
    case 3: return( "RM3 receiver 4 status for Instrument");
       default: return "RM3 receiver 1 status for Instrument";
  } 
      
 }

   public String getCsvHeader()
   {
       // Fixed header of seven names; the five values that getCsvData appends after the date
       // string line up with the last five.
       return "Time(longsecs),Time(date-time),SNR,DataPackets,FillerPackets,BadPackets,DiscardedPackets";
   }


   
 
   public String getCsvData() 
    {
 	   
 	   StringBuffer s = new StringBuffer(getCsvDateString());
 	   // SNR uses %3d; the pattern is then replaced with %6d for the four counters.
 	   Format f = new Format("%3d");

    s.append(new StringBuffer(",").append( f.form(getSNR()) ).toString() );
    
    f = new Format("%6d");

    s.append(new StringBuffer(",").append( f.form(getDataPkts()) ).toString() );
    s.append(new StringBuffer(",").append( f.form(getFillerPkts()) ).toString() );
    s.append(new StringBuffer(",").append( f.form(getBadPkts()) ).toString() );
    s.append(new StringBuffer(",").append( f.form(getDscrdPkts()) ).toString() );

 	   return s.toString();
    }

}
