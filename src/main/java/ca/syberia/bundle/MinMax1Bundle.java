/*
 * Min-max bundle of type 0x0A that reuses the field decoding and four-column layout of
 * MinMaxBundle. Its table view shows the first interval's minimum and maximum in the MIN and MAX
 * columns. CSV output comes from the inherited getCsvData.
 */
package ca.syberia.bundle;

import ca.syberia.util.InvalidInputException;

	/**
 * Minimum Maximum Bundle 1
 *
 */
public class MinMax1Bundle extends MinMaxBundle
{
	public static final int BUNDLE_TYPE = 0x0A;


	public MinMax1Bundle( byte [] buffer, int offset )
	{
		super( buffer, offset, BUNDLE_TYPE );
	}


	public MinMax1Bundle()
	{
		super( BUNDLE_TYPE );
	}

	
	/**
	 * Returns an empty bundle of this type, for callers that need a fresh instance to fill.
	 */
	public SohBundle createBundle()
	{
		return new MinMax1Bundle();
	}


	public MinMax1Bundle( SohBundle rhs )
		throws InvalidInputException
	{
		super( rhs, BUNDLE_TYPE );
	}
    
    public SohBundle createBundle( byte[] bytes, int offset )
    {
        return new MinMax1Bundle( bytes, offset );
    }

    public String getCsvName()
    {
        return "mx1";
    }
    
    public String getCsvTitle()
    {
        return "MinMax1 data SOH for Instrument: ";
    }
    
    /**
     * Index values outside the four columns leave reading as null; the time columns come from the
     * shared getLongSeconds value.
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
    	return "Min-Max1 Data";
    }
}
