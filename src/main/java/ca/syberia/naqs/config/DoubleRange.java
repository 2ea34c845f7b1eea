/*
 * Accepts doubles between min and max, both inclusive, and describes the range as text.
 * Serialization writes a version char, then min, then max, and restoreGuts reads them back in that
 * order.
 */
package ca.syberia.naqs.config;

public class DoubleRange extends DoubleConstraint
{
	double max;
	double min;
	
	char version='0';
	
	public DoubleRange (double newmin, double newmax)
	{
		max=newmax;
		min=newmin;
	}
	
	public double getMax()
	{
		return max;
	}
	
	public double getMin()
	{
		return min;
	}
	
    public String getDescription()
	{
		return new String (min + " <= x <= " + max);
	}
	
    public boolean isGood (double val)
	{
		// With min 0 and max 10, both 0 and 10 pass and 10.5 fails; NaN fails every comparison.
		if (val<=max && val>=min)
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	
// ----------------------------------------------------- Serialization -----
	
	public void saveGuts(SerialOutStream strm)
	{	
		strm.serialiseChar(version);
		
		strm.serialiseDouble (min);

		strm.serialiseDouble (max);

	}

	public void restoreGuts(SerialInStream strm)
	{    
		strm.deserialiseChar();
    
		min = strm.deserialiseDouble();
    
		max = strm.deserialiseDouble();
    
	}	
	
}
