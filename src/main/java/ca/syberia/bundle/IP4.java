package ca.syberia.bundle;

/**
 * Formats an IPv4 address packed into an int as dotted-quad text.
 */
public class IP4
{

	private IP4()
	{
	}


	/**
	 * The most significant byte is printed first, e.g. 0x0A000001 gives 10.0.0.1. Masking with 255
	 * keeps negative ints from printing negative octets.
	 */
	static String getHostAddress(int val)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(val >> 24 & 255);
		sb.append('.');
		sb.append(val >> 16 & 255);
		sb.append('.');
		sb.append(val >> 8 & 255);
		sb.append('.');
		sb.append(val & 255);
		return sb.toString();
	}

}
