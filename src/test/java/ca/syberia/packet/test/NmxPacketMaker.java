package ca.syberia.packet.test;

import ca.syberia.packet.DataPacket;
import ca.syberia.packet.LogPacket;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.SampleRateTable;
import ca.syberia.packet.SohPacket;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;

/**
 * Builds raw NMX packet bytes for tests and wraps them in the matching packet classes.
 */
public class NmxPacketMaker{
	static final int BYTE_PACKING = 0x55;
	static final int SHORT_PACKING = 0xaa;
	/**
	 * One packing byte plus 16 one-byte differences gives a bundle of 17 bytes.
	 */
	static final int BUNDLE_SIZE = 17;
	static final int NMX_PACKET_TYPE =  1;
	byte[] buffer = null;

	private int type;
	private int instrumentKey;
    private byte[] packetInfo; //4 bytes 
    private byte[] data;
	private Date startTime;
	
	public NmxPacketMaker( int _type, int _instrumentKey, byte[] _packetInfo, byte[] _data, Date _startTime ) {
		type=_type;
		instrumentKey=_instrumentKey;
		packetInfo=_packetInfo;
		data=_data;
		startTime=_startTime;
		
	}
	
	public NmxPacketMaker() {
		this(NMX_PACKET_TYPE, 0, null, null, new Date());
	}
	
	public static NmxPacket makeNmxPacket( int instrumentKey ) throws InvalidInputException{
		
		byte[] data=new byte[1];
		byte[] info=new byte[4];
		NmxPacketMaker maker = new NmxPacketMaker(NMX_PACKET_TYPE,instrumentKey, info, data , new Date());
		
		maker.makePacketBytes();
		
		 NmxPacket np =  new NmxPacket(maker.getBuffer(), 0, maker.getBufferSize());
		
		return np;
	}
		
	
	public static DataPacket makeDataPacket( int instrumentKey, byte[] data, int referenceSample, int sampleRate, Date startTime, int channel ) throws InvalidInputException{
		
		byte[] packetInfo=new byte[4];
		// Byte 0 holds the low 5 bits of sampleRate in bits 3 to 7 and the low 3 bits of channel
		// in bits 0 to 2. For example, rate 3 and channel 1 give 0x19.
		packetInfo[0] = (byte) (((sampleRate & 0x1f) <<3)|(channel & 0x07));
		// The reference sample is written little-endian in 3 bytes, so only its low 24 bits are
		// kept.
		packetInfo[1]=(byte)( (referenceSample >> 0) & 0xFF );
		packetInfo[2]=(byte)((referenceSample >> 8) & 0xFF );
		packetInfo[3]=(byte)( (referenceSample >> 16) & 0xFF );
		
		NmxPacketMaker maker = new NmxPacketMaker(NMX_PACKET_TYPE,instrumentKey, packetInfo, data, startTime);
		
		maker.makePacketBytes();
		
		 DataPacket dp =  new DataPacket(maker.getBuffer(), 0, maker.getBufferSize());
		
		return dp;
	}
	
	/**
	 * Function which returns an NMX packet for a log packet
	 * @param instrumentKey - Unique key identifying instrument
	 * @param msg - String message contained in the log packet
	 * @param severity - Severity level
	 * @return LogPacket
	 * @throws InvalidInputException
	 */
	public static LogPacket makeLogPacket( int instrumentKey, String msg, int severity ) throws InvalidInputException {
		//Convert the log message to bytes
		
		final int LOG_PACKET_TYPE = 5;
		
		byte[] data=msg.getBytes();
		byte[] packetInfo=new byte[4];
		packetInfo[0] = (byte) (0x00);
		packetInfo[1] = (byte) (0x00);
		packetInfo[2]=(byte)(severity & 0xFF );
		packetInfo[3] = (byte) (0x00);

		NmxPacketMaker maker = new NmxPacketMaker(LOG_PACKET_TYPE,instrumentKey, packetInfo, data, new Date());

		maker.makePacketBytes();

		LogPacket lp = new LogPacket(maker.getBuffer(), 0, maker.getBufferSize());

		return lp;

	}
	
