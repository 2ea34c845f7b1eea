/*
 * Decodes and builds a type 0x24 state-of-health bundle that holds three little-endian floats at
 * bytes 5, 9 and 13 of the inherited guts array: external, internal and mains voltage. Besides the
 * usual decoding constructors, one constructor stamps the current time and writes the three values
 * directly. The getters feed both the CSV line, where each value uses the shared %10.2f pattern,
 * and the five-column table methods, whose columns 2 to 4 follow the same order.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

////////////////////////////////////////////////////////////////////
//
// FreeBUndle Type 0x24 (36 decimal)
// Extends SohBundle
//
// PROVIDES FUNCTIONS FOR PRODUCING A (slow) ORION SOH DATA MESSAGE (TYPE 0x24)
//
///////////////////////////////////////////////////////////////////////

public class OrionSrcVoltagesSohBoundle extends SohBundle {
    
    public static final int BUNDLE_TYPE = 0x24;

    // DEFINE OFFSETS INTO BODY PART OF MESSAGE FOR DEFINING FIELDS
    static final int OFFSET_TO_EXTVLTG = 5;
    static final int OFFSET_TO_INTVLTG = 9;
    /**
     * Three consecutive four-byte floats, so the fields end at byte 16.
     */
    static final int OFFSET_TO_VLTG = 13;
 
        /**
         * One Format object, shared by every instance and used for all three CSV values.
         */
        private static final Format f10p2 = new Format("%10.2f");
    
	/**
	 * Two time columns plus three voltages; every index-based switch below covers exactly indices
	 * 0 to 4.
	 */
	private static final int NUMBER_OF_COLUMNS = 5;
	public static final int TIME_IN_SECONDS_COL = 0;
	public static final int FORMATTED_TIME_COL = 1;
	public static final int EXTERNAL_COL = 2;
	public static final int INTERNAL_COL = 3;
	public static final int MAINS_COL = 4;

	////////////////////////////////////////////////////////////////////
	//
	//  CONSTRUCTOR METHODS
	//
	////////////////////////////////////////////////////////////////////
	
    public OrionSrcVoltagesSohBoundle() {
        super( BUNDLE_TYPE );
    }

    public OrionSrcVoltagesSohBoundle(byte[] buffer, int startFrom) {
        // No field is decoded here; each getter reads guts at its offset when called.
        super(buffer, startFrom, BUNDLE_TYPE );
    }

    public OrionSrcVoltagesSohBoundle( SohBundle sohBundle ) throws InvalidInputException {
	// Re-types a generic SohBundle as this class; the base constructor may throw
	// InvalidInputException.
	super(sohBundle, BUNDLE_TYPE);
    }

    public OrionSrcVoltagesSohBoundle(float extVltg, float intVltg, float Vltg) {
    	// The timestamp is the current time in whole seconds, cast to int; for example, 12,345,678
    	// ms gives 12,345. The field writes must come after this call, because Java runs the base
    	// constructor first.
    	super( BUNDLE_TYPE, (int)(System.currentTimeMillis()/1000L) );
       	// Each value goes to its fixed offset in little-endian order, the same layout that the
       	// getters read back.
       	LittleEndian.writeFloat( guts , OFFSET_TO_EXTVLTG, extVltg );
    	LittleEndian.writeFloat( guts , OFFSET_TO_INTVLTG, intVltg );
    	LittleEndian.writeFloat( guts , OFFSET_TO_VLTG, Vltg );
    }

    public SohBundle createBundle()
    {
        // Factory hook returning an empty instance through the no-argument constructor.
        return new OrionSrcVoltagesSohBoundle();
    }
    	
	////////////////////////////////////////////////////////////////////
	//
	//  ACCESS METHODS
	//
	////////////////////////////////////////////////////////////////////

    public float getExtVoltage()
    {
    	return LittleEndian.readFloat(guts, OFFSET_TO_EXTVLTG);
    }
    public float getIntVoltage() 
    {
        return LittleEndian.readFloat(guts, OFFSET_TO_INTVLTG);
    }
    public float getMainVoltage() 
    {
        // Reads the third float, at offset 13, which the table column and header call "Mains".
        return LittleEndian.readFloat(guts, OFFSET_TO_VLTG);
    }
    
    // THIS METHOD CREATES A SOH BUNDLE OF THE TYPE SUBCLASSED BY THIS CLASS
   public SohBundle createBundle(byte[] bytes, int index) {
        // Decodes from the bytes starting at index through the buffer constructor.
        return new OrionSrcVoltagesSohBoundle(bytes, index);
   }
    
   //  CSV support
   //    - getCsvData() returns a string of data read from the bundle

   public String getCsvName() {
    return "vlt";
   }

   public String getCsvTitle() {
   return "Orion source voltages SOH for Instrument";	// return the base part
  }
     
       

 
   public String getCsvData() 
    {
 	   
 	   // Date string first, then external, internal and mains voltage, each behind a comma.
 	   StringBuffer s = new StringBuffer( getCsvDateString());

 	    	
 	   s.append(new StringBuffer(",").append( f10p2.form(getExtVoltage()) ).toString() );
 	   s.append(new StringBuffer(",").append( f10p2.form(getIntVoltage() )).toString() );
 	   s.append(new StringBuffer(",").append( f10p2.form(getMainVoltage()) ).toString() );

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
               case EXTERNAL_COL:
            	   return new Double(getExtVoltage());
               case INTERNAL_COL:
                   return new Double(getIntVoltage());
               case MAINS_COL:
                   return new Double(getMainVoltage());
               default:
                   return null;
           }
     }
   
   public String getDataTypeByIndex( int index )
          {
              // "double" for the three voltage columns and an empty string for unknown indices.
              switch (index) {
              case TIME_IN_SECONDS_COL:
                              return( "time" );
                      case FORMATTED_TIME_COL:
                              return("formattedTime");
              case EXTERNAL_COL:
                              return( "double" );
                      case INTERNAL_COL:
                              return( "double" );
                      case MAINS_COL:
                              return( "double" );
                default:
                              return("");
              }
      }
      
   public int getPrecisionByIndex( int index )
      {
          // Two decimals for each voltage, in line with the %10.2f CSV pattern; 0 otherwise.
          switch (index) {
              case TIME_IN_SECONDS_COL:
                  return(0);
              case FORMATTED_TIME_COL:
                  return(0);
              case EXTERNAL_COL:
                  return(2);
              case INTERNAL_COL:
                  return(2);
              case MAINS_COL:
                  return(2);
              default:
                  return(0);
          }
  }
  public String getReadingHeaderByIndex(int i) {
    // An unknown index gives an empty header.
    switch (i) {
    case TIME_IN_SECONDS_COL:
        return("Time(longsecs)");
    case FORMATTED_TIME_COL:
        return("Time(date-time)");
    case EXTERNAL_COL:
        return("External");
    case INTERNAL_COL:
        return("Internal");
    case MAINS_COL:
        return("Mains");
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
  	return "Orion Source Voltage SOH";
  }
	
     

}
