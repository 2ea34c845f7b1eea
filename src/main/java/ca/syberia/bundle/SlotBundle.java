package ca.syberia.bundle;

import ca.syberia.util.InvalidInputException;

/**
 * A state-of-health bundle about a slot, a transmitter or a bus device, named by its id.
 */
public abstract class SlotBundle extends SohBundle
{
	public SlotBundle( int type )
	{
		super( type );
	}

	/**
	 * Copies without checking the type byte; the (rhs, type) form throws on a wrong type.
	 */
	public SlotBundle( byte[] buf, int offset, int type )
	{
		super( buf, offset, type );
	}

	public SlotBundle( SohBundle rhs, int type )
		throws InvalidInputException
	{
		super( rhs, type );
	}

	/** the id of the slot the bundle is about */
	public abstract int getSlotId();

	/**
	 * The id as an IP address, most significant byte first.
	 */
	public String getSlotIdName( int id )
	{
		return IP4.getHostAddress( id );
	}
}
