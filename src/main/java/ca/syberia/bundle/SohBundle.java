package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * A state-of-health bundle of Bundle.BSIZE bytes: byte 0 the bundle type, bytes 1-4 the time in
 * seconds since the epoch (little-endian), then the fields of its type.
 */
public class SohBundle extends AbstractBundle
{
	static final int OFFSET_TO_TYPE = 0;
	static final int OFFSET_TO_SECONDS = 1;

	/**
	 * Always Bundle.BSIZE bytes; the constructors fill this array in place and never replace it.
	 */
	protected byte[] guts = new byte[Bundle.BSIZE];

	/**
	 * An empty bundle of the given type, time 0.
	 */
	public SohBundle( int type )
	{
		// Only the low 8 bits of type are kept; checkType reads the byte back as 0 to 255.
		guts[OFFSET_TO_TYPE] = (byte)type;
	}

	public SohBundle( int type, int seconds )
	{
		this( type );
		LittleEndian.writeInt( guts, OFFSET_TO_SECONDS, seconds );
	}

	/**
	 * Copies the bundle at offset in buf as it is; its type byte is not checked.
	 */
	public SohBundle( byte[] buf, int offset, int type )
	{
		// Throws if buf holds fewer than Bundle.BSIZE bytes from offset.
		System.arraycopy( buf, offset, guts, 0, Bundle.BSIZE );
	}

	/**
	 * Copies the bundle at offset in buf, which must be of the given type.
	 */
	public SohBundle( byte[] buf, int offset, int type, String name )
		throws InvalidInputException
	{
		this( buf, offset, type );
		checkType( type, name );
	}

	/**
	 * Copies a generic bundle into one of its own kind, refusing one of another type.
	 */
	public SohBundle( SohBundle rhs, int type )
		throws InvalidInputException
	{
		this( rhs.guts, 0, type );
		checkType( type, getClass().getName() );
	}

	private void checkType( int type, String name )
		throws InvalidInputException
	{
		// Masked so types 128 to 255 compare equal to the positive int passed in.
		int held = guts[OFFSET_TO_TYPE] & 0xFF;
		if ( held != type )
			throw new InvalidInputException( name + ": bundle type " + held + " is not " + type );
	}

	/** reads the bundle time, in seconds since the epoch */
	public long getLongSeconds()
	{
		// Read as unsigned into a long, so times past 2^31 seconds stay positive.
		return LittleEndian.readUInt( guts, OFFSET_TO_SECONDS );
	}

	/**
	 * The two time columns that begin every CSV row: the seconds, then the formatted date.
	 */
	public String getCsvDateString()
	{
		// Example: 1000000000 gives the seconds right-aligned in 11 characters, a comma, then the
		// date padded to 25.
		StringBuffer sb = new StringBuffer( new Format( "%11d" ).form( getLongSeconds() ) );
		sb.append( new StringBuffer( "," ).append( new Format( "%25s" ).form( csvDateFormat.format( getLongSeconds() ) ) ).toString() );
		return sb.toString();
	}
}
