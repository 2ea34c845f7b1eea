/*
 * Builds state-of-health bundles from known bytes at a fixed time and checks how each bundle class
 * decodes, converts, formats and packs them. The helpers raw and floats lay a bundle out as a type
 * byte, a little-endian time at offset 1 and a body from offset 5. The tests compare typed getters
 * and fixed-width CSV rows against expected values. They cover signed and unsigned fields,
 * overflowing values, packed satellite records, half floats and a comma-decimal default locale.
 */
package ca.syberia.bundle;

import ca.syberia.util.Float16;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

import java.util.Locale;

import junit.framework.TestCase;

public class SohBundleTest extends TestCase
{
	static final int T = 1000000000;
	/** the time columns of a bundle at time T */
	static final String DATE = " 1000000000,      2001-09-09 01:46:40";
	/**
	 * Distinct body bytes, so every field reads back a value that shows its offset, width and byte
	 * order.
	 */
	static final int[] INTS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	/** a bundle of the given type at time T, the body bytes from offset 5 */
	static byte[] raw( int type, int[] body )
	{
		// Sized to Bundle.BSIZE and zero-filled, so any body byte not given stays 0.
		byte[] b = new byte[Bundle.BSIZE];
		b[0] = (byte)type;
		LittleEndian.writeInt( b, 1, T );
		for ( int i = 0; i < body.length; i++ )
			b[5 + i] = (byte)body[i];
		return b;
	}

	/** a bundle of the given type at time T holding 1.5, -2.25 and 1000 as floats at 5, 9, 13 */
	static byte[] floats( int type )
	{
		byte[] b = raw( type, new int[0] );
		LittleEndian.writeFloat( b, 5, 1.5f );
		LittleEndian.writeFloat( b, 9, -2.25f );
		LittleEndian.writeFloat( b, 13, 1000f );
		return b;
	}

	public void testBuildDecodeConvertReadAndRow() throws Exception
	{
		// The building constructor stamps the current time, hence the one-second tolerance against
		// the clock instead of an exact value.
		GpsLocationBundle built = new GpsLocationBundle( 45.5f, -73.25f, 120f );
		long now = System.currentTimeMillis() / 1000L;
		assertTrue( Math.abs( built.getLongSeconds() - now ) <= 1 );
		byte[] buf = new byte[40];
		// The built bytes are copied to offset 9 of a larger buffer, so decoding has to honour a
		// non-zero start.
		System.arraycopy( built.guts, 0, buf, 9, Bundle.BSIZE );
		// Offset 10 is the copied bundle's time field (9 + 1), overwritten with T so the date
		// columns are fixed.
		LittleEndian.writeInt( buf, 10, T );

		GpsLocationBundle loc = new GpsLocationBundle( new SohBundle( buf, 9, 0 ) );
		assertEquals( T, loc.getLongSeconds() );
		assertEquals( 45.5f, loc.getLatitude(), 0f );
		assertEquals( -73.25f, loc.getLongitude(), 0f );
		assertEquals( 120f, loc.getElevation(), 0f );
		assertEquals( new Long( T ), loc.getReadingByIndex( GpsLocationBundle.TIME_IN_SECONDS_COL ) );
		assertEquals( "2001-09-09 01:46:40", loc.getReadingByIndex( GpsLocationBundle.FORMATTED_TIME_COL ) );
		assertEquals( DATE + ",   45.5000,  -73.2500,       120", loc.getCsvData() );

		// A GPS location bundle must be refused with InvalidInputException both when converted to
		// and when read as another bundle type.
		try {
			new EpochBundle( loc );
			fail( "converted a bundle of another type" );
		} catch ( InvalidInputException expected ) {
		}
		try {
			new PacketReadErrorBundle( buf, 9 );
			fail( "read a bundle of another type" );
		} catch ( InvalidInputException expected ) {
		}

		// slot 10.0.0.1, state byte 0x0E, 5 good and 70000 bad bursts
		BurstBundle burst = new BurstBundle( raw( BurstBundle.BUNDLE_TYPE,
				new int[] { 1, 0, 0, 10, 0x0E, 5, 0, 0, 0x70, 0x11, 0x01 } ), 0 );
		assertEquals( "10.0.0.1", burst.getReadingByIndex( BurstBundle.TRANS_IP_COL ) );
		assertEquals( DATE + ",       10.0.0.1, 2, 3,     5, 70000", burst.getCsvData() );
	}

