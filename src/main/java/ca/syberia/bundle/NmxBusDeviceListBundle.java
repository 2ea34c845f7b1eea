/*
 * Decodes an NMXbus device list bundle of type 0x43: up to six 2-byte unsigned device IDs starting
 * at offset 5, where 0 marks an empty slot. Counting and listing skip empty slots. The CSV row
 * names all six slots through getSlotIdName.
 */
package ca.syberia.bundle;

import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * NMXbus Device List Bundle
 *
 */
public class NmxBusDeviceListBundle extends SlotBundle
{
	public static final int BUNDLE_TYPE = 0x43;

	static final int OFFSET_TO_DEVICES = 0x05;

	static final int INVALID_DEVICE = 0;
	static final int MAX_DEVICES = 6;
	
	
	public NmxBusDeviceListBundle( byte [] buffer, int offset )
	{
		super( buffer, offset, BUNDLE_TYPE );
	}

	public NmxBusDeviceListBundle()
	{
		super( BUNDLE_TYPE );
	}
	
	public NmxBusDeviceListBundle( SohBundle rhs )
		throws InvalidInputException
	{
		super( rhs, BUNDLE_TYPE );
	}

	/**
	 * The bundle covers the whole bus, so a fixed 0 is returned.
	 */
	public int getSlotId()
	{
		// does not relate to a particular slot
		return 0;
	}

	private int getDeviceID(int ix)
	{
		// Slot ix sits at offset 5 + 2*ix, so slot 5 is read at offset 15.
		return LittleEndian.readUShort( guts, OFFSET_TO_DEVICES + (ix * 2) );
	}

	private String getDeviceIDString(int ix)
	{
		return getSlotIdName( getDeviceID( ix ) );
	}

	public int getDeviceCount()
	{
		// count the number of devices on the NMXbus
		int count = 0;
		for( int ix = 0; ix < MAX_DEVICES; ix++ )
		{
			int id = getDeviceID( ix );

			if( id != INVALID_DEVICE )
			{
				count++;
			}
		}
		return count;
	}

	public int[] getDeviceList()
	{
		// Non-zero IDs are packed to the front in slot order; slot values 0, 7, 0, 3, 0, 0 give
		// {7, 3}.
		int deviceList[] = new int[MAX_DEVICES];

		int count = 0;
		for( int ix = 0; ix < MAX_DEVICES; ix++ )
		{
			int deviceID = getDeviceID( ix );

			if( deviceID != INVALID_DEVICE )
			{
				deviceList[count] = deviceID;
				count++;
			}
		}

		// The array is cut to the count found: with all six slots used the full array is returned,
		// and with none it is empty.
		if( count < MAX_DEVICES )
		{
			int tempList[] = deviceList;
			deviceList = new int[count];
			System.arraycopy( tempList, 0, deviceList, 0, count );
		}
		return deviceList;
	}
	
	
	public SohBundle createBundle( byte[] bytes, int offset )
	{
		return new NmxBusDeviceListBundle( bytes, offset );
	}

	public String getCsvName()
	{
		return "nbd";
	}

	public String getCsvTitle()
	{
		return "NMXbus Device List";
	}

	public String getCsvHeader()
	{
		return "Time(longsecs),Time(date-time), ID 1, ID 2, ID 3, ID 4, ID 5, ID 6" ;
	}

	public String getCsvData()
	{
		// All six slots are written, empty ones included, to keep the six ID columns named in
		// getCsvHeader.
		StringBuffer sb = new StringBuffer(getCsvDateString());

		sb.append(new StringBuffer(", ").append(getDeviceIDString(0)).toString());
		sb.append(new StringBuffer(", ").append(getDeviceIDString(1)).toString());
		sb.append(new StringBuffer(", ").append(getDeviceIDString(2)).toString());
		sb.append(new StringBuffer(", ").append(getDeviceIDString(3)).toString());
		sb.append(new StringBuffer(", ").append(getDeviceIDString(4)).toString());
		sb.append(new StringBuffer(", ").append(getDeviceIDString(5)).toString());

		return sb.toString();
	}
	

}
