/*
 * Packs status for two GPS satellite channels into the inherited guts array and unpacks them into
 * SatelliteChannelInfo objects. The array constructor encodes entries 0 and 1 as six-byte records
 * starting at offset 5. getSatInfo decodes record n from offset 5 plus 6n, so the two must agree
 * on layout. getCsvData calls getSatInfo for both channels and prints one line per channel, each
 * starting with the date text.
 */
package ca.syberia.bundle;

import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

public class GpsSatelliteInformationBundle extends SohBundle
{

	public static final int BUNDLE_TYPE = 40;


	public GpsSatelliteInformationBundle()
	{
		super (BUNDLE_TYPE);
	}

	public GpsSatelliteInformationBundle( byte[] buffer, int index )
	{
		super(buffer, index, BUNDLE_TYPE);
	}

	public GpsSatelliteInformationBundle(SohBundle snb) throws InvalidInputException
	{
		super (snb, BUNDLE_TYPE);
	}
	
	/**
	 * Only satInfo[0] and satInfo[1] are read. An array with fewer than two entries throws
	 * ArrayIndexOutOfBoundsException, and extra entries are ignored.
	 */
	public GpsSatelliteInformationBundle ( SatelliteChannelInfo[] satInfo)
	{
		super (BUNDLE_TYPE, (int) (System.currentTimeMillis()/1000L));
		
		// Each satellite entry is 6 bytes:
		// byte 1: channel (bits 0-2), microsecond flag (from bit 3)
		// byte 2: satellite PRN (bits 0-4), acquisition flags (bits 5-7)
		// byte 3: elevation scaled from 0..90 degrees to 0..255
		// byte 4: azimuth scaled from 0..360 degrees to 0..255
		// bytes 5-6: 16-bit signal level
		int index = 5;
		// Example: channel 5 and flag 1 give 5 | 8 = 13; channel bits above the low three are
		// masked off, but the flag is shifted unmasked.
		guts[index++] = (byte) ((byte)((satInfo[0].channel & 0x0007)) | (byte)( satInfo[0].uSecFlag << 3));
		// Example: PRN 17 and acquisition flags 3 give 17 | (3 << 5) = 113.
		guts[index++] = (byte)((byte)(satInfo[0].prn & 0x001F) | (byte)((satInfo[0].acquFlags & 0x0007) << 5));
		// The int cast truncates, so 45 degrees becomes 127.5 and then 127.
		guts[index++] = (byte)((int)(satInfo[0].elevation * 255.0f / 90.0f) );
		guts[index++] = (byte)((int)(satInfo[0].azimuth * 255.0f / 360.0f) );
		LittleEndian.writeShort(guts, index, (short)satInfo[0].signalLevel );
		index += 2;
		
		guts[index++] = (byte)((byte)(satInfo[1].channel & 0x0007) | (byte)( satInfo[1].uSecFlag << 3));
		guts[index++] = (byte)((byte)(satInfo[1].prn & 0x001F) | (byte)((satInfo[1].acquFlags & 0x0007) << 5));
		guts[index++] = (byte)((int)(satInfo[1].elevation * 255.0f / 90.0f) );
		guts[index++] = (byte)((int)(satInfo[1].azimuth * 255.0f / 360.0f) );
		LittleEndian.writeShort(guts, index, (short)satInfo[1].signalLevel );
	}
	

	public SatelliteChannelInfo getSatInfo(int channelNumber) throws InvalidInputException
	{
		SatelliteChannelInfo satInfo = new SatelliteChannelInfo();
		float val;
		// Only channels 0 and 1 exist; any other number throws before a byte is read.
		if ((channelNumber < 0) | (channelNumber > 1))
			throw new InvalidInputException("SatelliteChannelInfo index");
		int index = 5 + channelNumber * 6; 
		satInfo.channel = guts[index] & 0x0007;
		// The byte is signed, so when its top bit is set the shift brings in ones; the mask keeps
		// only three bits.
		satInfo.uSecFlag = guts[index] >> 3 & 0x000007;
		satInfo.prn = guts[index+1] & 0x001F;
		satInfo.acquFlags = (guts[index+1] >> 5) & 0x0007;
		// The 0xFF mask turns the signed byte back into 0 to 255, so a stored 212 reads as 212 and
		// not -44. Example: 127 gives 127 * 90 / 255 = 44.82 degrees, so one step is about 0.35
		// degrees here and 1.41 degrees for azimuth.
		val = guts[index+2] & 0x00FF;
		satInfo.elevation = val * 90.0f / 255.0f;
		val = guts[index+3] & 0x00FF;
		satInfo.azimuth = val * 360.0f / 255.0f;
		satInfo.signalLevel = LittleEndian.readShort(guts,index+4);
		return satInfo;
	}

    public SohBundle createBundle( byte[] bytes, int index )
    {
        return new GpsSatelliteInformationBundle( bytes, index );
    }


    public String getCsvName()
	{
		return "gsi";
	}


	public String getCsvTitle()
	{
		return "RM4 GPS satellite information";
	}


	public String getCsvHeader()
	{
		return "Time(longsecs), Time(date-time),Channel,Millisecs,PRN,AcquisitionType,Elevation,Azimuth,SignalLevel";
	}


	public String getCsvData()
	{
		
		StringBuffer sb = new StringBuffer ( getCsvDateString() );
		Format fd = new Format ("%6d");
		Format ff = new Format ("%10.3f");
		SatelliteChannelInfo sChanInfo;
		
		try {	
			sChanInfo = getSatInfo(0);
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.channel)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.uSecFlag)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.prn)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.acquFlags)).toString());
			sb.append(new StringBuffer (",").append(ff.form(sChanInfo.elevation)).toString());
			sb.append(new StringBuffer (",").append(ff.form(sChanInfo.azimuth)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.signalLevel)).toString());
			
			sChanInfo = getSatInfo(1);
			// The second channel starts a new line with its own date text, so one bundle yields
			// two CSV rows in the order of getCsvHeader.
			sb.append(new StringBuffer ("\n").append(getCsvDateString()).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.channel)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.uSecFlag)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.prn)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.acquFlags)).toString());
			sb.append(new StringBuffer (",").append(ff.form(sChanInfo.elevation)).toString());
			sb.append(new StringBuffer (",").append(ff.form(sChanInfo.azimuth)).toString());
			sb.append(new StringBuffer (",").append(fd.form(sChanInfo.signalLevel)).toString());
			
		} catch (InvalidInputException e) {
			System.out.println("Invalid input in GpsSatelliteInformationBundle getCsvData()");
			sb = null;
		}
		
		return sb.toString();
	}
}