	public void testSignedAndUnsignedFields() throws Exception
	{
		// Every body byte is 0xFF except body bytes 4 and 5 (0xC8, 0x80), so each getter shows
		// whether it reads its field signed or unsigned.
		int[] ones = { 0xFF, 0xFF, 0xFF, 0xFF, 0xC8, 0x80, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF };
		byte[] b = raw( EventBundle.BUNDLE_TYPE, ones );
		// An all-ones time, which reads back unsigned as 4294967295 and not as -1.
		LittleEndian.writeInt( b, 1, -1 );
		EventBundle event = new EventBundle( b, 0 );
		assertEquals( 4294967295L, event.getLongSeconds() );
		assertEquals( 4294967295L, event.getEndTime() );
		// 0xC8 read as a signed byte is -56.
		assertEquals( -56, event.getCause() );
		assertEquals( 1, event.getTrigger( 7 ) );
		assertEquals( -1, new EpochBundle( b, 0 ).getEpochTime() );
		assertEquals( -1, new MinMax1Bundle( b, 0 ).getMin1Interval() );
		// Three 0xFF bytes read as an unsigned 24-bit count give 0xFFFFFF.
		assertEquals( 0xFFFFFF, new NmxBusMasterBundle( b, 0 ).getDenialCount() );
		RM3RxBundle rx = new RM3RxBundle( b, 0 );
		assertEquals( -1, rx.getSNR() );
		// Two 0xFF bytes give -1 when read signed and 65535 when read unsigned.
		assertEquals( 65535, rx.getDataPkts() );

		// Values wider than their fields are cut when packed: 200 reads back as the signed byte
		// -56, 16777216 (2^24) as 0 in 24 bits, and 40000 as the signed short 40000 - 65536 =
		// -25536, while 16777215 just fits.
		PacketReadErrorBundle errors = new PacketReadErrorBundle( 200, 16777215, 16777216, 3, 40000 );
		errors = new PacketReadErrorBundle( errors );
		assertEquals( -56, errors.getPortNum() );
		assertEquals( 16777215, errors.getBadPackets() );
		assertEquals( 0, errors.getGoodPackets() );
		assertEquals( 3, errors.getLostPackets() );
		assertEquals( -25536, errors.getReTxPackets() );
	}

	public void testSatelliteRecordsPackBothWays() throws Exception
	{
		SatelliteChannelInfo a = new SatelliteChannelInfo();
		a.channel = 5; a.uSecFlag = 1; a.prn = 31; a.acquFlags = 6;
		a.elevation = 45f; a.azimuth = 300f; a.signalLevel = -20;
		SatelliteChannelInfo c = new SatelliteChannelInfo();
		c.channel = 9; c.prn = 33; c.acquFlags = 1;
		c.elevation = 90f; c.azimuth = 0f; c.signalLevel = 40000;
		GpsSatelliteInformationBundle g =
			new GpsSatelliteInformationBundle( new SatelliteChannelInfo[] { a, c } );
		// Two six-byte records. Channel takes the low three bits of the first byte, with the
		// microsecond flag above it. Prn takes the low five bits of the second byte, with the
		// acquisition flags above. Elevation and azimuth are scaled to a byte, e.g. 45 * 255 / 90
		// = 127.5 stored as 127. Signal level is a little-endian short, so 40000 becomes 0x40,
		// 0x9C.
		byte[] packed = { 0x0D, (byte)0xDF, 127, (byte)212, (byte)0xEC, (byte)0xFF,
				0x01, 0x21, (byte)255, 0, 0x40, (byte)0x9C };
		for ( int i = 0; i < packed.length; i++ )
			assertEquals( "byte " + (5 + i), packed[i], g.guts[5 + i] );

		SatelliteChannelInfo r = g.getSatInfo( 0 );
		assertEquals( 5, r.channel );
		assertEquals( 1, r.uSecFlag );
		assertEquals( 31, r.prn );
		assertEquals( 6, r.acquFlags );
		// The byte is scaled back, so 45 returns as 127 * 90 / 255, about 44.82.
		assertEquals( 127 * 90f / 255f, r.elevation, 1e-4f );
		assertEquals( 212 * 360f / 255f, r.azimuth, 1e-4f );
		assertEquals( -20, r.signalLevel );
		r = g.getSatInfo( 1 );
		// Channel 9 and prn 33 overflow their three and five bits and come back as 1.
		assertEquals( 1, r.channel );
		assertEquals( 1, r.prn );
		assertEquals( 90f, r.elevation, 0f );
		assertEquals( -25536, r.signalLevel );
		try {
			// Only two records were packed, so index 2 is refused.
			g.getSatInfo( 2 );
			fail( "read a third record" );
		} catch ( InvalidInputException expected ) {
		}

		String date = g.getCsvDateString();
		// One CSV line per record, each with the same date columns, joined by a newline with none
		// after the last.
		assertEquals( date + ",     5,     1,    31,     6,    44.824,   299.294,   -20\n"
				+ date + ",     1,     0,     1,     1,    90.000,     0.000,-25536", g.getCsvData() );
	}

