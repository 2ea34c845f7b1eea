package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * The Event SOH packet holds the event end time, the cause of the event
 * and the trigger flags.
 *
 */
public class EventBundle extends SohBundle
{
    public static final int BUNDLE_TYPE = 0x18;

    /**
     * Offsets chain from 5: a 4-byte end time, a cause byte at 9 and a trigger flag byte at 10.
     * Bytes 11 to 16 are unused.
     */
    static final int OFFSET_TO_ENDTIME = 5;
    static final int OFFSET_TO_CAUSE = OFFSET_TO_ENDTIME + 4;
    static final int OFFSET_TO_TRGFLGS = OFFSET_TO_CAUSE + 1;

    // Number of columns in table (if implementation has changed, increase this number!)
    private static final int NUMBER_OF_COLUMNS = 10;

    /**
     * Column indices 0 to 9. When adding a column, change NUMBER_OF_COLUMNS, every switch below
     * and getCsvHeader together.
     */
    public static final int TIME_IN_SECONDS_COL = 0;
    public static final int FORMATTED_TIME_COL = 1;
    public static final int DURATION_COL = 2;
    public static final int TYPE_COL = 3;
    public static final int TRIGGER1_COL = 4;
    public static final int TRIGGER2_COL = 5;
    public static final int TRIGGER3_COL = 6;
    public static final int TRIGGER4_COL = 7;
    public static final int TRIGGER5_COL = 8;
    public static final int TRIGGER6_COL = 9;
    

    /**
     * Constructor.
     */
    public EventBundle( )
    {
        super( BUNDLE_TYPE );
    }

    /**
     * Constructor
     *
     * @param buf the byte array to store the data in.
     * @param offset the location within the buffer to start reading
     */
    public EventBundle( byte[] buf, int offset )
    {
        super( buf, offset, BUNDLE_TYPE );
    }

    /**
     * Create an EventBundle from an existing bundle
     * @param bundle Origin bundle
     * @throws ca.syberia.util.InvalidInputException
     */
    public EventBundle( SohBundle bundle ) throws InvalidInputException
    {
        super( bundle, BUNDLE_TYPE );
    }

    /**
     * Creates a new, empty bundle of this type
     * @return a new EventBundle
     */
    public SohBundle createBundle( )
    {
        return new EventBundle( );
    }

    public long getEndTime()
    {
       // Read unsigned into a long so values up to 4294967295 stay positive, which is why the
       // Duration column reports type "long".
       return LittleEndian.readUInt( guts, OFFSET_TO_ENDTIME );
    }

    public int getCause()
    {
       // The byte is sign-extended, so causes 128 to 255 come back as -128 to -1.
       return guts[OFFSET_TO_CAUSE];
    }

    public int getTriggerFlgs()
    {
       // Also sign-extended to int; only bits 0 to 7 come from the byte.
       return guts[OFFSET_TO_TRGFLGS];
    }

    public int getTrigger( int i )
    {
       // Returns bit i of the flag byte, with 0 the lowest. Flags of 0x05 give 1 for i = 0 and 2
       // and 0 otherwise. For i of 8 or more, a negative flag byte yields 1 through sign
       // extension, so callers stay within 0 to 5.
       return (getTriggerFlgs() >> i) & 1;
    }

    /**
    * Creates a bundle of this type from the given buffer
    * @param buffer byte array of bundles
    * @param offset start offset for a bundle in the buffer
    * @return a new EventBundle
    */
    public SohBundle createBundle( byte[] buffer, int offset )
    {
        return new EventBundle( buffer, offset );
    }

     /**
     * The name of the file in the CSV archive that this bundle will output to.
     * 
     * @return the name of the file, without an extension.
     */
    public String getCsvName()
    {
        return "elf";
    }

    /**
     * Returns a string suitable for use as a CSV title.
     * 
     * @return the CSV title.
     */
    public String getCsvTitle()
    {
        return "Event list for Instrument";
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
        // A width of 11 fits the largest unsigned 32-bit value, 4294967295 (10 digits), with a
        // leading space; 4 fits a cause of -128.
        f = new Format( "%11d" );
        sb.append( new StringBuffer( "," ).append( f.form( getEndTime() ) ).toString() );
        f = new Format( "%4d" );
        sb.append( new StringBuffer( "," ).append( f.form( getCause() ) ).toString() );
        f = new Format( "%2d" );
        // Six trigger bits, 0 to 5, written in the order of Trigger1 to Trigger6 in the header.
        for (int j = 0; j < 6; ++ j) {
            sb.append( new StringBuffer( "," ).append( f.form( getTrigger(j) ) ).toString() );
        }

        return sb.toString();
    }

    public String getCsvHeader() {
        // These ten names must stay in the same order as the fields getCsvData appends.
        return "StartTime(longsecs),StartTime(date-time),Duration,Type,Trigger1,Trigger2,Trigger3,Trigger4,Trigger5,Trigger6";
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
            case FORMATTED_TIME_COL:    return "Time(date-time)";
            case DURATION_COL:          return "Duration";
            case TYPE_COL:              return "Type";
            case TRIGGER1_COL:          return "Trigger1";
            case TRIGGER2_COL:          return "Trigger2";
            case TRIGGER3_COL:          return "Trigger3";
            case TRIGGER4_COL:          return "Trigger4";
            case TRIGGER5_COL:          return "Trigger5";
            case TRIGGER6_COL:          return "Trigger6";
        }
        return "";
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
            case DURATION_COL:          return "long";
            case TYPE_COL:              return "integer";
            case TRIGGER1_COL:          return "integer";
            case TRIGGER2_COL:          return "integer";
            case TRIGGER3_COL:          return "integer";
            case TRIGGER4_COL:          return "integer";
            case TRIGGER5_COL:          return "integer";
            case TRIGGER6_COL:          return "integer";
        }
        return "";
    }

    /**
     * Returns an object representing the reading for this column to be displayed in a History Window table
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
            // The Duration column carries the raw end-time field.
            case DURATION_COL:          return new Long( getEndTime() );
            case TYPE_COL:              return new Integer( getCause() );

            // Column TRIGGERn reads bit n-1 of the flag byte.
            case TRIGGER1_COL:          return new Integer( getTrigger(0) );
            case TRIGGER2_COL:          return new Integer( getTrigger(1) );
            case TRIGGER3_COL:          return new Integer( getTrigger(2) );
            case TRIGGER4_COL:          return new Integer( getTrigger(3) );
            case TRIGGER5_COL:          return new Integer( getTrigger(4) );
            case TRIGGER6_COL:          return new Integer( getTrigger(5) );
        }

        return null;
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
            case DURATION_COL:          return 0;
            case TYPE_COL:              return 0;
            case TRIGGER1_COL:          return 0;
            case TRIGGER2_COL:          return 0;
            case TRIGGER3_COL:          return 0;
            case TRIGGER4_COL:          return 0;
            case TRIGGER5_COL:          return 0;
            case TRIGGER6_COL:          return 0;
        }

        return 0;
    }

    public int getColumnCount( )
    {
        return NUMBER_OF_COLUMNS;
    }

    public String getName()
    {
        return "Event List";
    }

}
