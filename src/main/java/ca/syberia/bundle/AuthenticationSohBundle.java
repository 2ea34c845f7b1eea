package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class AuthenticationSohBundle extends SohBundle
{
    /**
     * Type code for byte 0 of the bundle; each constructor passes it to the superclass.
     */
    public static final int BUNDLE_TYPE = 0x3b;

    /**
     * Layout after the type byte and the 4-byte time: a 4-byte count at 5, then three 2-byte
     * counts at 9, 11 and 13. Bytes 15 and 16 of the 17-byte bundle are unused.
     */
    static final int OFFSET_TO_NUM_SFH         = 5;  // Number of SFH received
    static final int OFFSET_TO_BAD_SIGN        = 9;  // Number of invalid signature
    static final int OFFSET_TO_BAD_STATUS      = 11; // Number of missing status
    static final int OFFSET_TO_MISS_SAMPLES    = 13; // Number of missing Mass Position samples

    // Number of columns in table (if implementation has changed, increase this number!)
    private static final int NUMBER_OF_COLUMNS = 6;

    /**
     * Column indices 0 to 5. When adding a column, change NUMBER_OF_COLUMNS and every switch below
     * together.
     */
    public static final int TIME_IN_SECONDS_COL = 0;
    public static final int FORMATTED_TIME_COL = 1;
    public static final int FRAMES_BUILT_COL = 2;
    public static final int SIGN_ERRORS_COL = 3;
    public static final int MISSING_SOH_COL = 4;
    public static final int MISSING_DATA_COL = 5;

    /**
     * Constructor.
     */
    public AuthenticationSohBundle()
    {
        super( BUNDLE_TYPE );
    }

    /**
     * Constructor
     *
     * @param buf the byte array to store the data in.
     * @param offset the location within the buffer to start reading
     */
    public AuthenticationSohBundle( byte[] buf, int offset )
    {
        super( buf, offset, BUNDLE_TYPE );
    }

    /**
     * Create an AuthenticationSohBundle from an existing bundle
     * @param bundle Origin bundle
     * @throws ca.syberia.util.InvalidInputException
     */
    public AuthenticationSohBundle( SohBundle bundle ) throws InvalidInputException
    {
        super( bundle, BUNDLE_TYPE );
    }

    /**
     * Constructor.
     */
    public AuthenticationSohBundle( int aNumSfh, int aNumSig, int aNumStatus, int aNumSamples )
    {
        // Time stamp is the current clock in whole seconds, truncated to int, so it holds only
        // while the count stays below 2^31.
        super( BUNDLE_TYPE, (int)(System.currentTimeMillis() / 1000L) );

        // Copy data into packet array
        LittleEndian.writeInt( guts, OFFSET_TO_NUM_SFH, aNumSfh );
        // The short casts keep only the low 16 bits, so passing 70000 stores 4464. The first count
        // is written as a full int and has no such limit.
        LittleEndian.writeShort( guts, OFFSET_TO_BAD_SIGN, (short) aNumSig );
        LittleEndian.writeShort( guts, OFFSET_TO_BAD_STATUS, (short) aNumStatus );
        LittleEndian.writeShort( guts, OFFSET_TO_MISS_SAMPLES, (short) aNumSamples );
    }

    /**
     * Creates a new, empty bundle of this type
     * @return a new AuthenticationSohBundle
     */
    public SohBundle createBundle( )
    {
        return new AuthenticationSohBundle( );
    }


    public int getNumSfh() {
        return LittleEndian.readInt( guts, OFFSET_TO_NUM_SFH );
    }

    public int getNumInvSignature() {
        return LittleEndian.readShort( guts, OFFSET_TO_BAD_SIGN );
    }

    public int getNumMissStatus() {
        return LittleEndian.readShort( guts, OFFSET_TO_BAD_STATUS );
    }

    public int getNumMissSamples() {
        return LittleEndian.readShort( guts, OFFSET_TO_MISS_SAMPLES );
    }

    /**
     * Creates a bundle of this type from the given buffer
     *
     * @param buffer byte array of bundles
     * @param offset start offset for a bundle in the buffer
     * @return a new AuthenticationSohBundle
     */
    public SohBundle createBundle( byte[] buffer, int offset )
    {
        return new AuthenticationSohBundle( buffer, offset );
    }

     /**
     * The name of the file in the CSV archive that this bundle will output to.
     * 
     * @return the name of the file, without an extension.
     */
    public String getCsvName()
    {
        return "aus";
    }

    /**
     * Returns a string suitable for use as a CSV title.
     * 
     * @return the CSV title.
     */
    public String getCsvTitle()
    {
        return "Authentication status for Instrument";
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

        f = new Format( "%8d" );
        // The frame count gets a width of 8 and the three error counts a width of 5, each after a
        // comma, in the order of columns 2 to 5.
        sb.append( new StringBuffer( "," ).append( f.form( getNumSfh() ) ).toString() );
        f = new Format( "%5d" );
        sb.append( new StringBuffer( "," ).append( f.form( getNumInvSignature() ) ).toString() );
        sb.append( new StringBuffer( "," ).append( f.form( getNumMissStatus() ) ).toString() );
        sb.append( new StringBuffer( "," ).append( f.form( getNumMissSamples() ) ).toString() );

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
        // Indices outside 0 to 5 fall through to null.
        switch ( aColumn )
        {
            case TIME_IN_SECONDS_COL:   return new Long( getLongSeconds() );
            case FORMATTED_TIME_COL:    return csvDateFormat.format( getLongSeconds() );
            case FRAMES_BUILT_COL:      return new Integer( getNumSfh() );
            case SIGN_ERRORS_COL:       return new Integer( getNumInvSignature() );
            case MISSING_SOH_COL:       return new Integer( getNumMissStatus() );
            case MISSING_DATA_COL:      return new Integer( getNumMissSamples() );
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
        // Unknown indices get an empty type string.
        switch ( aColumn )
        {
            case TIME_IN_SECONDS_COL:   return "time";
            case FORMATTED_TIME_COL:    return "formattedTime";
            case FRAMES_BUILT_COL:      return "integer";
            case SIGN_ERRORS_COL:       return "integer";
            case MISSING_SOH_COL:       return "integer";
            case MISSING_DATA_COL:      return "integer";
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
        // Every column is a whole count or a time, so no decimals are shown.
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
            case FRAMES_BUILT_COL:      return " FramesBuilt";
            case SIGN_ERRORS_COL:       return " SignErrors";
            case MISSING_SOH_COL:       return " MissingSoh";
            case MISSING_DATA_COL:      return " MissingData";
        }
        return "";
    }

    public boolean isColorColumn( int aColumn )
    {
        return false;
    }

    public int getColumnCount( )
    {
        return NUMBER_OF_COLUMNS;
    }

    public String getName()
    {
        return "Authentication Status";
    }
}
