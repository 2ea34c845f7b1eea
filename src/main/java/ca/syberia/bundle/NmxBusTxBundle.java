/*
 * Decodes the NMXbus transmit counters of one state-of-health record from the inherited guts array
 * and presents them as a CSV row and as six viewer columns. Like the receive bundle, it extends
 * SohBundle with no slot ID and holds two 4-byte totals and two 2-byte counters at the same
 * offsets. Getters read guts through LittleEndian on each call, and every output method is
 * assembled from them. Changing an offset therefore changes the CSV and table output together.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class NmxBusTxBundle extends SohBundle
{
    //-------  Constants --------
    
    public static final int BUNDLE_TYPE = 66;
    
	/**
	 * Fields run back to back from byte 5 to byte 16 (5+4=9, 9+4=13, 13+2=15, 15+2=17).
	 */
	static final int OFFSET_TO_TXPKTS    = 5;  // 4 bytes
	static final int OFFSET_TO_TXBYTES   = 9;  // 4 bytes
	/**
	 * getTxOverruns returns this 2-byte field at offset 13, and column 4 shows it under its
	 * underrun header.
	 */
	static final int OFFSET_TO_OVERRUN   = 13; // 2 bytes
	static final int OFFSET_TO_DISCARD   = 15; // 2 bytes

    // Number of columns contained in this data row.
	private static final int NUMBER_OF_COLUMNS = 6;
	// Column indices for viewer:
	public static final int TIME_IN_SECONDS_COL  = 0;
	public static final int FORMATTED_TIME_COL   = 1;
	public static final int NUM_GOOD_MSGS_COL    = 2;
	public static final int NUM_BYTES_SENT_COL   = 3;
	/**
	 * These indices must stay aligned with NUMBER_OF_COLUMNS and the case labels in the switches
	 * below.
	 */
	public static final int NUM_TX_UNDERRUNS_COL = 4;
	public static final int NUM_DISCARDED_PKTS_COL = 5;
	
    //------- Constructors -------

    /**
     * Empty constructor.
     */  
    public NmxBusTxBundle()
    {
   		super(BUNDLE_TYPE);
    }
    
    /**
     * Construct a Bundle from a block of bytes.
     */  
    public NmxBusTxBundle(byte[] buffer, int offset)
    {
   		super(buffer, offset, BUNDLE_TYPE);
    }
    
    /**
     * Construct a generic bundle.
     */  
    public NmxBusTxBundle(SohBundle B) throws InvalidInputException
    {
    	super(B, BUNDLE_TYPE);
    }

	public SohBundle createBundle() {
		// Returns an empty bundle of this type from the no-argument constructor.
		return new NmxBusTxBundle();
	}
	
	//--------- Methods ---------

    
    
    // Flat Data Output methods:

	public int getTxPackets(){
	    return LittleEndian.readInt(guts, OFFSET_TO_TXPKTS);
	}
	
	public int getTxBytes(){
	    return LittleEndian.readInt(guts, OFFSET_TO_TXBYTES);
	}
	
	public int getTxOverruns(){
	    return LittleEndian.readUShort(guts, OFFSET_TO_OVERRUN);
	}
	
	public int getDiscardedPackets(){
	    // The 2-byte count at offset 15 fills both the last CSV field and column 5.
	    return LittleEndian.readUShort(guts, OFFSET_TO_DISCARD); // discarded.
	}

	/**
	 * Factory
	 */  
	public SohBundle createBundle(byte[] data, int offset)
	{
		// Factory that wraps the bytes at offset in a new NmxBusTxBundle, typed as SohBundle.
		return new NmxBusTxBundle(data, offset);
	}	

	
	// CSV methods: (from AbstractBundle):
	    
    public String getCsvName(){return "nbt";}
    public String getCsvTitle(){return "NMXbus Tx";}
    
    public String getCsvData()
    {
        StringBuffer sb = new StringBuffer(getCsvDateString());
        Format f;
        
		// %14d fits any 4-byte total, since a Java int prints in at most 11 characters; 250
		// becomes eleven spaces followed by 250.
		f = new Format("%14d");
		sb.append(new StringBuffer(",").append(f.form(getTxPackets())).toString());
        sb.append(new StringBuffer(",").append(f.form(getTxBytes())).toString());
		// %6d fits the 2-byte counters, which print in at most six characters; 12 becomes four
		// spaces followed by 12.
		f = new Format("%6d");
		sb.append(new StringBuffer(",").append(f.form(getTxOverruns())).toString());
        sb.append(new StringBuffer(",").append(f.form(getDiscardedPackets())).toString());
        
        return sb.toString();
    }
    
    public Object getReadingByIndex(int colNum){
    	Object ret = null;
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			// Column 0 holds the raw seconds as a Long, and column 1 formats the same seconds
    			// through the shared csvDateFormat.
    			ret = new Long(getLongSeconds());
    			break;
    		case FORMATTED_TIME_COL :
    			ret = AbstractBundle.csvDateFormat.format(getLongSeconds());
    			break;
    		case NUM_GOOD_MSGS_COL :
    			ret = new Integer(getTxPackets());
    			break;
    		case NUM_BYTES_SENT_COL :
    			ret = new Integer(getTxBytes());
    			break;
    		case NUM_TX_UNDERRUNS_COL :
    			ret = new Integer(getTxOverruns());
    			break;
    		case NUM_DISCARDED_PKTS_COL :
    			ret = new Integer(getDiscardedPackets());
    			break;
    		default:
    			// Indices outside 0 to 5 return null.
    			;
    	}
    	return ret;
    }
    
    public String getDataTypeByIndex(int colNum){
    	// An index with no case gives the empty string.
    	String dataType = "";
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			dataType = "time";
    			break;
    		case FORMATTED_TIME_COL :
    			dataType = "formattedTime";
    			break;
    		case NUM_GOOD_MSGS_COL :
				dataType = "integer";
    			break;
    		case NUM_BYTES_SENT_COL :
				dataType = "integer";
    			break;
    		case NUM_TX_UNDERRUNS_COL :
				dataType = "integer";
    			break;
    		case NUM_DISCARDED_PKTS_COL :
				dataType = "integer";
    			break;
    	}
    	return dataType;
    }
    
    public int getPrecisionByIndex(int colNum){
    	// All values are whole counts or time, so precision is 0 for any index.
    	return 0;
    }
    public String getReadingHeaderByIndex(int i){
			String label = "";
			switch(i){
				case TIME_IN_SECONDS_COL:
					label = "Time(longsecs)";
					break;
				case FORMATTED_TIME_COL:
					label = "Time(date-time)";
					break;
				case NUM_GOOD_MSGS_COL:
					label = "#Good Msgs Sent";
					break;
				case NUM_BYTES_SENT_COL:
					label = "#Bytes Sent";
					break;
				case NUM_TX_UNDERRUNS_COL:
					label = "#Tx FIFO Underruns";
					break;
				case NUM_DISCARDED_PKTS_COL:
					label = "#Discarded Pkts";
					break;
			}
			return label;
		}
		public boolean isColorColumn(int iColumn){
			// Always returns false, so no column is colored.
			return false;
		}
    
    public int getColumnCount(){
        return NUMBER_OF_COLUMNS;
    }
	
	public String getName() 
	{
		return "NMX Bus Tx";
	}
    
}
