/*
 * Decodes one NMXbus master state-of-health record held in the inherited guts byte array and
 * presents it two ways: as a CSV row and as six viewer table columns. Each getter reads its field
 * straight from guts at a fixed offset through LittleEndian, so nothing is cached and every output
 * method reflects the current bytes. getCsvData, getReadingByIndex, getDataTypeByIndex and
 * getReadingHeaderByIndex all go through those getters. The requester name comes from the slot ID
 * via the inherited getSlotIdName.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class NmxBusMasterBundle extends SlotBundle
{
    //-------  Constants --------

    public static final int BUNDLE_TYPE = 63;

    /**
     * Fields start at byte 5 of guts, and this class reads none of the bytes before it. The ID and
     * three 3-byte counters fill bytes 5 through 15, which leaves byte 16 as the spare.
     */
    static final int OFFSET_TO_REQUESTERID = 5;  // 2 bytes
    /**
     * A 3-byte field can encode at most 16,777,216 distinct values, for example counts from 0 to
     * 16,777,215.
     */
    static final int OFFSET_TO_REQUESTS    = 7;  // 3 bytes, in a 3-byte field
    static final int OFFSET_TO_PERMITS     = 10; // 3 bytes, in a 3-byte field
    static final int OFFSET_TO_DENIALS     = 13; // 3 bytes, in a 3-byte field
    static final int OFFSET_TO_SPARE       = 16; // 1 byte

    // Number of columns contained in this data row.
	private static final int NUMBER_OF_COLUMNS = 6;
    // Column indices for viewer:
	public static final int TIME_IN_SECONDS_COL      = 0;
	/**
	 * These indices must stay in step with NUMBER_OF_COLUMNS and with the case labels in the
	 * reading, data type and header switches. A column added here without a matching case yields
	 * null or an empty string from them.
	 */
	public static final int FORMATTED_TIME_COL       = 1;
	public static final int INST_ID_COL              = 2;
	public static final int NUM_REQUESTS_REC_COL     = 3;
	public static final int NUM_PERMITS_ISSUED_COL   = 4;
	public static final int NUM_DENIALS_ISSUED_COL   = 5;
	

    //------- Constructors -------

    /**
     * Empty constructor.
     */  
    public NmxBusMasterBundle()
    {
   		super(BUNDLE_TYPE);
    }
    
    /**
     * Construct a Bundle from a block of bytes.
     */  
    public NmxBusMasterBundle(byte[] buffer, int offset)
    {
   		super(buffer, offset, BUNDLE_TYPE);
    }
    
    /**
     * Construct a generic bundle.
     */  
    public NmxBusMasterBundle(SohBundle B) throws InvalidInputException
    {
    	super(B, BUNDLE_TYPE);
    }

    //--------- Methods ---------

    
    
    // Flat Data Output methods:
    
    
	/**
	 * Retrieve the NmxBus requester ID.
	 * @returns NMXbus requester ID
	 */
	public int getSlotId(){
        // The requester ID is the 2-byte value at offset 5. getRequesterName turns the same value
        // into a name, and the instrument ID column shows that name.
        return LittleEndian.readUShort(guts, OFFSET_TO_REQUESTERID);
	}
	
	public String getRequesterName(){
		// The lookup is delegated to the inherited getSlotIdName, so the text depends on that
		// mapping rather than on anything stored in this record.
		return getSlotIdName(getSlotId());
	}
	
    /*
	 * Get number of requests received
	 */
	 public int getRequestCount(){
	     return LittleEndian.readUInt24(guts, OFFSET_TO_REQUESTS);
	 }
	 
	 /*
	  * Get number of permits issued
	  */
	 public int getPermitCount(){
	     return LittleEndian.readUInt24(guts, OFFSET_TO_PERMITS);
	 }
	 
	 /*
	  * Get number of denials
	  */
	 public int getDenialCount(){
	     return LittleEndian.readUInt24(guts, OFFSET_TO_DENIALS);
	 }
	
	/**
	 * Factory
	 */  
	public SohBundle createBundle(byte[] data, int offset)
	{
		// Lets a prototype instance build a fresh bundle of this type over the given bytes,
		// returned as the general SohBundle.
		return new NmxBusMasterBundle(data, offset);
	}	
	
	// CSV methods: (from AbstractBundle):
	    
    public String getCsvName(){return "nbs";}
    public String getCsvTitle(){return "NMXbus Master";}
    
    public String getCsvData()
    {
        // The row starts with the inherited date string, and each field after it is prefixed by a
        // bare comma with no space.
        StringBuffer sb = new StringBuffer(getCsvDateString());
        Format f;
        
		// %6s pads the name to at least six characters, so "AB" becomes four spaces followed by
		// "AB".
		f = new Format("%6s");
		sb.append(new StringBuffer(",").append(f.form(getRequesterName())).toString());
        // One %12d instance serves all three counters, so a count of 42 becomes ten spaces
        // followed by 42. A 3-byte count has at most eight digits and always fits the width.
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
    			// Column 0 boxes the raw seconds value as a Long, while column 1 formats the same
    			// seconds through the shared csvDateFormat.
    			ret = new Long(getLongSeconds());
    			break;
    		case FORMATTED_TIME_COL :
    			ret = AbstractBundle.csvDateFormat.format(getLongSeconds());
    			break;
    		case INST_ID_COL :
    			ret = getRequesterName();
    			break;
    		case NUM_REQUESTS_REC_COL :
    			ret = new Integer(getRequestCount());
    			break;
    		case NUM_PERMITS_ISSUED_COL :
    			ret = new Integer(getPermitCount());
    			break;
    		case NUM_DENIALS_ISSUED_COL :
    			ret = new Integer(getDenialCount());
    			break;
    		default:
    			// Any index outside 0 to 5 leaves ret as null.
    			;
    	}
    	return ret;
    }
    
    public String getDataTypeByIndex(int colNum){
    	// Unknown indices return the empty string rather than failing.
    	String dataType = "";
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			dataType = "time";
    			break;
    		case FORMATTED_TIME_COL :
    			dataType = "formattedTime";
    			break;
    		case INST_ID_COL :
				dataType = "string";
    			break;
    		case NUM_REQUESTS_REC_COL :
				dataType = "integer";
    			break;
    		case NUM_PERMITS_ISSUED_COL :
				dataType = "integer";
    			break;
    		case NUM_DENIALS_ISSUED_COL :
				dataType = "integer";
    			break;
    			
    	}
    	return dataType;
    }
    
    public int getPrecisionByIndex(int colNum){
    	// None of these columns carries decimals, so precision is 0 for every index.
    	return 0;
    }
    public String getReadingHeaderByIndex(int i)
		{
			String label = "";
			switch(i){
				case TIME_IN_SECONDS_COL:
					label = "Time(longsecs)";
					break;
				case FORMATTED_TIME_COL:
					label = " Time(date-time)";
					break;
				case INST_ID_COL:
					label = " Instrument ID";
					break;
				case NUM_REQUESTS_REC_COL:
					label = " #Requests Rec";
					break;
				case NUM_PERMITS_ISSUED_COL:
					label = " #Permits Issued";
					break;
				case NUM_DENIALS_ISSUED_COL:
					label = " #Denials Issued";
					break;
			}
			return label;
		}
		public boolean isColorColumn(int iColumn){
			// No column here is marked as a color column, whatever the index.
			return false;
		}

		
    public int getColumnCount()
	{
		return NUMBER_OF_COLUMNS;
	}
	
	public String getName() 
	{
		return "NMX bus Master";
	}
    
}
