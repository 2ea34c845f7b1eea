/*
 * Records GPS timing status as five little-endian shorts at offsets 5 to 14 and two single bytes
 * at 15 and 16 of the inherited guts array. A constructor writes those fields with the current
 * time in seconds, and the getters read them back. getVcxoError, getCsvData and getReadingByIndex
 * turn the raw counts into scaled values. The CSV row and the indexed accessors present the same
 * ten columns in the same order. A change to a formula or column must therefore be made in
 * getCsvData, getReadingByIndex, getDataTypeByIndex, getPrecisionByIndex and
 * getReadingHeaderByIndex together.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class GpsTimeQualityBundle extends SohBundle
{

	public static final int BUNDLE_TYPE = 39;

	/**
	 * Multiplier for the delta clock count; with the factor 1000000.0 used at each call site, 384
	 * counts give 384 * COUNT_DURATION * 1000000.0 = 100.0.
	 */
	static final double COUNT_DURATION = 2.604166666666667e-07;
	/**
	 * Divisor for the raw VCXO offset in the temperature compensation column, so an offset of 40
	 * gives 40 / 16.0 = 2.5.
	 */
	static final int kusFineLockPeriod = 16;
	
    /**
     * Must equal the number of column constants, 0 through 9, because getColumnCount reports it.
     */
    private static final int NUMBER_OF_COLUMNS    = 10;
    public static final int TIME_IN_SECONDS_COL     = 0;
    public static final int FORMATTED_TIME_COL      = 1;
    public static final int GPS_ON_TIME_COL         = 2;
    public static final int GPS_OFF_TIME_COL        = 3;
    public static final int GPS_TIME_TO_LOCK_COL    = 4;
    public static final int TIME_DIFF_AT_LOCK_COL   = 5;
    public static final int VCXO_ERROR_COL          = 6;
    public static final int TEMP_COMP_OFFSET_COL    = 7;
    public static final int GPS_OFF_REASON_COL      = 8;
    public static final int GPS_FINAL_MODE_COL      = 9;
    

    public GpsTimeQualityBundle()
    {
		super (BUNDLE_TYPE);
    }

	public GpsTimeQualityBundle(byte[] buffer, int index)
	{
		super(buffer, index, BUNDLE_TYPE);
	}

	public GpsTimeQualityBundle(SohBundle snb) throws InvalidInputException
	{
		super (snb, BUNDLE_TYPE);
	}
	
	
	
	public GpsTimeQualityBundle(int GPSOnTime, int GPSOffTime, int TimeToLockSecs,
			int DeltaClkCounts, int VCXOOffset, int OffReason, int FinalOnMode)
	{
		super (BUNDLE_TYPE, (int) (System.currentTimeMillis()/1000L));
		// The short cast keeps each int's low 16 bits, so 70000 is stored as 4464; keep inputs
		// within the short range.
		LittleEndian.writeShort(guts, 5, (short)GPSOnTime);
		LittleEndian.writeShort(guts, 7, (short)GPSOffTime);
		LittleEndian.writeShort(guts, 9, (short)TimeToLockSecs);
		LittleEndian.writeShort(guts, 11, (short)DeltaClkCounts);
		LittleEndian.writeShort(guts, 13, (short) VCXOOffset);
		// Single-byte fields keep only the low eight bits of the value.
		guts[15] = (byte) OffReason;
		guts[16] = (byte) FinalOnMode;
	}
	
	/**
	 * Overload for char arguments, which widen to their code values before the int constructor
	 * stores them; 'A' is stored as 65.
	 */
	public GpsTimeQualityBundle(int GPSOnTime, int GPSOffTime, int TimeToLockSecs,
			int DeltaClkCounts, int VCXOOffset, char OffReason, char FinalOnMode)
	{
		this(GPSOnTime, GPSOffTime, TimeToLockSecs,	DeltaClkCounts, VCXOOffset, 
				(int)OffReason,(int)FinalOnMode );
	}
	
	
	/**
	 * These offsets must mirror those written by the seven-argument constructor.
	 */
	public int getGpsOnTime() {return (LittleEndian.readShort(guts,5));}
	public int getGpsLastOffTime() {return (LittleEndian.readShort(guts,7));}
	public int getGpsTimeToLockSecs() {return (LittleEndian.readShort(guts,9));}
	public int getDeltaTimeCounts() {return (LittleEndian.readShort(guts,11));}
	public int getVcxoOffset() {return (LittleEndian.readShort(guts,13));}
	/**
	 * guts holds signed bytes, so a stored value from 128 to 255 comes back negative; 200 reads as
	 * -56.
	 */
	public int getGpsOffReason() {return guts[15];}
	public int getFinalGpsMode() {return guts[16];}
	/**
	 * The VCXO error in microseconds per second, as in the CSV; a zero off time plus lock time
	 * gives Infinity or NaN.
	 */
	public double getVcxoError()
	{
		// The off and lock times are added as ints before the double division. Example: 384 delta
		// counts, off time 1000 and lock time 200 give 100.0 / 1200 = 0.083.
		return getDeltaTimeCounts() * COUNT_DURATION * 1000000.0 / (getGpsLastOffTime() + getGpsTimeToLockSecs());
	}
	
    public SohBundle createBundle( byte[] bytes, int index )
    {
        return new GpsTimeQualityBundle( bytes, index );
    }

    
    public SohBundle createBundle()
    {
        return new GpsTimeQualityBundle();
    }


    
    public String getCsvName()
	{
		return "gtq";
	}


	public String getCsvTitle()
	{
		return "GPS time quality for Instrument";
	}

    public String getCsvData()
    {
        StringBuffer sb = new StringBuffer ( getCsvDateString() );
        double val;
        
		Format f = new Format ("%7d");
        sb.append(new StringBuffer (",").append(f.form(getGpsOnTime())).toString());
   		sb.append(new StringBuffer (",").append(f.form(getGpsLastOffTime())).toString());
        sb.append(new StringBuffer (",").append(f.form(getGpsTimeToLockSecs())).toString());
        // The time difference at lock is the delta count scaled as in getVcxoError but not
        // divided, printed with one decimal.
        val = getDeltaTimeCounts() * COUNT_DURATION * 1000000.0;
		f = new Format ("%11.1f");
        sb.append(new StringBuffer (",").append(f.form(val)).toString());
		f = new Format ("%10.3f");
		// This column and the next share the three-decimal pattern.
		val = getVcxoError();
        sb.append(new StringBuffer (",").append(f.form(val)).toString());
        // Dividing by a double keeps the fraction; integer division would turn 40 / 16 into 2
        // instead of 2.5.
        val = getVcxoOffset() / (double) kusFineLockPeriod;
        sb.append(new StringBuffer (",").append(f.form(val)).toString());
        f = new Format ("%2d");
        // Off reason and final mode print as the signed values returned by their byte getters.
        sb.append(new StringBuffer (",").append(f.form(getGpsOffReason())).toString());
        sb.append(new StringBuffer (",").append(f.form(getFinalGpsMode())).toString());
        return sb.toString();
    }
    
    
    public int getPrecisionByIndex(int index){    
        
        // These precisions mirror the decimals in getCsvData: 1 for the time difference, 3 for
        // VCXO error and offset, and 0 for the integer and time columns and for unknown indexes.
        int Precision = 0;
        
        switch(index){
        
        	case TIME_IN_SECONDS_COL:
        		Precision = 0;
        		break;
        		
            case FORMATTED_TIME_COL:
            	Precision = 0;
            	break;
            
            case GPS_ON_TIME_COL:
            	Precision = 0;
            	break;
            
            case GPS_OFF_TIME_COL:
            	Precision = 0;
            	break;
            
            case GPS_TIME_TO_LOCK_COL:
            	Precision = 0;
            	break;
            
            case TIME_DIFF_AT_LOCK_COL:
            	Precision = 1;
            	break;
                
            case VCXO_ERROR_COL:
            	Precision = 3;
            	break;
            
            case TEMP_COMP_OFFSET_COL:
            	Precision = 3;
            	break;
            
            case GPS_OFF_REASON_COL:
            	Precision = 0;
            	break;
            
            case GPS_FINAL_MODE_COL:
            	Precision = 0;
            	break;
            
            default:
            	Precision = 0;
            	break;
        }
        
        return Precision;
    }
    
    public Object getReadingByIndex( int index )
    {
        Object value;
        // An index outside 0 to 9 matches no case and returns null.
        value = null;
        
        switch( index )
        {
        case TIME_IN_SECONDS_COL:
            value = new Long(getLongSeconds());
            break;

        case FORMATTED_TIME_COL:
            value = csvDateFormat.format(getLongSeconds()); 
            break;

        case GPS_ON_TIME_COL:
            value = new Integer (getGpsOnTime());
            break;
    
        case GPS_OFF_TIME_COL:
        	value = new Integer (getGpsLastOffTime());
        	break;
    
        case GPS_TIME_TO_LOCK_COL:
        	value = new Integer (getGpsTimeToLockSecs());
        	break;
    
        case TIME_DIFF_AT_LOCK_COL:
        	// The same value as the time difference field in getCsvData, without rounding to one
        	// decimal.
        	value = new Double( getDeltaTimeCounts() * COUNT_DURATION * 1000000.0);
        	break;
            
        case VCXO_ERROR_COL:
        	// Same formula as the CSV column, computed in doubles.
        	value = new Double( getVcxoError() );
        	break;
    
        case TEMP_COMP_OFFSET_COL:
        	value = new Double( getVcxoOffset() / (double)kusFineLockPeriod);
        	break;
    
        case GPS_OFF_REASON_COL:
        	value = new Integer (getGpsOffReason());
        	break;
    
        case GPS_FINAL_MODE_COL:
        	value = new Integer (getFinalGpsMode());
        	break;
    
        }
        
        return value;
        
    }
    
    
    public String getDataTypeByIndex(int index){
    	// Unknown indexes yield the empty string.
    	String dataType = "";
    	
    	switch( index ){
	    	case TIME_IN_SECONDS_COL:
	    		dataType = "time";
	    		break;
	    		
	    	case FORMATTED_TIME_COL:
	    		dataType = "formattedTime";
	    		break;
	
	    	case GPS_ON_TIME_COL:
	            dataType = "integer";
	    		break;

	    	case GPS_OFF_TIME_COL:
	            dataType = "integer";
	    		break;

	    	case GPS_TIME_TO_LOCK_COL:
	            dataType = "integer";
	    		break;

	    	case TIME_DIFF_AT_LOCK_COL:
	            dataType = "double";
	    		break;

	    	case VCXO_ERROR_COL:
	            dataType = "double";
	    		break;

	    	case TEMP_COMP_OFFSET_COL:
	            dataType = "double";
	    		break;

	    	case GPS_OFF_REASON_COL:
	            dataType = "integer";
	    		break;

	    	case GPS_FINAL_MODE_COL:
	            dataType = "integer";
	    		break;
    	}
    	return dataType;
    }
    
    
    
    public String getReadingHeaderByIndex( int index )
    {
        String headerLabel;
        
        switch(index)
        {
        
            case TIME_IN_SECONDS_COL:
                headerLabel = "Time(longsecs)";
                break;
                
            case FORMATTED_TIME_COL:
                headerLabel = "Time(date-time)";
                break;
                
            case GPS_ON_TIME_COL:
                headerLabel = "GPSOnTime";
                break;

            case GPS_OFF_TIME_COL:
                headerLabel = "GPSOffTime";
                break;

            case GPS_TIME_TO_LOCK_COL:
                headerLabel = "GPSTimeToLock";
                break;

            case TIME_DIFF_AT_LOCK_COL:
                headerLabel = "TimeDiffAtLock";
                break;

            case VCXO_ERROR_COL:
                headerLabel = "VCXOError";
                break;

            case TEMP_COMP_OFFSET_COL:
                headerLabel = "TempCompOffset";
                break;

            case GPS_OFF_REASON_COL:
                headerLabel = "GPSOffReason";
                break;

            case GPS_FINAL_MODE_COL:
                headerLabel = "GPSFinalMode";
                break;
                
            default:
                headerLabel = "";
                break;
        }
        
        return headerLabel;
    }

    
    public int getColumnCount(){
    	return NUMBER_OF_COLUMNS;
    }

	public String getName()
    {
        return "GPS Time Quality";
    }
    
    


}
