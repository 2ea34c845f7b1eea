/*
 * Decodes a system time quality bundle of type 0x37 from the little-endian bytes in guts. It
 * exposes five fields: time quality, PLL mode, time displacement, time velocity and a half-float
 * compensation value. The same getters feed two outputs: getCsvData builds one comma-separated
 * row, while the index methods (readings, headers, data types, precisions) serve a seven-column
 * table. The column constants tie those index methods together, so a new field needs matching
 * cases in each of them and a larger NUMBER_OF_COLUMNS.
 */
package ca.syberia.bundle;

import ca.syberia.util.Float16;
import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * Libra System Time Quality Bundle
 *
 */
public class LibraSystemTimeQualityBundle extends SohBundle
{

	public static final int BUNDLE_TYPE = 0x37;

	/**
	 * Byte offsets of each field within guts: a 4-byte quality value at 5, then 2-byte fields at
	 * 9, 11, 13 and 15.
	 */
	static final int OFFSET_TO_QUA = 0x05;
	static final int OFFSET_TO_MODE = 0x09;
	static final int OFFSET_TO_DISP = 0x0b;
	static final int OFFSET_TO_VEL = 0x0d;
	static final int OFFSET_TO_COMP = 0x0f;

	/**
	 * Display names indexed by the raw PLL mode value read at OFFSET_TO_MODE, so value 2 maps to
	 * "COARSE_LOCK"; entry 0 is a single space.
	 */
	static final String [] pllMode =
	{
		" ",
		"FINE_LOCK",
		"COARSE_LOCK",
		"NO_LOCK"
	};

	private static final int NUMBER_OF_COLUMNS = 7;
	/**
	 * Column indexes shared by getPrecisionByIndex, getReadingByIndex, getDataTypeByIndex and
	 * getReadingHeaderByIndex; they run 0 to 6, matching NUMBER_OF_COLUMNS.
	 */
	public static final int TIME_IN_SECONDS_COL =0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int SYSTEM_TIME_COL = 2;
	public static final int PLL_MODE_COL = 3;
	public static final int TIME_DISPLACEMENT_COL = 4;
	public static final int TIME_VELOCITY_COL = 5;
	public static final int CURRENT_COMP_COL = 6;

	public LibraSystemTimeQualityBundle( byte [] buffer, int offset )
	{
		super( buffer, offset, BUNDLE_TYPE );
	}
	
	public LibraSystemTimeQualityBundle()
	{
		super( BUNDLE_TYPE );
	}
	/**
	 * Returns an empty bundle of the same type, for callers that hold an instance and need a fresh
	 * one to fill.
	 */
	public SohBundle createBundle()
	{
		return new LibraSystemTimeQualityBundle();
	}

	public LibraSystemTimeQualityBundle( SohBundle rhs )
		throws InvalidInputException
	{
		super( rhs, BUNDLE_TYPE );
	}

	public int getTimeQualityVal()
	{
		return LittleEndian.readInt( guts, OFFSET_TO_QUA );
	}

	public String getTimeQuality()
	{
		// Maps the raw quality value to text: -10 gives "UNKNOWN", -1 gives "NOT_GOOD", zero or
		// more gives the number itself (85 gives "85"), and any other negative gives "-11".
		int value = getTimeQualityVal();
		String s;
		if (value == -10)
		{
			s = new String("UNKNOWN");
		}
		else if (value == -1)
		{
			s = new String("NOT_GOOD");
		}
		else if (value >= 0)
		{
			s = String.valueOf(value);
		}
		else
		{
			s = new String("-11");
		}

		return s;
	}


	public String getPllMode()
	{
		// The raw mode value is used directly as the array index, so only values 0 to 3 have a
		// name.
		return pllMode[getPllModeVal()];
	}

	public int getPllModeVal()
	{
		return LittleEndian.readShort( guts, OFFSET_TO_MODE );
	}

	public int getDisplacement()
	{
		return LittleEndian.readShort( guts, OFFSET_TO_DISP );
	}

	public int getVelocity()
	{
		return LittleEndian.readShort( guts, OFFSET_TO_VEL );
	}

	public float getCompensation()
	{
		// The compensation value is formated as an 16 bit "half float".
		// It is converted to a 32 bit float for viewing.
		return Float16.bitsToFloat( LittleEndian.readShort( guts, OFFSET_TO_COMP ) );
	}

    public SohBundle createBundle( byte[] bytes, int offset )
    {
        return new LibraSystemTimeQualityBundle( bytes, offset );
    }
    
