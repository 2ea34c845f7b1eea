/*
 * Holds slow instrument health readings, battery voltage, temperature and radio SNR, as
 * little-endian floats at offsets 5, 9 and 13 of the inherited guts array. The float constructor
 * stamps the current time in seconds and writes battery and temperature; the getters read all
 * three offsets. getCsvData prints the values with two decimals. The indexed accessors present
 * them as five columns whose constants must stay in step with NUMBER_OF_COLUMNS.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class InstrumentSohBundle extends SohBundle
{

	/**
	 * Each float spans four bytes, so the fields fill bytes 5 through 16 without overlap.
	 */
	static final int OFFSET_TO_BATTERY = 5;	// float, 4 bytes, binary
	static final int OFFSET_TO_TEMPTUR = 9;	// float, 4 bytes, binary
	static final int OFFSET_TO_RADIOSNR = 13;	// float, 4 bytes, binary
	public static final int BUNDLE_TYPE = 34;


    private static final int NUMBER_OF_COLUMNS    = 5;
    public static final int TIME_IN_SECONDS_COL     = 0;
    public static final int FORMATTED_TIME_COL      = 1;
    public static final int BATT_VOLTAGE_COL        = 2;
    public static final int VCXO_TEMP_COL           = 3;
    public static final int RADIO_SNR_COL           = 4;

    public InstrumentSohBundle()
    {
		super (BUNDLE_TYPE);
    }

	public InstrumentSohBundle( byte[] buffer, int index )
	{
		super(buffer, index, BUNDLE_TYPE);
	}

	public InstrumentSohBundle(SohBundle snb) throws InvalidInputException
	{
		super (snb, BUNDLE_TYPE);
	}
	
	public InstrumentSohBundle(float voltageBatt, float tempTurret)
	{
		// Whole seconds since the epoch, truncated by the long division before the int cast.
		super (BUNDLE_TYPE, (int) (System.currentTimeMillis()/1000L));
		
		// The byte order here must match LittleEndian.readFloat in the getters, or the values read
		// back as different floats.
		LittleEndian.writeFloat(guts, OFFSET_TO_BATTERY, voltageBatt);
		LittleEndian.writeFloat(guts, OFFSET_TO_TEMPTUR, tempTurret);
		
	}
	
	
	/**
	 * Returns a fresh empty instance of the same type, for callers that hold only an SohBundle.
	 */
	public SohBundle createBundle ()
	{
		return new InstrumentSohBundle();
	}


	public float getBatVolts() { return (LittleEndian.readFloat(guts,OFFSET_TO_BATTERY));}
	public float getTemperature() { return (LittleEndian.readFloat(guts,OFFSET_TO_TEMPTUR));}
	public float getRadioSNR() { return (LittleEndian.readFloat(guts,OFFSET_TO_RADIOSNR));}
	
    public SohBundle createBundle( byte[] bytes, int index )
    {
        return new InstrumentSohBundle( bytes, index );
    }


    public String getCsvName()
	{
		return "hrd";
	}


	public String getCsvTitle()
	{
		return "HRD Slow Internal SOH for Instrument";
	}


	public String getCsvData()
	{
		// The row is date text, then battery, temperature and radio SNR, each after a comma. The
		// pattern "%10.2f" matches the precision 2 that getPrecisionByIndex reports.
		StringBuffer sb = new StringBuffer ( getCsvDateString() );
		Format form = new Format ("%10.2f");
		sb.append(new StringBuffer (",").append(form.form(getBatVolts())).toString());
		sb.append(new StringBuffer (",").append(form.form(getTemperature())).toString());
		sb.append(new StringBuffer (",").append(form.form(getRadioSNR())).toString());
		
		return sb.toString();
	}
    
    public int getPrecisionByIndex(int index)
    {    
        
        // Time columns and unknown indexes report 0 decimals; the three float columns report 2.
        int Precision = 0;
        
        switch(index){
        
            case TIME_IN_SECONDS_COL:
                Precision = 0;
                break;
                
            case FORMATTED_TIME_COL:
                Precision = 0;
                break;
                
            case BATT_VOLTAGE_COL:
                Precision = 2;
                break;
                
            case VCXO_TEMP_COL:
                Precision = 2;
                break;
                
            case RADIO_SNR_COL:
                Precision = 2;
                break;
                
            default:
                Precision = 0;
                break;
        }
        
        return Precision;
    }
    
    public Object getReadingByIndex( int index )
    {
        Object value;

        // Floats widen to Double exactly; an index outside 0 to 4 hits the default and returns
        // null.
        switch( index )
        {
        case TIME_IN_SECONDS_COL:
            value = new Long(getLongSeconds());
            break;

        case FORMATTED_TIME_COL:
            value = csvDateFormat.format(getLongSeconds()); 
            break;

        case BATT_VOLTAGE_COL:
            value = new Double(getBatVolts());
            break;

        case VCXO_TEMP_COL:
            value = new Double(getTemperature());
            break;

        case RADIO_SNR_COL:
            value = new Double(getRadioSNR());
            break;
            
        default:
            value = null;
        }
        
        return value;
    }
    
    
    public String getDataTypeByIndex( int index){
        
        
        // Unknown indexes give the empty string, as in the header lookup below.
        String dataType;
        
        switch( index ){
            
            case TIME_IN_SECONDS_COL:
                dataType = "time";
                break;
                
            case FORMATTED_TIME_COL:
                dataType = "formattedTime";
                break;
                
            case BATT_VOLTAGE_COL:
                dataType = "double";
                break;
            
            case VCXO_TEMP_COL:
                dataType = "double";
                break;
            
            case RADIO_SNR_COL:
                dataType = "double";
                break;
            default:
            	dataType = "";
            	break;
            }
        return dataType;
    }
    
    public String getReadingHeaderByIndex( int index ){
        
        String headerLabel;
        
        switch(index){
        
            case TIME_IN_SECONDS_COL:
                headerLabel = "Time(longsecs)";
                break;
                
            case FORMATTED_TIME_COL:
                headerLabel = " Time(date-time)";
                break;
                
            case BATT_VOLTAGE_COL:
                headerLabel = " BatteryVoltage";
                break;
            
            case VCXO_TEMP_COL:
                headerLabel = " VCXOTemp";
                break;
            
            case RADIO_SNR_COL:
                headerLabel = " RadioSNR";
                break;
                
            default:
                headerLabel = "";
                break;
            
        }
            
        return headerLabel;
    }


    public double[] getThresholds( int index )
    {
        // Columns other than battery voltage and temperature keep these defaults, including radio
        // SNR and the time columns. Each array is two lower bounds then two upper bounds, so a
        // battery reading of 10.5 lies between the two lower bounds, 10 and 11. A new array is
        // made on each call.
        double[] thresholds = { 0.0, 10.0, 20.0, 30.0 };
        switch( index )
        {
        case BATT_VOLTAGE_COL:
            thresholds[0]   = 10.0;  // min
            thresholds[1]   = 11.0;  // min
            thresholds[2]   = 18.0;  // max
            thresholds[3]   = 19.0;  // max
            break;
            
        // Temperature bounds are uneven: the inner band is -10 to 30 and the outer band -20 to 45.
        case VCXO_TEMP_COL:
            thresholds[0]   = -20.0;  // min
            thresholds[1]   = -10.0;  // min
            thresholds[2]   = 30.0;  // max
            thresholds[3]   = 45.0;  // max
           break;
            
        }
        
        return thresholds;
    }
    
    /**
     * Must match the five column constants, indexes 0 through 4.
     */
    public int getColumnCount(){
    	return NUMBER_OF_COLUMNS;
    }

    public String getName()
    {
        return "HRD Slow Internal SOH";
    }
}
