/*
 * Decodes a type 0x25 state-of-health bundle whose bytes sit in the inherited guts array, and
 * presents it three ways: as typed getters, as one CSV line, and as ten table columns. Two
 * little-endian floats occupy bytes 5 to 12, three status bytes follow at 13 to 15, and byte 16
 * packs three small codes that the bit-field getters split out. The CSV line and the index-based
 * table methods both read through the same getters, so they show the same values in the same order
 * (table columns 2 to 9).
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

////////////////////////////////////////////////////////////////////
//
// FreeBUndle Type 0x25 (37 decimal)
// Extends SohBundle
//
// PROVIDES FUNCTIONS FOR PRODUCING A (slow) ORION SOH DATA MESSAGE (TYPE 0x25)
//
///////////////////////////////////////////////////////////////////////

public class OrionPoweringStatusSohBundle extends SohBundle 
{
    /**
     * Type code passed to every SohBundle constructor below, tying each instance to type 0x25.
     */
    public static final int BUNDLE_TYPE = 0x25;
    
    // DEFINE OFFSETS INTO BODY PART OF MESSAGE FOR DEFINING FIELDS
    static final int OFFSET_TO_CHRGCRNT = 5;
    /**
     * Each float field takes four bytes, so the current at 5 ends at 8 and the voltage here spans
     * 9 to 12.
     */
    static final int OFFSET_TO_DGTZVLTG = 9;
    /**
     * Bytes 13 to 16 each hold one status byte; the getters return them sign-extended, so a stored
     * 0xF0 reads as -16.
     */
    static final int OFFSET_TO_EXTBTRYSTS = 13;
    static final int OFFSET_TO_INTBTRYSTS = 14;
    static final int OFFSET_TO_SPLYSTS = 15;
    /**
     * Byte 16 is a bit field: bits 0-2 power source, bits 3-4 CPU state, bits 5-6 charger state;
     * no getter reads bit 7.
     */
    static final int OFFSET_TO_SWTCHSTS = 16;
    
    /**
     * Must match the indices handled by the four index-based methods below; adding a column means
     * extending each switch and this count together.
     */
    private static final int NUMBER_OF_COLUMNS = 10;
	/**
	 * Column indices 0 to 9 are shared by getReadingByIndex, getDataTypeByIndex,
	 * getPrecisionByIndex and getReadingHeaderByIndex; 2 to 9 follow the CSV value order.
	 */
	public static final int TIME_IN_SECONDS_COL = 0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int CHARGE_CURRENT_COL = 2;
	public static final int DIGITIZER_VOLTAGE_COL = 3;
	public static final int EXT_BATT_STATUS_COL = 4;
	public static final int INT_BATT_STATUS_COL = 5;
	public static final int MAINS_STATUS_COL = 6;
	public static final int POWER_STATUS_COL = 7;
	public static final int USER_CPU_STATE_COL = 8;
	public static final int CHARGER_STATE_COL = 9;

	////////////////////////////////////////////////////////////////////
	//
	//  CONSTRUCTOR METHODS
	//
	////////////////////////////////////////////////////////////////////

    public OrionPoweringStatusSohBundle() 
    {
        super( BUNDLE_TYPE );
    }

    public OrionPoweringStatusSohBundle(byte[] buffer, int startFrom) 
    {
        // No field is decoded here; every getter reads guts at its fixed offset when called.
        super(buffer, startFrom, BUNDLE_TYPE );
    }

    public OrionPoweringStatusSohBundle( SohBundle sohBundle ) throws InvalidInputException 
    {
		// Re-types a generic SohBundle as this class; the base constructor may throw
		// InvalidInputException.
		super(sohBundle, BUNDLE_TYPE);
    }

    public SohBundle createBundle()
    {
        // Factory hook returning an empty instance of this type through the no-argument
        // constructor.
        return new OrionPoweringStatusSohBundle();
    }

	////////////////////////////////////////////////////////////////////
	//
	//  ACCESS METHODS
	//
	////////////////////////////////////////////////////////////////////

    // DECLARE THE READ METHODS FOR POWERING SOH FIELDS FOR POWERING SOH BUNDLE

  public float getChrgCrnt() 
  {
        // Reads the four bytes at offset 5 as a little-endian float.
        return LittleEndian.readFloat(guts, OFFSET_TO_CHRGCRNT);
  }
  public float getDgtzVltg()
  {
        return LittleEndian.readFloat(guts, OFFSET_TO_DGTZVLTG);
  }
  public int getExtBtrySts()
  {
        // Array access yields a signed byte widened to int, so the value ranges from -128 to 127.
        return guts[ OFFSET_TO_EXTBTRYSTS];
  }
  public int getIntBtrySts()
  {
        return guts[ OFFSET_TO_INTBTRYSTS];
  }
  public int getSplySts()
  {
        return guts[ OFFSET_TO_SPLYSTS];
  }
  // Single read of the Switch Status byte
  private int getSwitchStatus()
  {
        // All three bit-field getters go through this one read of byte 16, so the offset is kept
        // in one place.
        return guts[OFFSET_TO_SWTCHSTS];
  }
  public int getPwrSrc()
  {
        // Keeps the low three bits; for a status byte of 0x4D (binary 0100 1101), 0x4D & 0x07 = 5.
        return (getSwitchStatus() >> 0) & 0x07;
  }
  public int getCPUSts()
  {
        // Shifts out the power-source bits and keeps two; 0x4D >> 3 = 9 (binary 1001), and 9 &
        // 0x03 = 1.
        return (getSwitchStatus() >> 3) & 0x03;
  }
  public int getChrgState()
  {
        // Keeps bits 5-6; 0x4D >> 5 = 2, and 2 & 0x03 = 2. The mask also clears the sign-extension
        // bits, so the result stays 0 to 3 even when bit 7 is set, e.g. 0xCD gives -51 >> 5 = -2,
        // and -2 & 3 = 2.
        return (getSwitchStatus() >>5) & 0x03;
  }
    
    // THIS METHOD CREATES A SOH BUNDLE OF THE TYPE SUBCLASSED BY THIS CLASS
   public SohBundle createBundle(byte[] bytes, int index) 
   {
        // Decodes from the bytes starting at index through the buffer constructor.
        return new OrionPoweringStatusSohBundle(bytes, index);
   }

   //  CSV support

   public String getCsvName() {
    return "pwr";
 }

   public String getCsvTitle() {
    return "Orion Powering status SOH for Instrument";	// return the base part
  }

   public String getCsvData() 
    {
 	   
 	   // Starts from the inherited date string, then appends each value behind a comma, in the
 	   // same order as table columns 2 to 9.
 	   StringBuffer s = new StringBuffer( getCsvDateString());
 	   // Both float fields share the %8.2f pattern, in line with the precision of 2 that
 	   // getPrecisionByIndex reports for columns 2 and 3.
 	   Format f = new Format("%8.2f");

	s.append(new StringBuffer(",").append( f.form(getChrgCrnt()) ).toString() );
	s.append(new StringBuffer(",").append( f.form(getDgtzVltg()) ).toString() );

 	   // The remaining six values are integers, so the pattern is replaced with %3d before they
 	   // are appended.
 	   f = new Format("%3d");
	s.append(new StringBuffer(",").append( f.form(getExtBtrySts()) ).toString() );
	s.append(new StringBuffer(",").append( f.form(getIntBtrySts()) ).toString() );
	s.append(new StringBuffer(",").append( f.form(getSplySts()) ).toString() ); 
	s.append(new StringBuffer(",").append( f.form(getPwrSrc()) ).toString() );
	s.append(new StringBuffer(",").append( f.form(getCPUSts()) ).toString() );
	s.append(new StringBuffer(",").append( f.form(getChrgState()) ).toString() );

 	   return s.toString();
    }

   //////////////////////////////////////////////////////////////
   //
   // Reading table-model methods
   //
   //////////////////////////////////////////////////////////////

   public Object getReadingByIndex(int i)
   {
       // Boxes each column's value for table display, with the floats widened to Double; an index
       // outside 0 to 9 returns null rather than throwing.
       switch (i) {
               case TIME_IN_SECONDS_COL:
                   // Column 0 is the raw seconds count from the base class; column 1 formats the
                   // same count with the inherited csvDateFormat.
                   return new Long(getLongSeconds());
               case FORMATTED_TIME_COL:
                   return csvDateFormat.format(getLongSeconds());    
               case CHARGE_CURRENT_COL:
                  return new Double(getChrgCrnt());
               case DIGITIZER_VOLTAGE_COL:
                   return new Double(getDgtzVltg());
               case EXT_BATT_STATUS_COL:
                   return new Integer(getExtBtrySts());
               case INT_BATT_STATUS_COL:
                   return new Integer(getIntBtrySts());
               case MAINS_STATUS_COL:
                   return new Integer(getSplySts());
              case POWER_STATUS_COL:
            	  return new Integer(getPwrSrc());
              case USER_CPU_STATE_COL:
                   return new Integer(getCPUSts());
              case CHARGER_STATE_COL:
                   return new Integer(getChrgState());
               default:
                   return null;
           }
     }

   public String getDataTypeByIndex( int index )
          {
              // Both float columns report "double", and every status and bit-field column reports
              // "integer"; an unknown index gives an empty string.
              switch (index) {
              case TIME_IN_SECONDS_COL:
                              return( "time" );
                      case FORMATTED_TIME_COL:
                              return("formattedTime");
              case CHARGE_CURRENT_COL:
                              return( "double" );
                      case DIGITIZER_VOLTAGE_COL:
                              return( "double" );
                      case EXT_BATT_STATUS_COL:
                              return( "integer" );
                      case INT_BATT_STATUS_COL:
                              return( "integer" );
                      case MAINS_STATUS_COL:
                              return( "integer" );
                      case POWER_STATUS_COL:
                    	  	  return( "integer" );
                      case USER_CPU_STATE_COL:
                              return( "integer" );
                      case CHARGER_STATE_COL:
                    	  	  return( "integer" );
                default:
                              return("");
              }
      }

  public int getPrecisionByIndex( int index )
      {
          // Two decimal places for the two float columns and 0 for all others, including unknown
          // indices.
          switch (index) {
              case TIME_IN_SECONDS_COL:
                  return(0);
              case FORMATTED_TIME_COL:
                  return(0);
              case CHARGE_CURRENT_COL:
                  return(2);
              case DIGITIZER_VOLTAGE_COL:
                  return(2);
              case EXT_BATT_STATUS_COL:
                  return(0);
              case INT_BATT_STATUS_COL:
                  return(0);
              case MAINS_STATUS_COL:
                  return(0);
              case POWER_STATUS_COL:
            	  	  return(0);
              case USER_CPU_STATE_COL:
            	  return(0);
              case CHARGER_STATE_COL:
            	  	  return(0);
              default:
                  return(0);
          }
  }
  public String getReadingHeaderByIndex(int i) {
    // Header names for columns 0 to 9; as in getDataTypeByIndex, an unknown index gives an empty
    // string.
    switch (i) {
    case TIME_IN_SECONDS_COL:
        return("Time(longsecs)");
    case FORMATTED_TIME_COL:
        return("Time(date-time)");
    case CHARGE_CURRENT_COL:
        return("ChargeCurrent");
    case DIGITIZER_VOLTAGE_COL:
        return("DigitizerVoltage");
    case EXT_BATT_STATUS_COL:
        return("ExtBatteryStatus");
    case INT_BATT_STATUS_COL:
        return("IntBatteryStatus");
    case MAINS_STATUS_COL:
        return("MainsStatus");
    case POWER_STATUS_COL:
        return("PowerSource");
    case USER_CPU_STATE_COL:
        return("UserCPUState");
    case CHARGER_STATE_COL:
        return("ChargerState");
    default:
        return("");
    }
    } // end reading header by index

  // returns number of columns required to display data of this
  // particular type of reading.
  public int getColumnCount() {
          return( NUMBER_OF_COLUMNS );
  }
  
  public String getName()
  {
  	return "Orion Powering Status Slow SOH";
  }



}
