/*
 * Decodes and builds a type 0x1b RM3 state-of-health bundle that holds three little-endian floats
 * at bytes 5, 9 and 13 of the inherited guts array: battery voltage, external voltage and
 * temperature. The float constructor stamps the current time and writes the values; the other
 * constructors wrap existing data. The same three getters feed the CSV line, formatted with a
 * shared %10.2f pattern, and the five-column table methods, whose columns 2 to 4 follow the CSV
 * order.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

////////////////////////////////////////////////////////////////////
//
// FreeBUndle Type 0x1B
// Extends SohBundle
//
// PROVIDES FUNCTIONS FOR PRODUCING A (slow) RM3 SOH DATA MESSAGE (TYPE 0x1B)
//
///////////////////////////////////////////////////////////////////////

public class RM3SohBundle extends SohBundle {
    
    public static final int BUNDLE_TYPE = 0x1b;
    
    // DEFINE OFFSETS INTO BODY PART OF MESSAGE FOR DEFINING FIELDS
    static final int OFFSET_TO_BTRYVLTG =  5;
	static final int OFFSET_TO_EXTVLTG =  9;
	/**
	 * Three four-byte floats back to back, ending at byte 16.
	 */
	static final int OFFSET_TO_TEMP = 13;

 	/**
 	 * One Format object, shared by every instance and used for all three CSV values.
 	 */
 	private static final Format f10p2 = new Format("%10.2f");

	/**
	 * Every index-based switch below handles exactly indices 0 to 4.
	 */
	private static final int NUMBER_OF_COLUMNS = 5;
	public static final int TIME_IN_SECONDS_COL = 0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int BATT_VOLTAGE_COL = 2;
	public static final int EXTERNAL_VOLTAGE_COL = 3;
	public static final int TEMPERATURE_COL = 4;
	
	////////////////////////////////////////////////////////////////////
	//
	//  CONSTRUCTOR METHODS
	//
	////////////////////////////////////////////////////////////////////
	
    public RM3SohBundle() {
        super( BUNDLE_TYPE );
    }

    public RM3SohBundle(byte[] buffer, int startFrom) {
        // No field is decoded here; each getter reads guts at its offset when called.
        super(buffer, startFrom, BUNDLE_TYPE );
    }

    public RM3SohBundle( SohBundle sohBundle ) throws InvalidInputException {
	    // Re-types a generic SohBundle as this class; the base constructor may throw
	    // InvalidInputException.
	    super(sohBundle, BUNDLE_TYPE);
    }

    public RM3SohBundle(float btryVltg, float extVltg, float Temp) {
    	// The timestamp is the current time in whole seconds, cast to int; for example, 12,345,678
    	// ms gives 12,345. The field writes must follow this call, because Java runs the base
    	// constructor first.
    	super( BUNDLE_TYPE, (int)(System.currentTimeMillis()/1000L) );
       	// Each value goes to its fixed offset in little-endian order, the layout that the three
       	// getters read back.
       	LittleEndian.writeFloat( guts , OFFSET_TO_BTRYVLTG, btryVltg );
    	LittleEndian.writeFloat( guts , OFFSET_TO_EXTVLTG, extVltg );
    	LittleEndian.writeFloat( guts , OFFSET_TO_TEMP, Temp );
    }

    public SohBundle createBundle()
    {
        // Factory hook returning an empty instance through the no-argument constructor.
        return new RM3SohBundle();
    }
    	
	////////////////////////////////////////////////////////////////////
	//
	//  ACCESS METHODS
	//
	////////////////////////////////////////////////////////////////////
    
    
    public float getBateryVoltage()
    {
    	// Reads the four bytes at offset 5 as a little-endian float.
    	return LittleEndian.readFloat(guts, OFFSET_TO_BTRYVLTG);
    }
    public float getExtVoltage() 
    {
        return LittleEndian.readFloat(guts, OFFSET_TO_EXTVLTG);
    }
    public float getTemp() 
    {
        return LittleEndian.readFloat(guts, OFFSET_TO_TEMP);
    }

       
    // THIS METHOD CREATES A SOH BUNDLE OF THE TYPE SUBCLASSED BY THIS CLASS
   public SohBundle createBundle(byte[] bytes, int index) {
        // Decodes from the bytes starting at index through the buffer constructor.
        return new RM3SohBundle(bytes, index);
   }
    
   //  CSV support
   //    - getCsvData() returns a string of data read from the bundle

   public String getCsvName() {
    return "rsh";
  }

   public String getCsvTitle() {
    return "RM3 SOH for Instrument ";	// return the base part
  }
     
       
       
   public String getCsvData() 
    {
 	   
 	   // Date string first, then battery voltage, external voltage and temperature, each behind a
 	   // comma.
 	   StringBuffer s = new StringBuffer( getCsvDateString());

 	    	
 	   s.append(new StringBuffer(",").append( f10p2.form(getBateryVoltage()) ).toString() );
 	   s.append(new StringBuffer(",").append( f10p2.form(getExtVoltage()) ).toString() );
 	   s.append(new StringBuffer(",").append( f10p2.form(getTemp() )).toString() );
 	   return s.toString();
    }

   //////////////////////////////////////////////////////////////
   //
   // Reading table-model methods
   //
   //////////////////////////////////////////////////////////////
   
   public Object getReadingByIndex(int i)
   {
       switch (i) {
               case TIME_IN_SECONDS_COL:
                   // Column 0 is the raw seconds count; column 1 formats the same count with the
                   // inherited csvDateFormat; unknown indices return null.
                   return new Long(getLongSeconds());
               case FORMATTED_TIME_COL:
                   return csvDateFormat.format(getLongSeconds());
               case BATT_VOLTAGE_COL:
                  return new Double(getBateryVoltage());
               case EXTERNAL_VOLTAGE_COL:
            	   return new Double(getExtVoltage());
               case TEMPERATURE_COL:
                   return new Double(getTemp());
               default:
                   return null;
           }
     }
   
   public String getDataTypeByIndex( int index )
          {
              // "double" for the three float columns and an empty string for unknown indices.
              switch (index) {
              case TIME_IN_SECONDS_COL:
                              return( "time" );
                      case FORMATTED_TIME_COL:
                              return("formattedTime");
              case BATT_VOLTAGE_COL:
                              return( "double" );
                      case EXTERNAL_VOLTAGE_COL:
                              return( "double" );
                      case TEMPERATURE_COL:
                              return( "double" );
                default:
                              return("");
              }
      }
      
   public int getPrecisionByIndex( int index )
      {
          // Two decimals for each float column, in line with the %10.2f CSV pattern; 0 otherwise.
          switch (index) {
              case TIME_IN_SECONDS_COL:
                  return(0);
              case FORMATTED_TIME_COL:
                  return(0);
              case BATT_VOLTAGE_COL:
                  return(2);
              case EXTERNAL_VOLTAGE_COL:
                  return(2);
              case TEMPERATURE_COL:
                  return(2);
              default:
                  return(0);
          }
  }
  public String getReadingHeaderByIndex(int i) {
    // Header names for columns 0 to 4; an unknown index gives an empty string.
    switch (i) {
    case TIME_IN_SECONDS_COL:
        return("Time(longsecs)");
    case FORMATTED_TIME_COL:
        return("Time(date-time)");
    case BATT_VOLTAGE_COL:
        return("BatteryVoltage");
    case EXTERNAL_VOLTAGE_COL:
        return("ExternalVoltage");
    case TEMPERATURE_COL:
        return("Temperature");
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
  	return "RM-3 SOH";
  }
	
     

}
