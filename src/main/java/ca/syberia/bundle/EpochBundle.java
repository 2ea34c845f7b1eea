package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * The epoch SOH packet holds the next epoch time.
 *
 */
public class EpochBundle extends SohBundle
{
    /**
     * Type code for byte 0 of the bundle; each constructor passes it to the superclass.
     */
    public static final int BUNDLE_TYPE = 0x35;

    /**
     * Only a 4-byte value at offset 5 is carried; bytes 9 to 16 are unused.
     */
    static final int OFFSET_TO_TIME       = 5; // Next Epoch Time

    // Number of columns in table (if implementation has changed, increase this number!)
    private static final int NUMBER_OF_COLUMNS = 3;

    /**
     * Column indices 0 to 2. When adding a column, change NUMBER_OF_COLUMNS and every switch below
     * together.
     */
    public static final int TIME_IN_SECONDS_COL = 0;
    public static final int FORMATTED_TIME_COL = 1;
    public static final int NEXT_TIME_COL = 2;

    /**
     * Constructor.
     */
    public EpochBundle( )
    {
        super( BUNDLE_TYPE );
    }

    /**
     * Constructor
     *
     * @param buf the byte array to store the data in.
     * @param offset the location within the buffer to start reading
     */
    public EpochBundle( byte[] buf, int offset )
    {
        super( buf, offset, BUNDLE_TYPE );
    }

    /**
     * Create an EpochBundle from an existing bundle
     * @param bundle Origin bundle
     * @throws ca.syberia.util.InvalidInputException
     */
    public EpochBundle( SohBundle bundle ) throws InvalidInputException
    {
        super( bundle, BUNDLE_TYPE );
    }

    public int getEpochTime() {
        // Returned as a signed int, so a stored value at or above 2^31 comes back negative.
        // EventBundle reads its 4-byte time into a long instead.
        return LittleEndian.readInt( guts, OFFSET_TO_TIME );
    }

    /**
     * Creates a new, empty bundle of this type
     * @return a new EpochBundle
     */
    public SohBundle createBundle( )
    {
        return new EpochBundle( );
    }

    /**
     * Creates a bundle of this type from the given buffer
     *
     * @param buffer byte array of bundles
     * @param offset start offset for a bundle in the buffer
     * @return a new EpochBundle
     */
    public SohBundle createBundle( byte[] buffer, int offset )
    {
        return new EpochBundle( buffer, offset );
    }

     /**
     * The name of the file in the CSV archive that this bundle will output to.
     * 
     * @return the name of the file, without an extension.
     */
    public String getCsvName()
    {
        return "epx";
    }

    /**
     * Returns a string suitable for use as a CSV title.
     * 
     * @return the CSV title.
     */
    public String getCsvTitle()
    {
        return "VSat: Epoch for Instrument";
    }

    /**
     * Returns a string representing this bundle in the CSV format.
     * 
     * @return the CSV formatted string.
     */
    public String getCsvData()
    {
        StringBuffer sb = new StringBuffer( getCsvDateString() );
        Format f;

        // A width of 12 fits any int with its sign: -2147483648 is 11 characters.
        f = new Format( "%12d" );
        sb.append( new StringBuffer( "," ).append( f.form( getEpochTime() ) ).toString() );

        return sb.toString();
    }

    /**
     * Returns a reading for this bundle to be displayed in a History Window table
     *
     * @param aColumn index of column
     * @return reading for this column
     */
    public Object getReadingByIndex( int aColumn )
    {
        switch ( aColumn )
        {
            case TIME_IN_SECONDS_COL:   return new Long( getLongSeconds() );
            case FORMATTED_TIME_COL:    return csvDateFormat.format( getLongSeconds() );
            // Boxed as Integer to match the "integer" type this column reports.
            case NEXT_TIME_COL:         return new Integer( getEpochTime() );
        }
        return null;
    }

    /**
     * Returns reading data type for this column to be displayed in a History Window table
     *
     * @param aColumn index of column
     * @return data type for this column
     */
    public String getDataTypeByIndex( int aColumn )
    {
        switch ( aColumn )
        {
            case TIME_IN_SECONDS_COL:   return "time";
            case FORMATTED_TIME_COL:    return "formattedTime";
            case NEXT_TIME_COL:         return "integer";
        }
        return "";
    }

    /**
     * Returns reading precision for this column to be displayed in a History Window table
     *
     * @param aColumn index of column
     * @return data precision for this column
     */
    public int getPrecisionByIndex( int aColumn )
    {
        switch ( aColumn )
        {
            case TIME_IN_SECONDS_COL:   return 0;
            case FORMATTED_TIME_COL:    return 0;
            case NEXT_TIME_COL:         return 0;
        }
        return 0;
    }

    /**
     * Returns reading header text for this column to be displayed in a History Window table
     *
     * @param aColumn index of column
     * @return reading header text for this column
     */
    public String getReadingHeaderByIndex( int aColumn )
    {
        switch ( aColumn )
        {
            case TIME_IN_SECONDS_COL:   return "Time(longsecs)";
            case FORMATTED_TIME_COL:    return " Time(date-time)";
            case NEXT_TIME_COL:         return " NextEpochTime";
        }
        return "";
    }

    public int getColumnCount( )
    {
        return NUMBER_OF_COLUMNS;
    }

    public String getName()
    {
        return "Epoch";
    }
}
