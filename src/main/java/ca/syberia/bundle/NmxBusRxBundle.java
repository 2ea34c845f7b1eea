/*
 * Decodes the NMXbus receive counters of one state-of-health record from the inherited guts array
 * and offers them as a CSV row and as six viewer columns. It extends SohBundle directly and has no
 * slot ID. The record holds two 4-byte totals and two 2-byte error counts. Each getter reads its
 * field from guts through LittleEndian on every call, and the CSV and index methods only combine
 * those getters.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class NmxBusRxBundle extends SohBundle
{
    //-------  Constants --------
	
    public static final int BUNDLE_TYPE = 65;

	/**
	 * Fields run from byte 5 through byte 16 with no gap, since 5+4=9, 9+4=13, 13+2=15 and
	 * 15+2=17.
	 */
	static final int OFFSET_TO_RXPKTS    = 5;  // 4 bytes
	static final int OFFSET_TO_RXBYTES   = 9;  // 4 bytes
	/**
	 * The two error counters are 2-byte fields, so each can encode at most 65,536 distinct values.
	 */
	static final int OFFSET_TO_OVERRUN   = 13; // 2 bytes
	static final int OFFSET_TO_HDLCERR   = 15; // 2 bytes

    // Number of columns contained in this data row.
	private static final int NUMBER_OF_COLUMNS = 6;
    // Column indices for viewer:
	public static final int TIME_IN_SECONDS_COL  = 0;
	public static final int FORMATTED_TIME_COL   = 1;
	/**
	 * Column 2 carries the received packet count. These indices, NUMBER_OF_COLUMNS and the case
	 * labels below must agree.
	 */
	public static final int NUM_GOOD_MSGS_COL    = 2;
	public static final int NUM_BYTES_REC_COL    = 3;
	public static final int NUM_RX_OVERRUNS_COL  = 4;
	public static final int NUM_HDLC_ERRORS_COL  = 5;
	
    //------- Constructors -------

    /**
     * Empty constructor.
     */  
    public NmxBusRxBundle()
    {
   		super(BUNDLE_TYPE);
    }
    
    /**
     * Construct a Bundle from a block of bytes.
     */  
    public NmxBusRxBundle(byte[] buffer, int offset)
    {
   		super(buffer, offset, BUNDLE_TYPE);
    }
    
    /**
     * Construct a generic bundle.
     */  
    public NmxBusRxBundle(SohBundle B) throws InvalidInputException
    {
    	super(B, BUNDLE_TYPE);
    }

	public SohBundle createBundle() {
		// Builds an empty bundle of this type through the no-argument constructor.
		return new NmxBusRxBundle();
	}
	
    //--------- Methods ---------

    
    
    // Flat Data Output methods:

	public int getRxPackets(){
	    return LittleEndian.readInt(guts, OFFSET_TO_RXPKTS);
	}
	
	public int getRxBytes(){
	    return LittleEndian.readInt(guts, OFFSET_TO_RXBYTES);
	}
	
	public int getRxOverruns(){
	    return LittleEndian.readUShort(guts, OFFSET_TO_OVERRUN);
	}
	
	public int getHdlcErrors(){
	    return LittleEndian.readUShort(guts, OFFSET_TO_HDLCERR);
	}
	
	/**
	 * Factory
	 */  
	public SohBundle createBundle(byte[] data, int offset)
	{
		// Factory that wraps the bytes at offset in a new NmxBusRxBundle, returned as SohBundle.
		return new NmxBusRxBundle(data, offset);
	}	
	

	
	// CSV methods: (from AbstractBundle):
	    
    public String getCsvName(){return "nbx";}
    public String getCsvTitle(){return "NMXbus Rx";}
    
    public String getCsvData()
    {
        StringBuffer sb = new StringBuffer(getCsvDateString());
        Format f;
        
		// Width 14 covers the 4-byte totals, since any Java int prints in at most 11 characters;
		// 1500 gets ten leading spaces.
		f = new Format("%14d");
		sb.append(new StringBuffer(",").append(f.form(getRxPackets())).toString());
        sb.append(new StringBuffer(",").append(f.form(getRxBytes())).toString());
		// Width 6 suits the 2-byte counters, because a 2-byte value prints in at most six
		// characters. For example, 3 becomes five spaces followed by 3.
		f = new Format("%6d");
		sb.append(new StringBuffer(",").append(f.form(getRxOverruns())).toString());
        sb.append(new StringBuffer(",").append(f.form(getHdlcErrors())).toString());
        
        return sb.toString();
    }
    
    public Object getReadingByIndex(int colNum){
    	Object ret = null;
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			// Column 0 holds the raw seconds as a Long, and column 1 formats the same seconds
    			// with csvDateFormat.
    			ret = new Long(getLongSeconds());
    			break;
    		case FORMATTED_TIME_COL :
    			ret = AbstractBundle.csvDateFormat.format(getLongSeconds());
    			break;
    		case NUM_GOOD_MSGS_COL :
    			ret = new Integer(getRxPackets());
    			break;
    		case NUM_BYTES_REC_COL :
    			ret = new Integer(getRxBytes());
    			break;
    		case NUM_RX_OVERRUNS_COL :
    			ret = new Integer(getRxOverruns());
    			break;
    		case NUM_HDLC_ERRORS_COL :
    			ret = new Integer(getHdlcErrors());
    			break;
    		default:
    			// Any other index leaves ret as null.
    			;
    	}
    	return ret;
    }
    
    public String getDataTypeByIndex(int colNum){
    	// Unknown indices yield the empty string.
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
    		case NUM_BYTES_REC_COL :
				dataType = "integer";
    			break;
    		case NUM_RX_OVERRUNS_COL :
				dataType = "integer";
    			break;
    		case NUM_HDLC_ERRORS_COL :
				dataType = "integer";
    			break;
    	}
    	return dataType;
    }
    
    public int getPrecisionByIndex(int colNum){
    	// All four counters are integers, so precision is 0 for every index.
    	return 0;
    }
    
    public String getReadingHeaderByIndex(int i){
			// Column 4 is labeled as FIFO overruns and column 5 as HDLC errors, matching
			// getRxOverruns and getHdlcErrors.
			String label = "";
			switch(i){
				case TIME_IN_SECONDS_COL:
					label = "Time(longsecs)";
					break;
				case FORMATTED_TIME_COL:
					label = "Time(date-time)";
					break;
				case NUM_GOOD_MSGS_COL:
					label = "#Good Msgs Rec";
					break;
				case NUM_BYTES_REC_COL:
					label = "#Bytes Rec";
					break;
				case NUM_RX_OVERRUNS_COL:
					label = "#Rx FIFO Overruns";
					break;
				case NUM_HDLC_ERRORS_COL:
					label = "#HDLC Errors";
					break;
			}
			return label;
		}
		public boolean isColorColumn(int iColumn){
			// Always returns false, so no column here is colored.
			return false;
		}
    
    public int getColumnCount() {
		return NUMBER_OF_COLUMNS;
	}

	
	public String getName() 
	{
		return "NMX Bus Rx";
	}
    
}
