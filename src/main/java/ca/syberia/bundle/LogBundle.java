/*
 * Decodes a log bundle of type 0x0c. It holds a 16-bit error code at offset 5, whose low 12 bits
 * are the error number and whose high 4 bits select how the parameter bytes from offset 9 are laid
 * out. It also holds a 16-bit level word packing area, processor and severity. getCsvData looks up
 * a message pattern by error number in a properties table that parseFile loads once into a static
 * field. formatTheOutput then splits that pattern on '%' and fills each piece with the next
 * parameter that getErrParameters decoded into errParam. Without a pattern, the row ends with the
 * raw code in hex.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LogBundle extends SohBundle
{

	public static final int BUNDLE_TYPE = 0x0c;

	public static final int OFFSET_TO_ERRCODE = 5;
	public static final int OFFSET_TO_ERRLVL = 7;
	public static final int OFFSET_TO_ERRPRMTS = 9;

	/**
	 * Formatting directive types of the error parameters
	 */
	public final static int e4Short   = 0;

	/**
	 * Values returned by getDataFormat; each name lists the parameter fields in read order, so
	 * e2ShortLong is two 2-byte values followed by one 4-byte value.
	 */
	public final static int e2ShortLong = 1;
	public final static int e2ShortFloat = 2;
	public final static int e2ShortNil   = 3;


	public final static int eLong2Short = 4;
	public final static int e2Long      = 5;
	public final static int eLongFloat  = 6;
	public final static int eLongNil    = 7;


	public final static int eFloat2Short = 8;
	public final static int eFloatLong   = 9;
	public final static int e2Float      = 10;
	public final static int eFloatNil    = 11;

	/**
	 * e8Char and e8Byte both read the 8 raw bytes as text; eNil has no case in getErrParameters
	 * and adds nothing.
	 */
	public final static int e8Char       = 0x0C;
	public final static int e8Byte       = 0x0D;
	public final static int eDouble      = 0x0E;
	public final static int eNil         = 0x0F;

	/**
	 * Parameters decoded by getErrParameters and read by position in formatTheOutput; items are
	 * Integer, Long, Float, Double or String depending on the data format.
	 */
	List errParam = new ArrayList();

	public LogBundle( byte [] buffer, int offset )
	{
		super( buffer, offset, BUNDLE_TYPE );
	}
	

	public LogBundle()
	{
		super( BUNDLE_TYPE );
	}

	public LogBundle( SohBundle rhs )
		throws InvalidInputException
	{
		super( rhs, BUNDLE_TYPE );
	}

	/** reads the error code */
	public int getErrCode()
	{
		return LittleEndian.readUShort( guts, OFFSET_TO_ERRCODE );
	}	
	/**reads the error number from the code value */
	public int getErrNr()	{

		// Example: code 0x2123 gives error number 0x123, i.e. 291.
		return  ((getErrCode() >> 0) & 0x0FFF);

	}
	/** reads the LogDataFormat value */
		public int getDataFormat()
	{
		// Top 4 bits of the code; for 0x2123 this is 2, i.e. e2ShortFloat.
		return ((getErrCode() >> 12) & (0x0F));

	}

