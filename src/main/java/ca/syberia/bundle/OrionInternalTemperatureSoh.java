/*
 * Holds three internal temperature readings as 4-byte floats in the inherited guts array and turns
 * them into a CSV row and five viewer columns. A bundle is either decoded from existing bytes or
 * built from three floats. When built from floats, the constructor stamps it with the current time
 * in whole seconds and writes the readings at the three offsets. The float getters read guts on
 * every call, and the CSV and index methods, which report two decimal places, are built on them.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class OrionInternalTemperatureSoh extends SohBundle
{    
    //-------  Constants --------
    
    // Bundle constants.
    public static final int BUNDLE_TYPE = 35;

    // Field offsets.
    static final int OFFSET_TO_CPUTEMP    = 5;  // 4-bytes.
    /**
     * The readings sit back to back: 5+4=9 and 9+4=13, so the three floats span bytes 5 through
     * 16.
     */
    static final int OFFSET_TO_VCXOTEMP   = 9;  // 4-bytes.
    static final int OFFSET_TO_DSKTEMP    = 13; // 4-bytes.
    
    /**
     * One static formatter is shared by all instances and all three CSV fields. %8.2f turns 41.256
     * into three spaces followed by 41.26.
     */
    private static final Format f8p2 = new Format("%8.2f");

    // Number of columns contained in this data row.
	private static final int NUMBER_OF_COLUMNS = 5;
    // Column indices for viewer:
	public static final int TIME_IN_SECONDS_COL  = 0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int USER_CPU_TEMP_COL = 2;
	public static final int VCXO_TEMP_COL = 3;
	/**
	 * These five indices must match NUMBER_OF_COLUMNS and the cases in the reading, data type,
	 * precision and header switches.
	 */
	public static final int DISK_TEMP_COL = 4;

    //--------- Constructors -------
    
    /**
     * Empty constructor.
     */  
    public OrionInternalTemperatureSoh()
    {
   		super(BUNDLE_TYPE);
    }
    
    /**
     * Construct from a byte[] buffer.
     */
    public OrionInternalTemperatureSoh(byte[] data, int off)
    {
        super(data, off, BUNDLE_TYPE);
    }
    
    /**
     * Construct a generic bundle.
     */  
    public OrionInternalTemperatureSoh(SohBundle B) throws InvalidInputException
    {
    	super(B, BUNDLE_TYPE);
    }    
    
    /**
     * Construct from temperature readings, stamped with the current time.
     */  
    public OrionInternalTemperatureSoh(
    	float CPUTemp, float VCXOTemp, float diskTemp)
    {
    	// The milliseconds are divided by 1000 before the cast, so the stamp is truncated:
    	// 12,345,678 ms becomes 12,345 s.
    	super(BUNDLE_TYPE, (int)(System.currentTimeMillis() / 1000));
  		
  		// The three writes fill offsets 5, 9 and 13, the same positions the getters read from.
  		LittleEndian.writeFloat(guts, OFFSET_TO_CPUTEMP,  CPUTemp);
  		LittleEndian.writeFloat(guts, OFFSET_TO_VCXOTEMP, VCXOTemp);
  		LittleEndian.writeFloat(guts, OFFSET_TO_DSKTEMP,  diskTemp);
    }       
    
    //--------- Methods ---------
    
    public SohBundle createBundle()
	{
		// Returns an empty bundle of this type from the no-argument constructor, with no readings
		// written.
		return new OrionInternalTemperatureSoh();
	}
	
	/* retrieve CPU temperature */
	public float getCPUTemp(){        
        return LittleEndian.readFloat(guts, OFFSET_TO_CPUTEMP);
	}

	/* retrieve VCXO temperature */
	public float getVCXOTemp(){        
        return LittleEndian.readFloat(guts, OFFSET_TO_VCXOTEMP);
	}	
	
	/* retrieve Disk temperature */
	public float getDiskTemp(){        
        return LittleEndian.readFloat(guts, OFFSET_TO_DSKTEMP);
	}
	
    public SohBundle createBundle(byte[] data, int offset)
	{
		// Factory that wraps the bytes at offset in a new bundle of this type, typed as SohBundle.
		return new OrionInternalTemperatureSoh(data, offset);
	}	

    //------------------ CSV Concrete Methods ------------------
    
    /**
     * Name of this bundle when converting to CSV
     */
    public String getCsvName()
    {
        return "tmp";
    }
    
    public String getCsvTitle()
	{
		return "Orion Internal Temperature SOH for Instrument";
	}
	
    /**
     * Get the data from this bundle formatted in CSV
     * 
     * @return          the data from this bundle in CSV format
     */
    public String getCsvData()
    {
        // The row starts with the inherited date string. Unlike the NMXbus rows, the fields here
        // are joined by a comma and a space.
        StringBuffer sb = new StringBuffer(getCsvDateString());
                
        sb.append(new StringBuffer(", ").append(f8p2.form(getCPUTemp())).toString());
        sb.append(new StringBuffer(", ").append(f8p2.form(getVCXOTemp())).toString());
        sb.append(new StringBuffer(", ").append(f8p2.form(getDiskTemp())).toString());
                
        return sb.toString();
    }

	/*
		Table Column Managing Methods
	*/

    public Object getReadingByIndex(int colNum){
    	Object ret = null;
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			ret = new Long(getLongSeconds());
    			break;
    		case FORMATTED_TIME_COL :
    			ret = AbstractBundle.csvDateFormat.format(getLongSeconds());
    			break;
    		case USER_CPU_TEMP_COL :
    			// Each float is widened to double and boxed, matching the "double" type reported
    			// for columns 2 to 4.
    			ret = new Double(getCPUTemp());
    			break;
    		case VCXO_TEMP_COL :
    			ret = new Double(getVCXOTemp());
    			break;
    		case DISK_TEMP_COL :
    			ret = new Double(getDiskTemp());
    			break;
    		default:
    			// Indices outside 0 to 4 return null.
    			;
    	}
    	return ret;
    }
    
    public String getDataTypeByIndex(int colNum){
    	// Unknown indices return the empty string.
    	String dataType = "";
    	switch(colNum){
    		case TIME_IN_SECONDS_COL:
    			dataType = "time";
    			break;
    		case FORMATTED_TIME_COL :
    			dataType = "formattedTime";
    			break;
    		case USER_CPU_TEMP_COL :
				dataType = "double";
    			break;
    		case VCXO_TEMP_COL :
				dataType = "double";
    			break;
    		case DISK_TEMP_COL :
				dataType = "double";
    			break;
    	}
    	return dataType;
    }
    
    public int getPrecisionByIndex(int colNum){
    	// Columns 2 to 4 request two decimals, the same as the %8.2f CSV form. The time columns
    	// and unknown indices stay at 0.
    	int precision = 0;
    	switch(colNum){
    		case USER_CPU_TEMP_COL :
				precision = 2;
    			break;
    		case VCXO_TEMP_COL :
				precision = 2;
    			break;
    		case DISK_TEMP_COL :
				precision = 2;
    			break;
    	}
    	return precision;
    }
    	
    public String getReadingHeaderByIndex(int i){
		// Every label except the first carries a leading space, and an unknown index gives the
		// empty string.
		String label = "";
		switch(i){
			case TIME_IN_SECONDS_COL:
				label = "Time(longsecs)";
				break;
			case FORMATTED_TIME_COL:
				label = " Time(date-time)";
				break;
			case USER_CPU_TEMP_COL:
				label = " UserCPUTemp";
				break;
			case VCXO_TEMP_COL:
				label = " VCXOTemp";
				break;
			case DISK_TEMP_COL:
				label = " DiskTemp";
				break;
		}
		return label;
	}
	
    public int getColumnCount()
	{
		return NUMBER_OF_COLUMNS;
	}
	public String getName() 
	{
		return "Orion Internal Temperature Slow SOH";
	}
	
}
