package ca.syberia.bundle;

import ca.syberia.util.NmxDateFormat;

/**
 * Base of all bundles: the date format of their CSV rows and readings, and the CSV methods each
 * kind of bundle gives.
 */
public abstract class AbstractBundle
{
	/**
	 * Formats bundle times, given in seconds since the epoch, as UTC dates.
	 */
	public static final NmxDateFormat csvDateFormat = new NmxDateFormat( "yyyy-MM-dd HH:mm:ss" );

	// CSV methods: a bundle of no known kind has no file and no fields.

	/** The name of the CSV file the bundle goes to, without an extension. */
	public String getCsvName()
	{
		return "";
	}

	/**
	 * The header row of the CSV file, empty here like the name and the row.
	 */
	public String getCsvTitle()
	{
		return "";
	}

	/** The bundle as a CSV row. */
	public String getCsvData()
	{
		return "";
	}
}
