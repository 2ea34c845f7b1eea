/*
 * Shared base for min-max bundles. It decodes two minimum and maximum interval pairs, each value a
 * 3-byte little-endian field, and describes a four-column table of time, formatted time, minimum
 * and maximum. Subclasses supply the type code and getReadingByIndex. The CSV row written here
 * spans two lines, with the second indented under the time columns.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

 /**
 * Common class for Minimum Maximum Bundle
 *
 */
public class MinMaxBundle extends SohBundle
{

	/**
	 * Each interval value takes 3 bytes, so the offsets step by 3: 5, 8, 11, 14.
	 */
	static final int OFFSET_TO_MIN1INTRVL = 0x05;
	static final int OFFSET_TO_MAX1INTRVL = 0x08;
	static final int OFFSET_TO_MIN2INTRVL = 0x0b;
	static final int OFFSET_TO_MAX2INTRVL = 0x0e;
	
	private static final int NUMBER_OF_COLUMNS = 4;
	public static final int TIME_IN_SECONDS_COL =0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int MIN_COL = 2;
	public static final int MAX_COL = 3;

	public MinMaxBundle( byte [] buffer, int offset, int bundleId )
	{
		super( buffer, offset, bundleId );
	}
	
	public MinMaxBundle( int bundleId )
	{
		super( bundleId );
	}
	

	public MinMaxBundle( SohBundle rhs, int bundleId )
		throws InvalidInputException
	{
		super( rhs, bundleId );
	}



	public int getMin1Interval()
	{
		return LittleEndian.readInt24( guts, OFFSET_TO_MIN1INTRVL );
	}

	public int getMax1Interval()
	{
		return LittleEndian.readInt24( guts, OFFSET_TO_MAX1INTRVL );
	}

	public int getMin2Interval()
	{
		return LittleEndian.readInt24( guts, OFFSET_TO_MIN2INTRVL );
	}
	
	public int getMax2Interval()
	{
		return LittleEndian.readInt24( guts, OFFSET_TO_MAX2INTRVL );
	}
	
    public String getCsvData()
    {
        StringBuffer sb = new StringBuffer( getCsvDateString() );
        // One pattern serves all four values. The second line starts with padding in place of the
        // two time columns, so the second min and max line up under the first pair.
        Format f = new Format( "%11d" );
        
        sb.append( new StringBuffer( "," ).append( f.form( getMin1Interval() ) ).toString() );
        sb.append( new StringBuffer( "," ).append( f.form( getMax1Interval() ) ).toString() );
        sb.append("\n");
        sb.append( new StringBuffer( "           ,                         ," ).append( f.form( getMin2Interval() ) ).toString() );
        sb.append( new StringBuffer( "," ).append( f.form( getMax2Interval() ) ).toString() );
        
        return sb.toString();
   }
	
	public int getPrecisionByIndex(int index)
	{
		// Every column, known or not, has precision 0.
		int precision = 0;
		
		switch (index)
		{
			case TIME_IN_SECONDS_COL:
			case FORMATTED_TIME_COL:
			case MIN_COL:
			case MAX_COL:
				break;
			default:
				precision = 0;
		}

		return precision;
	}

	public String getDataTypeByIndex(int index) {
		String rv;
		switch (index) {
			case TIME_IN_SECONDS_COL:
				rv = "time";
				break;
			case FORMATTED_TIME_COL:
				rv = "formattedTime";
				break;
			case MIN_COL:
			case MAX_COL:
				rv = "integer";
				break;
			default:
				rv = "";
		}
		return rv;
	}


	public String getReadingHeaderByIndex(int index)
	{
		// Headers after the first begin with a space; unknown indexes give an empty string.
		String header = "";
		
		switch (index)
		{
			case TIME_IN_SECONDS_COL:
				header = "Time(longsecs)";
				break;
			case FORMATTED_TIME_COL:
				header = " Time(date-time)";
				break;
			case MIN_COL:
				header = " Min";
				break;
			case MAX_COL:
				header = " Max";
				break;
		}
		 
		return header;
	}

	public int getColumnCount()
	{
		return NUMBER_OF_COLUMNS;
	}

	
	

}
