/*
 * Min-max bundle of type 0x0B built on MinMaxBundle. It differs from MinMax1Bundle only in its
 * type code, CSV name, title and display name. CSV output comes from the inherited getCsvData,
 * which writes both interval pairs.
 */
package ca.syberia.bundle;

import ca.syberia.util.InvalidInputException;

 /**
 * Minimum Maximum Bundle 2
 *
 */
public class MinMax2Bundle extends MinMaxBundle
{
	public static final int BUNDLE_TYPE = 0x0B;

	public MinMax2Bundle( byte [] buffer, int offset )
	{
		super( buffer, offset, BUNDLE_TYPE );
	}


	public MinMax2Bundle()
	{
		super( BUNDLE_TYPE );
	}
	
	/**
	 * Returns an empty bundle of this type, for callers that need a fresh instance to fill.
	 */
	public SohBundle createBundle()
	{
		return new MinMax2Bundle();
	}
	

	public MinMax2Bundle( SohBundle rhs )
		throws InvalidInputException
	{
		super( rhs, BUNDLE_TYPE );
	}
    
    public SohBundle createBundle( byte[] bytes, int offset )
    {
        return new MinMax2Bundle( bytes, offset );
    }

    public String getCsvName()
    {
        return "mx2";
    }
    
    public String getCsvTitle()
    {
        return "MinMax2 data SOH for Instrument: ";
    }
    /**
     * The MIN and MAX columns come from getMin1Interval and getMax1Interval; any other index
     * outside the four columns gives null.
     */
    public Object getReadingByIndex(int index)
    {
        Object reading = null;
        
        switch (index)
        {
            case TIME_IN_SECONDS_COL:
                reading = new Long( getLongSeconds() );
                break;
            case FORMATTED_TIME_COL:
                reading = csvDateFormat.format( getLongSeconds() );
                break;
            case MIN_COL:
                reading = new Integer( getMin1Interval() );
                break;
            case MAX_COL:
                reading = new Integer( getMax1Interval() );
                break;
        }
         
        return reading;
    }

    public String getName()
    {
    	return "Min-Max2 Data";
    }
}
