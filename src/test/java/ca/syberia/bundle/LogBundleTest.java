/*
 * Checks that LogBundle decodes a log bundle's message number, data format and level word, and
 * builds its CSV text from message formats parsed out of a temporary file. It also checks the
 * fallback text for a number the file does not define.
 */
package ca.syberia.bundle;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

public class LogBundleTest extends TestCase
{
	public void testMessageFromFormatFile() throws Exception
	{
		File file = File.createTempFile( "sohreader", ".msg" );
		try {
			FileWriter w = new FileWriter( file );
			w.write( "# messages\n291=Bus %d lost %lu frames at %.1f V\n293=Offset %.2f s\n" );
			w.close();
			// The formats are loaded here, before any bundle is built, and the CSV assertions
			// below depend on them.
			LogBundle.parseFile( this, file.getPath() );
		} finally {
			// Deleted in finally, so the temporary file goes even if parsing throws.
			file.delete();
		}

		// code 0x2123: format 2 (two shorts and a float), number 291; level word 0x2240:
		// severity 4, processor 2, area 0x40; parameters 7, 65535 and 2.5
		LogBundle log = new LogBundle( SohBundleTest.raw( LogBundle.BUNDLE_TYPE,
				new int[] { 0x23, 0x21, 0x40, 0x22, 7, 0, 0xFF, 0xFF, 0, 0, 0x20, 0x40 } ), 0 );
		// Code 0x2123 splits into format 2 in its top four bits and number 0x123 = 291 in the
		// other twelve.
		assertEquals( 291, log.getErrNr() );
		assertEquals( 2, log.getDataFormat() );
		assertEquals( "W", log.getLevelString() );
		assertEquals( "T", log.getPrcsrString() );
		assertEquals( "2", log.getAreaString() );
		assertEquals( SohBundleTest.DATE + ", W,  291, Bus 7 lost 65535 frames at 2.5 V", log.getCsvData() );

		// code 0xE125: format 0xE (one double), number 293; parameter 0.1
		log = new LogBundle( SohBundleTest.raw( LogBundle.BUNDLE_TYPE,
				new int[] { 0x25, 0xE1, 0x40, 0x22, 0x9A, 0x99, 0x99, 0x99, 0x99, 0x99, 0xB9, 0x3F } ), 0 );
		assertEquals( SohBundleTest.DATE + ", W,  293, Offset 0.10 s", log.getCsvData() );

		log = new LogBundle( SohBundleTest.raw( LogBundle.BUNDLE_TYPE, new int[] { 0x24, 0x51, 0, 0x40 } ), 0 );
		// Bytes 0x24, 0x51 give code 0x5124 and number 0x124 = 292, which the file lacks, so the
		// text names the whole code in hex.
		assertEquals( SohBundleTest.DATE + ", E,  292, Undefined Message: 5124", log.getCsvData() );
	}
}