    public String getCsvName()
    {
        return "lsq";
    }
    
    public String getCsvTitle()
    {
        return "VSat: Libra System Time Quality for Instrument";
    }
    
    public String getCsvData()
    {
        // Fields follow the date prefix from getCsvDateString, each after a comma, in the order
        // quality, PLL mode, displacement, velocity, compensation; the integer patterns pad to
        // fixed widths and compensation is written with six decimals.
        StringBuffer sb = new StringBuffer( getCsvDateString() );
        Format f;
        
        f = new Format( "%12d" );
        sb.append( new StringBuffer( "," ).append( f.form( getTimeQualityVal() ) ).toString() );
        f = new Format( "%6d" );
        sb.append( new StringBuffer( "," ).append( f.form( getPllModeVal() ) ).toString() );
        sb.append( new StringBuffer( "," ).append( f.form( getDisplacement() ) ).toString() );
        sb.append( new StringBuffer( "," ).append( f.form( getVelocity() ) ).toString() );
        f = new Format( "%12.6f" );
        sb.append( new StringBuffer( "," ).append( f.form( getCompensation() ) ).toString() );
        
        return sb.toString();
   }

	public int getPrecisionByIndex(int index)
	{
		// Only the compensation column carries decimals (6, matching the %12.6f CSV pattern);
		// every other index, known or not, yields 0.
		int precision = 0;
		
		switch (index)
		{
			case TIME_IN_SECONDS_COL:
			case FORMATTED_TIME_COL:
				break;
			case SYSTEM_TIME_COL:
			case PLL_MODE_COL:
			case TIME_DISPLACEMENT_COL:
			case TIME_VELOCITY_COL:
				break;
			case CURRENT_COMP_COL:
				precision = 6;
				break;
			default:
				precision = 0;
		}

		return precision;
	}

	public Object getReadingByIndex(int index)
	{
		// Unknown indexes leave reading as null. The float compensation is widened to a Double so
		// the value agrees with the "double" type reported by getDataTypeByIndex.
		Object reading = null;
		
		switch (index)
		{
			case TIME_IN_SECONDS_COL:
				reading = new Long( getLongSeconds() );
				break;
			case FORMATTED_TIME_COL:
				reading = csvDateFormat.format( getLongSeconds() );
				break;
			case SYSTEM_TIME_COL:
				reading = new Integer( getTimeQualityVal() );
				break;
			case PLL_MODE_COL:
				reading = new Integer( getPllModeVal() );
				break;
			case TIME_DISPLACEMENT_COL:
				reading = new Integer( getDisplacement() );
				break;
			case TIME_VELOCITY_COL:
				reading = new Integer( getVelocity() );
				break;
			case CURRENT_COMP_COL:
				reading = new Double( getCompensation() );
				break;
		}
		 
		return reading;
	}

	public String getDataTypeByIndex(int index) {
		// Unknown indexes return an empty string rather than null.
		String rv;
		switch (index) {
			case TIME_IN_SECONDS_COL:
				rv = "time";
				break;
			case FORMATTED_TIME_COL:
				rv = "formattedTime";
				break;
			case SYSTEM_TIME_COL:
			case PLL_MODE_COL:
			case TIME_DISPLACEMENT_COL:
			case TIME_VELOCITY_COL:
				rv = "integer";
				break;
			case CURRENT_COMP_COL:
				rv = "double";
				break;
			default:
				rv = "";
		}
		return rv;
	}

	public String getReadingHeaderByIndex(int index)
	{
		// The header stays the empty string for any index outside 0 to 6.
		String header = "";
		
		switch (index)
		{
			case TIME_IN_SECONDS_COL:
				header = "Time(longsecs)";
				break;
			case FORMATTED_TIME_COL:
				header = "Time(date-time)";
				break;
			case SYSTEM_TIME_COL:
				header = "SystemTimeQuality";
				break;
			case PLL_MODE_COL:
				header = "PLLmode";
				break;
			case TIME_DISPLACEMENT_COL:
				header = "TimeDisplacement";
				break;
			case TIME_VELOCITY_COL:
				header = "TimeVelocity";
				break;
			case CURRENT_COMP_COL:
				header = "CurrentCompensation";
				break;
		}
		 
		return header;
	}

	public int getColumnCount()
	{
		return NUMBER_OF_COLUMNS;
	}
	
	public String getName()
	{
		return "Libra System Time Quality";
	}

}
