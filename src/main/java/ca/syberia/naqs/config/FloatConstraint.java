/*
 * Subclasses decide which floats are good, while parsing and formatting default to Float.valueOf
 * and Float.toString.
 */
package ca.syberia.naqs.config;

public abstract class FloatConstraint extends Constraint
{
	public abstract boolean isGood (float val);

    public float valueOf(String str)
	{
        Float val = Float.valueOf(str);    
   
        return val.floatValue();
	}

    public String getValueString (float val)
	{
		return Float.toString(val); 
	}
	
	
}