	public void testHalfFloatCompensation()
	{
		// quality -10, mode 1, displacement -3, velocity 7, compensation 0xB555
		LibraSystemTimeQualityBundle q = new LibraSystemTimeQualityBundle( raw( LibraSystemTimeQualityBundle.BUNDLE_TYPE,
				new int[] { 0xF6, 0xFF, 0xFF, 0xFF, 1, 0, 0xFD, 0xFF, 7, 0, 0x55, 0xB5 } ), 0 );
		assertEquals( "UNKNOWN", q.getTimeQuality() );
		assertEquals( "FINE_LOCK", q.getPllMode() );
		// 0xB555 as a half float has the sign set, exponent 13 - 15 = -2 and mantissa 0x155 = 341,
		// giving -(1 + 341/1024) / 4 = -0.333251953125.
		assertEquals( -0.333251953125f, q.getCompensation(), 0f );
		assertEquals( new Double( -0.333251953125 ), q.getReadingByIndex( LibraSystemTimeQualityBundle.CURRENT_COMP_COL ) );
		assertEquals( DATE + ",         -10,     1,    -3,     7,   -0.333252", q.getCsvData() );
		// a subnormal, and a NaN
		assertEquals( -(float)Math.pow( 2, -15 ), Float16.bitsToFloat( (short)0x8200 ), 0f );
		// An all-ones exponent with a non-zero mantissa is NaN.
		assertTrue( Float.isNaN( Float16.bitsToFloat( (short)0x7E00 ) ) );
	}

	public void testCsvRowOfEachBundleType()
	{
		// the decimal mark stays '.' where the machine's is a comma
		Locale locale = Locale.getDefault();
		// The default locale is global to the JVM, so it is restored in finally even when an
		// assertion fails.
		Locale.setDefault( Locale.GERMANY );
		try {
			csvRows();
		} finally {
			Locale.setDefault( locale );
		}
	}

	private void csvRows()
	{
		// The 1.5, -2.25 and 1000 from floats, each printed with two decimals and a '.' mark.
		assertEquals( DATE + ",      1.50,     -2.25,   1000.00",
				new InstrumentSohBundle( floats( InstrumentSohBundle.BUNDLE_TYPE ), 0 ).getCsvData() );
		assertEquals( DATE + ",      1.50,     -2.25,   1000.00",
				new FastExternalSohBundle( floats( FastExternalSohBundle.BUNDLE_TYPE ), 0 ).getCsvData() );
		// 1000f leaves status bytes 0, 0, 0x7A and switch byte 0x44
		assertEquals( DATE + ",    1.50,   -2.25,  0,  0,122,  4,  0,  2",
				new OrionPoweringStatusSohBundle( floats( OrionPoweringStatusSohBundle.BUNDLE_TYPE ), 0 ).getCsvData() );

		// bodies of bytes 1 to 12
		assertEquals( DATE + ",67305985, 1541, 2055, 2569",
				new AuthenticationSohBundle( raw( AuthenticationSohBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		// Body bytes 1, 2, 3, 4 read as a little-endian int give 0x04030201 = 67305985.
		assertEquals( DATE + ",    67305985", new EpochBundle( raw( EpochBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		assertEquals( DATE + ",   67305985,   5, 0, 1, 1, 0, 0, 0",
				new EventBundle( raw( EventBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		assertEquals( DATE + ",    513,   1027,   1541,      535.2,     0.208,   160.563,11,12",
				new GpsTimeQualityBundle( raw( GpsTimeQualityBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		// This bundle spans two CSV lines, and the second blanks the time columns to the same
		// widths.
		assertEquals( DATE + ",     197121,     394500\n           ,                         ,     591879,     789258",
				new MinMax1Bundle( raw( MinMax1Bundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		// Each address is a little-endian pair of bytes, e.g. bytes 1, 2 give 0x0201, printed as
		// 0.0.2.1.
		assertEquals( DATE + ", 0.0.2.1, 0.0.4.3, 0.0.6.5, 0.0.8.7, 0.0.10.9, 0.0.12.11",
				new NmxBusDeviceListBundle( raw( NmxBusDeviceListBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		// After the address come three 24-bit counts, e.g. bytes 3, 4, 5 give 0x050403 = 328707.
		assertEquals( DATE + ",0.0.2.1,      328707,      526086,      723465",
				new NmxBusMasterBundle( raw( NmxBusMasterBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		// Two ints and two shorts, e.g. bytes 5 to 8 give 0x08070605 = 134678021 and bytes 9, 10
		// give 0x0A09 = 2569.
		assertEquals( DATE + ",      67305985,     134678021,  2569,  3083",
				new NmxBusRxBundle( raw( NmxBusRxBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
		assertEquals( DATE + ",  2,  1027,  1541,  2055,  2569",
				new RM3RxBundle( raw( RM3RxBundle.BUNDLE_TYPE, INTS ), 0 ).getCsvData() );
	}
}
