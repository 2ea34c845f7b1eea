/*
 * Holds a double setting, optionally limited by a DoubleConstraint that checks, parses and formats
 * its values. Every new value, whether a double or parsed text, is validated before it is stored.
 * The mode-taking overloads also check write permission and leave the value alone in test mode.
 * Serialization writes the base class data, a version char, the value and the constraint, and
 * restoreGuts reads them back in that order.
 */
package ca.syberia.naqs.config;

public class DoubleParam extends Param
{
	double value=0;
	
	char version='0';

	private DoubleConstraint constraint;

	public DoubleParam (String aLabel, double newValue, int newattrib, DoubleConstraint newConstraint)
	{
		super (aLabel, newattrib);

		constraint=newConstraint;
        
		// The constraint is assigned first because putValue validates the initial value against
		// it.
		putValue (newValue);
	}
	
	public double getValue()
	{
		return value;
	}
	
	public String getValueString()
	{
		if (constraint!=null)
		{
			return constraint.getValueString(getValue());
		}
		else 
		{
			return Double.toString(getValue());
		}
	}
	
	void validate (double newValue) throws UpdateException
	{
		if (constraint!=null && !constraint.isGood(newValue))
		{
			throw BadValue (Double.toString(newValue), constraint);
		}
	}
	
	public void putValue (double newValue) throws UpdateException
	{
		validate (newValue);
            
        value=newValue;
	}
	
	public void putValue (double newValue, UpdateMode mode) throws UpdateException
	{
		// An unchanged value returns at once, skipping both the permission check and validation.
		if(value!=newValue)
		{
			if ( ! haveWritePermission(mode.getWho() ) )
			{
				throw NoPermission();
			}
			
			validate (newValue);
        
			// In test mode the permission and constraint checks still run and can throw, but the
			// stored value stays as it was.
			if (!mode.isTest())
			{
				value=newValue;
			}
		}
	}

    public double valueOf(String str) throws UpdateException
    {
        try
        {
            if (constraint!= null)
            {
                return constraint.valueOf(str);
            }
            else
            {
                Double val = Double.valueOf(str);
                return val.doubleValue();
            }
        }

        catch (IllegalArgumentException iae)
        {
			// Double.valueOf throws NumberFormatException, a subclass of IllegalArgumentException,
			// so text such as "1.2.3" is reported as a format error.
			throw FormatError(str);
        }
    }
			
	
	public void putValue (String str) throws UpdateException
	{  
        double newValue=valueOf(str);
		
		putValue (newValue);
	}
	
	public void putValue (String str, UpdateMode mode) throws UpdateException
	{
        double newValue=valueOf(str);
		
		putValue  (newValue, mode);
	}
	
// ----------------------------------------------------- Serialization -----
	
	public void saveGuts (SerialOutStream strm) throws SerialiseException
	{
		super.saveGuts (strm);  // save the base class guts first
		
		strm.serialiseChar (version);

		strm.serialiseDouble (value);

		strm.serialiseReference (constraint);

	}

	public void restoreGuts (SerialInStream strm) throws SerialiseException
	{
		super.restoreGuts (strm);  // restore the base class guts first
		
		// The version char is read only to keep the stream aligned with saveGuts.
		strm.deserialiseChar();

		value = strm.deserialiseDouble();
		
		constraint =  (DoubleConstraint) strm.deserialiseReference();
	}

}