/** reads the Error Level */
	public int getErrLevel()
	{
		return LittleEndian.readUShort( guts, OFFSET_TO_ERRLVL);		
	}	
	/** reads the area (module number) */
	public int getArea()
	{
		// Low 8 bits of the level word; level word 0x4208 gives area 8, shown as "5" by
		// getAreaString.
		return (getErrLevel() >> 0) & 0xFF ;
	}
	/** reads the processor number */
	public int getPrcsr()
	{
		// Bits 8 to 10; level word 0x4208 gives processor 2, shown as "T".
		return (getErrLevel() >> 8) & 0x07 ;
	}
	/** reads the Severity or level  */
	public int getLevel()
	{
		// Bits 11 to 15; level word 0x4208 gives severity 8, shown as "E" by getLevelString.
		return (getErrLevel() >> 11) & 0x1F ;
	}
	
	/** reads the Severity and returns the appropriate string letter*/
	public String getLevelString()
	{
	// Severity values are single bits; combinations such as 3 match no case and give "U".
	switch (getLevel()) {
		case 1:return "D" ;// Debug
		case 2:return "I";// Information
		case 4:return  "W";// Warning
		case 8: return "E";// Error
		case 16:return "F";// Fatal
		
	}
	return "U" ; // The level is undefined
	}

	
	/** reads the processor and returns the appropriate string letter*/
	public String getPrcsrString()
	{
	// Only 1, 2 and 4 are named; 0 and the other 3-bit values give "U".
	switch (getPrcsr()) {
		case 1:return "A" ;// Acquistion
		case 2:return "T";// Task
		case 4:return  "D";// Driver
		
	}
	return "U" ; // The processor is undefined
	}
	
	
	
	
	/** reads the module ID and returns the appropriate string letter */
		public String getAreaString()
	{
		
	// Area 0 and the single bits up to 128 map to "U" and the digits "8" down to "1"; any other
	// value, such as 3, gives "M".
	switch (getArea()) {
		case 0:return "U" ;				//Undefined
		case 1:return "8";			// POWERSVC
	   	case 2:return  "7" ;				// FLEXCAL
		case 4:return "6" ;				//GPS
		case 8:return "5";			//SYSC
		case 16:return "4";				// OS
		case 32:return "3";				//DLT
		case 64:return "2";				//NMXBUS
		case 128:return "1";				//CTRLBUS
		}
	return "M" ; // Application module
	}
	
	
	/**
	 * Appends the decoded parameters to errParam according to getDataFormat. Two-byte fields are
	 * read unsigned into Integer, and 4-byte integers unsigned into Long. The offset 13 used below
	 * is OFFSET_TO_ERRPRMTS plus 4, the slot after two 2-byte fields or one 4-byte field. Formats
	 * without a case, including eNil, add nothing.
	 */
	public void getErrParameters()	{

		switch (this.getDataFormat())
		{

			case e4Short:
				for( int i=0; i<4; i++ )
				{
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*i)));
				}
				break;
			
			case e2Long :
				errParam.add (new Long(LittleEndian.readUInt(guts,OFFSET_TO_ERRPRMTS+4*0)));
				errParam.add (new Long(LittleEndian.readUInt(guts,OFFSET_TO_ERRPRMTS+4*1)));
				break;
			
			case e2Float:
				errParam.add (new Float(LittleEndian.readFloat(guts,OFFSET_TO_ERRPRMTS+4*0)));
				errParam.add (new Float(LittleEndian.readFloat(guts,OFFSET_TO_ERRPRMTS+4*1)));
				break;
			
			case e2ShortLong:
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*0)));
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*1)));
				errParam.add (new Long(LittleEndian.readUInt(guts,13)));
				break;				
			case e2ShortFloat:
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*0)));
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*1)));
				errParam.add (new Float(LittleEndian.readFloat(guts,13)));
				break;

			case e2ShortNil:
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*0)));
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*1)));
				break;

			case eLong2Short:
				errParam.add (new Long(LittleEndian.readUInt(guts, OFFSET_TO_ERRPRMTS)));
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*2)));
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*3)));
				break;

			case eLongFloat:
				errParam.add (new Long(LittleEndian.readUInt(guts, OFFSET_TO_ERRPRMTS)));
				errParam.add (new Float(LittleEndian.readFloat(guts,13)));
				break;

			case eLongNil:
				errParam.add (new Long(LittleEndian.readUInt(guts,OFFSET_TO_ERRPRMTS+ 0)));
				break;

			case eFloat2Short:
				errParam.add (new Float(LittleEndian.readFloat(guts, OFFSET_TO_ERRPRMTS)));
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*2)));
				errParam.add (new Integer(LittleEndian.readUShort(guts, OFFSET_TO_ERRPRMTS+2*3)));
				break;

			case eFloatLong:
				errParam.add (new Float(LittleEndian.readFloat(guts,OFFSET_TO_ERRPRMTS)));
				errParam.add (new Long(LittleEndian.readUInt(guts, 13)));
				break;

			case eFloatNil:
				errParam.add (new Float(LittleEndian.readFloat(guts, OFFSET_TO_ERRPRMTS)));


				break;

			case eDouble:
				errParam.add (new Double(LittleEndian.readDouble(guts, OFFSET_TO_ERRPRMTS)));
				break;

			case e8Char:
			case e8Byte:
				// The 8 bytes become a String in the platform default charset, and trim removes
				// leading and trailing spaces and control characters such as NUL padding.
				byte[] b1 = new byte[8];

				for (int i=0; i<8; i++)
					b1[i]=guts[OFFSET_TO_ERRPRMTS+i];

				String s = new String(b1);
				errParam.add (s.trim());
				break;

			default: break;

		}



	}
	
	/**
	 * Message patterns keyed by decimal error number, shared by all LogBundle instances; null
	 * until the first getCsvData call runs parseFile.
	 */
	private static Properties properties = null;
	
	/** loads the message formats, first from the class path, then from the file system */
	public static void parseFile( Object base, String filename )
	{
	 	// Each call starts from an empty table. The file-system copy is loaded second, so its
	 	// entries replace same-key entries from the class-path resource. A failure in either step
	 	// is ignored, keeping whatever was loaded before it.
	 	properties = new Properties( );
	 	try
    	{
	     	// The resource name is resolved relative to the class of base.
	     	InputStream is = base.getClass( ).getResourceAsStream( filename );
	     	properties.load( is );
	     	is.close( );
	 	}
     	catch ( Exception exception ) 
     	{
	     	
     	}
		
     	try
    	{
	 		FileInputStream is = new FileInputStream( filename );
	     	properties.load( is );
	     	is.close( );
	 	}
    	catch ( Exception exception )
    	{}
	}
	
	public SohBundle createBundle( byte[] bytes, int offset )
	{
		return new LogBundle( bytes, offset );
	}
	
	public String getCsvName()
	{
		return "log";
	}
	public String getCsvTitle()
	{
		return "Log file for Instrument";
	}
	public String getCsvHeader()
	{
		return "Time(longsecs),    Time(date-time), Level, Number, Message";
	}
	public String formatTheOutput( String sFormat )
	{
		// Example: "Temp %d limit %d" splits into "Temp ", "d limit ", "d". Round one formats
		// "Temp %d limit " with parameter 0, giving for instance "Temp 42 limit ". Round two
		// formats "Temp 42 limit %d" with parameter 1. The nth '%' therefore consumes parameter n,
		// so the pattern needs at least as many parameters as '%' signs.
		ArrayList list = this.splitString( sFormat, "%" );
		this.getErrParameters(); //loads the arglist vector
		// A pattern without any '%' is returned unchanged and the parameters are not used.
		if ( list.size( ) > 1 )
		{
			String text = (String)list.get( 0 ); // the base text
			String formatted = "";
			for ( int index = 0; index < list.size( )-1; index++ )
			{
				text = text+"%"+list.get( index+1 );
				Format f = new Format( text );
				formatted = f.form( errParam.get( index ) );
				text = formatted ;
			}
			
			return formatted;
		}
		else
		{
			return sFormat;
		}
	}
	public String getCsvData()
	{
		StringBuffer sb = new StringBuffer( getCsvDateString( ) );
        Format f;
        
		f = new Format("%2s");
        sb.append(new StringBuffer(",").append(f.form(getLevelString())).toString());

		f = new Format("%5d");
		sb.append(new StringBuffer(",").append(f.form(getErrNr())).toString());
        String format = null;
		
        // The message table is loaded lazily, on the first row written by any LogBundle.
        if ( properties == null )
        	parseFile( this, "sohreader.msg" );
        if ( properties != null )
        	format = properties.getProperty( Integer.toString( this.getErrNr( ) ) );
    	if ( format != null )
    	{
            sb.append( new StringBuffer( ", " ).append( this.formatTheOutput( format ) ).toString() );
    	}
    	else
    	{
    		// Example: code 0x2123 ends the row with ", Undefined Message: 2123".
    		f = new Format("%x");
    		sb.append( new StringBuffer(", Undefined Message: ").append(f.form(getErrCode())).toString());
    	}
		return sb.toString();
	}	
	
	/**
	 * Splits on every occurrence of spltr and keeps empty pieces, so "a%%b" gives "a", "", "b",
	 * and text without spltr gives one piece. It skips one character past each match, so it
	 * assumes a one-character separator.
	 */
	private ArrayList splitString( String text, String spltr )
	{
        ArrayList pieces = new ArrayList( );
        String backup = null;
        while ( text.indexOf( spltr ) >= 0 )
        {
            backup = text.substring( text.indexOf( spltr )+1 );
            text = text.substring( 0, text.indexOf( spltr ) );
            pieces.add( text );
            text = backup;
        }
        pieces.add( text );
        return pieces;
    }
}
