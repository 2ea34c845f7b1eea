/*
 * Stores a GPS position as three little-endian floats in the inherited guts byte array and exposes
 * it as a table of five columns. Constructors either take bytes handled by the superclass or,
 * given coordinates, stamp the current time and write the floats at offsets 5, 9 and 13. The
 * getters read those same offsets. The CSV row and the indexed accessors all key off the column
 * constants, so their switch cases must stay in step with NUMBER_OF_COLUMNS.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class GpsLocationBundle extends SohBundle
{

	/**
	 * Each float takes four bytes, so the three fields sit back to back in bytes 5 through 16;
	 * moving one offset without the others makes fields overlap.
	 */
	static final int OFFSET_TO_LATITUDE 	= 5;	// float 4 bytes
	static final int OFFSET_TO_LONGITUDE 	= 9;	// float 4 bytes
	static final int OFFSET_TO_ELEVATION 	= 13;	// float 4 bytes
	public static final int BUNDLE_TYPE = 13;

    /**
     * getColumnCount reports this, so it must equal the number of column constants below, indexes
     * 0 through 4.
     */
    private static final int NUMBER_OF_COLUMNS    = 5;
    public static final int TIME_IN_SECONDS_COL     = 0;
    public static final int FORMATTED_TIME_COL      = 1;
    public static final int LATITUDE_COL            = 2;
    public static final int LONGITUDE_COL           = 3;
    public static final int ELEVATION_COL           = 4;
    

    public GpsLocationBundle()
    {
		super (BUNDLE_TYPE);
    }

	public GpsLocationBundle( byte[] buffer, int index )
	{
		super(buffer, index, BUNDLE_TYPE);
	}

	public GpsLocationBundle(SohBundle snb) throws InvalidInputException
	{
		super (snb, BUNDLE_TYPE);
	}
	
	public GpsLocationBundle(float latitude, float longitude, float elevation)
	{
		// The timestamp is the current time in whole seconds since the epoch, truncated by the
		// long division before the cast to int.
		super (BUNDLE_TYPE, (int) (System.currentTimeMillis()/1000L));
		
		// The writes come after super because guts is set up there; the byte order must match what
		// the getters read back.
		LittleEndian.writeFloat(guts, OFFSET_TO_LATITUDE, latitude);
		LittleEndian.writeFloat(guts, OFFSET_TO_LONGITUDE, longitude);
		LittleEndian.writeFloat(guts, OFFSET_TO_ELEVATION, elevation);
	}
	
	
	/**
	 * Returns a fresh empty instance of the same type, so code holding only an SohBundle can make
	 * another of this kind.
	 */
	public SohBundle createBundle ()
	{
		return new GpsLocationBundle();
	}


	public float getLatitude() { return (LittleEndian.readFloat(guts,OFFSET_TO_LATITUDE));}
	public float getLongitude() { return (LittleEndian.readFloat(guts,OFFSET_TO_LONGITUDE));}
	public float getElevation() { return (LittleEndian.readFloat(guts,OFFSET_TO_ELEVATION));}


    public SohBundle createBundle( byte[] bytes, int index )
    {
        return new GpsLocationBundle( bytes, index );
    }


    public String getCsvName()
	{
		return "loc";
	}


	public String getCsvTitle()
	{
		return "Gps Location SOH ";
	}


	public String getCsvData()
	{
		// The row starts with the date text, then adds latitude and longitude with four decimals
		// and elevation as a whole number, each after a comma.
		StringBuffer sb = new StringBuffer ( getCsvDateString() );
		Format f = new Format ("%10.4f");
		sb.append(new StringBuffer (",").append(f.form(getLatitude())).toString());
		sb.append(new StringBuffer (",").append(f.form(getLongitude())).toString());
		f = new Format ("%10d");
		// Math.round on a float gives an int rounded half up, so an elevation of 123.5 prints as
		// 124 and -2.5 as -2.
		sb.append(new StringBuffer (",").append(f.form(Math.round(getElevation()))).toString());
		return sb.toString();
	}
    
    
    public Object getReadingByIndex( int index )
    {
        // An index outside 0 to 4 matches no case and returns null.
        Object value = null;
        switch( index )
        {
        case TIME_IN_SECONDS_COL:
            value = new Long(getLongSeconds());
            break;

        case FORMATTED_TIME_COL:
            value = csvDateFormat.format(getLongSeconds()); 
            break;

        case LATITUDE_COL:
            // The float widens to double exactly, so the Double can show more digits than the
            // float really holds.
            value = new Double(getLatitude());
            break;

        case LONGITUDE_COL:
            value = new Double(getLongitude());
            break;

        case ELEVATION_COL:
            value = new Double(getElevation());
            break;

        }
        
        return value;
    }
    
    
    public String getDataTypeByIndex( int index){
        
    	// Unknown indexes return the empty string rather than null.
    	String dataType = "";
    	
    	switch( index ){
    	
	    	case TIME_IN_SECONDS_COL:
	    		dataType = "time";
	    		break;
	    		
	    	case FORMATTED_TIME_COL:
	    		dataType = "formattedTime";
	    		break;
	    		
	    	case LATITUDE_COL:
	    		dataType = "double";
	    		break;
	
	    	case LONGITUDE_COL:
	    		dataType = "double";
	    		break;
	
	    	case ELEVATION_COL:
	    		dataType = "double";
	    		break;
	    	}
	    	
		return dataType;
	}

    public int getPrecisionByIndex(int index)
    {    
        
        int precision;
        
        switch(index){
        
	        case TIME_IN_SECONDS_COL:
	        	precision = 0;
	            break;
	            
	        case FORMATTED_TIME_COL:
	        	precision = 0;
	            break;
	            
	        case LATITUDE_COL:
	        	// Four decimals match the latitude and longitude formatting in getCsvData;
	        	// elevation gets 0 because the CSV rounds it to an integer.
	        	precision = 4;
	            break;
	            
	        case LONGITUDE_COL:
	        	precision = 4;
	            break;
	            
	        case ELEVATION_COL:
	        	precision = 0;
	            break;
	            
	        default:
	        	precision = 0;
	            break;
	        }
        
        return precision;
    }

    public String getReadingHeaderByIndex( int index ){
        
    	String headerLabel = "";
    	
    	switch( index ){
    	
	    	case TIME_IN_SECONDS_COL:
    			headerLabel = "Time(longsecs)";
	    		break;
	    		
	    	case FORMATTED_TIME_COL:
    			headerLabel = " Time(date-time)";
	    		break;
	    		
	    	case LATITUDE_COL:
    			headerLabel = " Latitude";
	    		break;
	
	    	case LONGITUDE_COL:
    			headerLabel = " Longitude";
	    		break;
	
	    	case ELEVATION_COL:
    			headerLabel = " Elevation(deg)";
	    		break;
	    	}
    	
    	return headerLabel;
    }


    public double[] getThresholds( int index )
    {
        // Columns other than latitude, longitude and elevation keep these defaults. This includes
        // both time columns. Each array holds two lower bounds then two upper bounds, as the min
        // and max comments mark. A new array is built on each call.
        double[] thresholds = { 0.0, 10.0, 20.0, 30.0 };
        switch( index )
        {
        case LATITUDE_COL:
        	thresholds[0]   = -90.0;  // min
        	thresholds[1]   = -90.0;  // min
        	thresholds[2]   = 90.0;   // max
        	thresholds[3]   = 90.0;   // max
            break;
        case LONGITUDE_COL:
        	thresholds[0]   = -360.0;  // min
        	thresholds[1]   = -360.0;  // min
        	thresholds[2]   = 360.0;   // max
        	thresholds[3]   = 360.0;   // max
            break;
        case ELEVATION_COL:
        	thresholds[0]   = -180.0;  // min
        	thresholds[1]   = -180.0;  // min
        	thresholds[2]   = 180.0;   // max
        	thresholds[3]   = 180.0;   // max
            break;
	}
        
        return thresholds;
    }
    
    
	public int getColumnCount(){
		return NUMBER_OF_COLUMNS;
	}

    public String getName()
    {
        return "GPS Location";
    }
    
    

}