	/**
	 * Function which returns an NMX packet for a SOH event packet
	 * @param instrumentKey - Unique key identifying instrument
	 * @param cause - Cause byte of the event
	 * @param flags - Flags byte of the event
	 * @param endTime - End time of the event
	 * @return SohPacket
	 * @throws InvalidInputException
	 */
	public static SohPacket makeSOHEventPacket( int instrumentKey, byte cause, byte flags, int endTime ) throws InvalidInputException {
		
		final int SOH_PACKET_TYPE = 2;
		
		byte TIMING_EVENT = 24;
		// The event body is a fixed 255 bytes. Byte 0 is the event type, bytes 5 to 8 hold endTime
		// little-endian, then byte 9 is cause and byte 10 is flags.
		byte[] data=new byte[255];
		Arrays.fill(data, (byte)0);
		data[0] = TIMING_EVENT;
		LittleEndian.writeInt(data, 5, endTime);
		data[9] = cause;
		data[10] = flags;
		byte[] packetInfo=new byte[4];
			
		NmxPacketMaker maker = new NmxPacketMaker(SOH_PACKET_TYPE,instrumentKey, packetInfo, data, new Date());

		maker.makePacketBytes();

		SohPacket sp = new SohPacket(maker.getBuffer(), 0, maker.getBufferSize());

		return sp;

	}
	
	public int getBufferSize() { return buffer.length; }
    public byte[] getBuffer() { return buffer; }
	
	/**
	 * Packet layout: 4 header bytes, type, 4-byte seconds, 2-byte hundredths of a second, 2-byte
	 * key, 4 sequence bytes, 4 info bytes, then the data. Multi-byte fields are little-endian.
	 */
	public byte[] makePacketBytes() {

		 ByteArrayOutputStream testBaos = new ByteArrayOutputStream();
		 
		 byte[] header={
				(byte) 00,
				(byte) 01,
				(byte) 02,
				(byte) 03
		 };
		 
		 testBaos.write( header, 0, 4 );
		 testBaos.write( type );
		 
		 long ltime=startTime.getTime();
		 // The seconds are truncated to int. For example, 1500 ms gives seconds 1, millis 500 and
		 // secondFraction 50.
		 int seconds = (int) (ltime/1000);
		 int millis = (int) (ltime -(seconds* 1000L));
		
		 byte packettime[] = { (byte) ((seconds >> 0) & 0xFF),
				 (byte) ((seconds >> 8) & 0xFF),
				 (byte) ((seconds >> 16) & 0xFF),
				 (byte) ((seconds >> 24) & 0xFF) };
		 testBaos.write( packettime, 0, 4 );
		 
		 short secondFraction = (short) ((double) (millis)/10.0);
		 byte timeFraction[] = { (byte) ((secondFraction >> 0) & 0xFF),
				 (byte) ((secondFraction >> 8) & 0xFF)};
		 testBaos.write( timeFraction, 0, 2 );
		 
		 
		 // Only the low 16 bits of instrumentKey are written.
		 byte key[] = { (byte) ((instrumentKey >> 0) & 0xFF),
				 (byte) ((instrumentKey >> 8) & 0xFF)};
		 testBaos.write( key, 0, 2 );
		 
		 
		 byte[] sequenceHeader={
				(byte) 00,
				(byte) 01,
				(byte) 02,
				(byte) 03
		 };

        byte[] sequenceBytes = sequenceHeader;
        testBaos.write( sequenceBytes, 0, 4 );

		testBaos.write( packetInfo, 0, 4 );
		 
		// The data array must be non-null. The no-argument constructor leaves it null, so
		// makePacketBytes cannot be called after it.
		testBaos.write( data, 0, data.length );
        

		buffer = testBaos.toByteArray();
		return buffer;
	}
	
