/*
 * Decodes one NMXbus request-side state-of-health record from the inherited guts array and exposes
 * it as a CSV row and as six viewer columns. The record pairs a 2-byte server ID with three 3-byte
 * counters. Every getter reads guts at a fixed offset through LittleEndian on each call, and the
 * CSV and index methods are built on those getters. The server name is derived from the slot ID by
 * the inherited getSlotIdName. Besides the byte-based factory, a no-argument createBundle yields
 * an empty bundle of the same type.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class NmxBusRequestBundle extends SlotBundle
{
    //-------  Constants --------

    public static final int BUNDLE_TYPE = 64;

    /**
     * These offsets are the same as in the master record: the ID at bytes 5 to 6, the counters at
     * 7, 10 and 13, and the spare at 16.
     */
    static final int OFFSET_TO_SERVERID = 5;  // 2 bytes
    /**
     * Each 3-byte counter can take at most 16,777,216 distinct values.
     */
    static final int OFFSET_TO_REQUESTS = 7;  // 3 bytes, in a 3-byte field
    static final int OFFSET_TO_PERMITS  = 10; // 3 bytes, in a 3-byte field
    static final int OFFSET_TO_DENIALS  = 13; // 3 bytes, in a 3-byte field
    static final int OFFSET_TO_SPARE    = 16; // 1 byte

    // Number of columns contained in this data row.
	private static final int NUMBER_OF_COLUMNS = 6;
	 // Column indices for viewer:
	public static final int TIME_IN_SECONDS_COL 		= 0;
	public static final int FORMATTED_TIME_COL 			= 1;
	/**
	 * Column 2 shows the server name, not the numeric ID. Keep these indices, NUMBER_OF_COLUMNS
	 * and the switch cases below aligned.
	 */
	public static final int INSTRUMENT_ID_COL 			= 2;
	public static final int NUM_REQUESTS_SENT_COL 		= 3;
	public static final int NUM_PERMITS_REC_COL 		= 4;
	public static final int NUM_DENIALS_REC_COL 		= 5;
	
    //------- Constructors -------

    /**
     * Empty constructor.
     */  
    public NmxBusRequestBundle()
    {
   		super(BUNDLE_TYPE);
    }
    
    /**
     * Construct a Bundle from a block of bytes.
     */  
    public NmxBusRequestBundle(byte[] buffer, int offset)
    {
   		super(buffer, offset, BUNDLE_TYPE);
    }
    
    /**
     * Construct a generic bundle.
     */  
    public NmxBusRequestBundle(SohBundle B) throws InvalidInputException
    {
    	super(B, BUNDLE_TYPE);
    }

    //--------- Methods ---------

	public SohBundle createBundle() {
		// Returns a bundle built by the empty constructor, which carries only the bundle type.
		return new NmxBusRequestBundle();
	}

    // Flat Data Output methods:
    
    
	/**
	 * Retrieve the NmxBus server ID.
	 * @returns NMXbus server ID
	 */
	public int getSlotId(){
        // Reads the 2-byte server ID at offset 5; getTimeServerName and column 2 both depend on
        // it.
        return LittleEndian.readUShort(guts, OFFSET_TO_SERVERID);
	}
	
	public String getTimeServerName(){
		return getSlotIdName(getSlotId());
	}
	
    /*
	 * Get number of requests sent
	 */
	 public int getRequestCount(){
	     return LittleEndian.readUInt24(guts, OFFSET_TO_REQUESTS);
	 }
	 
	 /*
	  * Get number of permits received
	  */
	 public int getPermitCount(){
	     return LittleEndian.readUInt24(guts, OFFSET_TO_PERMITS);
	 }
	 
	 /*
	  * Get number of denials received
	  */
	 public int getDenialCount(){
	     return LittleEndian.readUInt24(guts, OFFSET_TO_DENIALS);
	 }
	
	/**
	 * Factory
	 */  
	public SohBundle createBundle(byte[] data, int offset)
	{
		// Factory for raw data: a prototype of this type wraps the bytes at offset in a new
		// NmxBusRequestBundle.
		return new NmxBusRequestBundle(data, offset);
	}	
	
	// CSV methods: (from AbstractBundle):
	    
    public String getCsvName(){return "nbr";}
    public String getCsvTitle(){return "NMXbus Request";}
    
    public String getCsvData()
    {
        StringBuffer sb = new StringBuffer(getCsvDateString());
        Format f;
        
		// The width is 8 here, against 6 in the master row, so a name such as "SRV1" gets four
		// leading spaces.
		f = new Format("%8s");
		sb.append(new StringBuffer(",").append(f.form(getTimeServerName())).toString());
        // The %12d formatter is reused for all three counters, so 7 renders as eleven spaces
        // followed by 7.
        f = new Format("%12d");
		sb.append(new StringBuffer(",").append(f.form(getRequestCount())).toString());
        sb.append(new StringBuffer(",").append(f.form(getPermitCount())).toString());
        sb.append(new StringBuffer(",").append(f.form(getDenialCount())).toString());
        
        return sb.toString();
    }
    
    public Object getReadingByIndex(int colNum){
    	Object ret = null;
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			// Column 0 is the raw seconds as a Long, and column 1 renders the same seconds
    			// with the shared csvDateFormat.
    			ret = new Long(getLongSeconds());
    			break;
    		case FORMATTED_TIME_COL :
    			ret = AbstractBundle.csvDateFormat.format(getLongSeconds());
    			break;
    		case INSTRUMENT_ID_COL :
    			ret = getTimeServerName();
    			break;
    		case NUM_REQUESTS_SENT_COL :
    			ret = new Integer(getRequestCount());
    			break;
    		case NUM_PERMITS_REC_COL :
    			ret = new Integer(getPermitCount());
    			break;
    		case NUM_DENIALS_REC_COL :
    			ret = new Integer(getDenialCount());
    			break;
    		default:
    			// Indices other than 0 to 5 fall through and return null.
    			;
    	}
    	return ret;
    }
    
    public String getDataTypeByIndex(int colNum){
    	// An index with no case returns the empty string.
    	String dataType = "";
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			dataType = "time";
    			break;
    		case FORMATTED_TIME_COL :
    			dataType = "formattedTime";
				break;
    		case INSTRUMENT_ID_COL :
				dataType = "string";
				break;
    		case NUM_REQUESTS_SENT_COL :
				dataType = "integer";
    			break;
    		case NUM_PERMITS_REC_COL :
				dataType = "integer";
				break;
			case NUM_DENIALS_REC_COL :
				dataType = "integer";
    			break;
    			
    	}
    	return dataType;
    }
    
    public int getPrecisionByIndex(int colNum){
    	// All values are whole numbers, time or text, so the precision is 0 for any index.
    	return 0;
    }
    
    public String getReadingHeaderByIndex(int i){
			// Labels are returned without leading spaces, and an unknown index gives the empty
			// string.
			String label = "";
			switch(i){
				case TIME_IN_SECONDS_COL:
					label = "Time(longsecs)";
					break;
				case FORMATTED_TIME_COL:
					label = "Time(date-time)";
					break;
				case INSTRUMENT_ID_COL:
					label = "Instrument ID";
					break;
				case NUM_REQUESTS_SENT_COL:
					label = "#Requests Sent";
					break;
				case NUM_PERMITS_REC_COL:
					label = "#Permits Rec";
					break;
				case NUM_DENIALS_REC_COL:
					label = "#Denials Rec";
					break;
			}
			return label;
		}
		public boolean isColorColumn(int iColumn){
			// Always returns false, so no column is treated as a color column.
			return false;
		}
	
	public int getColumnCount() {
		return NUMBER_OF_COLUMNS;
	}
    
	public String getName() 
	{
		return "NMX Bus Request";
	}
    
}