	/**
	 * Function to create Nmx Data Packet(s) for the give timeseries data.
	 * 
	 * @param data - Data array
	 * @param dataStartSec - Start time of the data sequence
	 * @param sampleRate - Samples per second
	 * @param startSec - The nominal start time of the packet(s)
	 * @param numSamples - Number of samples in packet(s)
	 * @param instrumentKey - A unique identifier for the instrument
	 * @param channelKey - A channel number
	 * @return An array of DataPacket objects
	 * @throws InvalidInputException
	 */
 	public static DataPacket[] makeDataPackets(int[] data, double dataStartSec, int sampleRate, double startSec, int numSamples,
 			int instrumentKey, int channelKey) throws InvalidInputException {
 		final int samplesPerBundle = 16;
 		final int bundlesPerPacket = 4;
 		
 		final int samplesPerPacket = samplesPerBundle*bundlesPerPacket;
 		// Packets hold 64 samples each, and the count is rounded up. For example, 100 samples give
 		// 2 packets and a 128-entry zero-padded array.
 		final int numExpectedPackets=(int) Math.ceil((double) numSamples / samplesPerPacket );
 		final DataPacket[] packets = new DataPacket[numExpectedPackets];
 		// The offset in samples from the data start to startSec is truncated. For example, a 2.5 s
 		// gap at 20 Hz gives 50.
 		final int startOffset = (int) ((startSec - dataStartSec) * sampleRate);
 		//Trim data
 		final int[] packetData = new int[numExpectedPackets*samplesPerPacket];
 		//Initialize to zero
		Arrays.fill(packetData,0);
 		// A start before the data start cannot be located in the data, so no packets are made.
 		if (startOffset < 0)
 			//Not a locatable range reference from the given dataStartTime
 			return null;
    	System.arraycopy(data, startOffset, packetData, 0, numSamples);
 		// An offset in the trimmed packetData, whose first sample is data[startOffset].
 		int curOffset = 0;
 		//Initialize to the first reference sample (e.g. start time of first packet)
 		int refData = packetData[curOffset];
 		for (int curPacket=0; curPacket<numExpectedPackets; curPacket++) {
 			byte []bundleData;
 			//Generate the bundled data
			bundleData = generateBundles(true, packetData, curOffset, refData);
			//Create new packet
 			double second = dataStartSec + (double) (startOffset + curOffset - 1) / sampleRate;
			// The sample rate is turned into its table index before it is packed into the 5-bit
			// field.
			int sampleRateKey = SampleRateTable.getIndex(sampleRate);
			packets[curPacket] = NmxPacketMaker.makeDataPacket(instrumentKey, bundleData, 
				refData, sampleRateKey, new Date((long) (second*1000.)), channelKey);
			curOffset += samplesPerPacket;
			refData = packetData[curOffset - 1];
 		}
 		return packets;
 	}
 	
 	/**
 	 * Returns 4 bundles. Each bundle is a packing byte followed by the difference values, with the
 	 * first difference taken against referenceData.
 	 */
 	public static byte[] generateBundles(boolean useByteDiffs, int data[], int dataOffset, int referenceData) {
 		final int maxDiff=Byte.MAX_VALUE;
		int scaleFactor=1;
		int samplesPerBundle=16;
		int bundlesPerPacket=4;
		if (!useByteDiffs) {
			samplesPerBundle /= 2; //Use half the number of samples since packing requires two bytes
			// Short packing halves the samples per bundle, since each uses two bytes, and scales
			// each difference by 20.
			scaleFactor = 20;
		}
		//The first diff is always against the reference sample
		byte diff=(byte) (data[dataOffset] - referenceData);
	    byte[] buffer=new byte[BUNDLE_SIZE*bundlesPerPacket];	
		for(int bundle=0; bundle<bundlesPerPacket; bundle++) {
			int offset=bundle*BUNDLE_SIZE;
			// Each bundle starts samplesPerBundle samples after the one before it.
			if (bundle > 0) dataOffset += samplesPerBundle;
			if (useByteDiffs) {
				buffer[offset]=(byte)BYTE_PACKING;
				offset++;
		        for(int ix=0; ix<samplesPerBundle; ix++) {
		        	buffer[offset + ix] = diff;
		        	//Compute the next difference from the data
		        	int sampleOffset = dataOffset+ix;
		        	if ((sampleOffset + 1) < data.length) {
		        		int difference = data[sampleOffset + 1] - data[sampleOffset];
		        		// Differences are clamped to the byte range, -128 to 127.
		        		if (difference > maxDiff)
		        			diff = maxDiff;
		        		else if (difference < Byte.MIN_VALUE)
		        			diff = Byte.MIN_VALUE;
		        		else
		        			diff = (byte) difference;
		        	}
		        }
			} else {
				buffer[offset]=(byte)SHORT_PACKING;
				offset++;
		        for(int ix=0; ix<samplesPerBundle; ix++) {
		        	LittleEndian.writeShort(buffer, offset + 2*ix, (short)(scaleFactor*diff));
		        	//Compute the next difference from the data
		        	int sampleOffset = dataOffset+ix;
		        	if ((sampleOffset + 1) < data.length) {
		        		diff = (byte) (data[sampleOffset + 1] - data[sampleOffset]);
		        	}
		        }
			}
		}
		return buffer;
 	}
 	
 	
}
