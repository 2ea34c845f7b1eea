package ca.syberia.msg;

import ca.syberia.packet.DecompDataPacket;
import ca.syberia.packet.DoDRequestPacket;
import ca.syberia.packet.EventPacket;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.NmxPacketFactory;
import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.packet.StaLtaTrigger;

import java.io.IOException;

/** used for explicit decoding of Naqs messages.
  * This class determines what kind of message Packable needs to be
  * created by looking at the message's type ID.
  */
public class DefaultMessageDecoder implements MessageDecoder {
	
	/**
	 * decodeMessage maps each type id to a class that parses the buffer from offset 0 with the
	 * given length. Unknown ids become a RawPacket rather than an error, so new server messages do
	 * not break the stream. The first matching branch wins, so a MSG_TYPE constant that equals an
	 * earlier one would never reach its own class. For a zero-length frame, ClientSocket
	 * passes a null buffer, which each constructor receives as is.
	 */
	private static final String DECODER = "DefaultMessageDecoder";
	
	/** creates a new Packable from data.
	  */
	public Packable decodeMessage(int type, int length, byte[] buffer) 
			throws IOException {
		
		// System and Connection Request Constants
		
			if (type == NmxPacket.MSG_TYPE)
				return NmxPacketFactory.makePacket(buffer, 0, length);
			else if (type == DecompDataPacket.MSG_TYPE)
				return new DecompDataPacket(buffer, 0, length);
			else if (type == StaLtaTrigger.MSG_TYPE)
				return new StaLtaTrigger(buffer, 0, length);
			else if (type == EventPacket.MSG_TYPE)
				return new EventPacket(buffer, 0, length);
		
			else if (type == ConnectMessage.MSG_TYPE)
				return new ConnectMessage(buffer, 0, length);
			
			else if (type == RequestPending.MSG_TYPE)
				return new RequestPending(buffer, 0, length);
			else if (type == ErrorMessage.MSG_TYPE)
				return new ErrorMessage(buffer, 0, length);
			else if (type == TerminateMessage.MSG_TYPE)
				return new TerminateMessage(buffer, 0, length);
			
		// Dataserver Channel Request Constants
		
			else if (type == DataAddRequest.MSG_TYPE)
				return new DataAddRequest(buffer, 0, length);
			else if (type == SohAddRequest.MSG_TYPE)
				return new SohAddRequest(buffer, 0, length);
			else if (type == SerialAddRequest.MSG_TYPE)
				return new SerialAddRequest(buffer, 0, length);
			else if (type == TriggerAddRequest.MSG_TYPE)
				return new TriggerAddRequest(buffer, 0, length);
			else if (type == EventAddRequest.MSG_TYPE)
				return new EventAddRequest(buffer, 0, length);
			else if (type == NmxpAddRequest.MSG_TYPE)
				return new NmxpAddRequest(buffer, 0, length);
			else if (type == NmxpSequenceRequest.MSG_TYPE)
				return new NmxpSequenceRequest(buffer, 0, length);
			
			else if (type == DataRemoveRequest.MSG_TYPE)
				return new DataRemoveRequest(buffer, 0, length);
			else if (type == SohRemoveRequest.MSG_TYPE)
				return new SohRemoveRequest(buffer, 0, length);
			else if (type == SerialRemoveRequest.MSG_TYPE)
				return new SerialRemoveRequest(buffer, 0, length);
			else if (type == TriggerRemoveRequest.MSG_TYPE)
				return new TriggerRemoveRequest(buffer, 0, length);
			else if (type == EventRemoveRequest.MSG_TYPE)
				return new EventRemoveRequest(buffer, 0, length);
			else if (type == NmxpRemoveRequest.MSG_TYPE)
				return new NmxpRemoveRequest(buffer, 0, length);
			
		// Controller Request Constants
			
			else if (type == CalibrationInfoRequest.MSG_TYPE)
				return new CalibrationInfoRequest(buffer, 0, length);
			else if (type == CalibrationCommand.MSG_TYPE)
				return new CalibrationCommand(buffer, 0, length);
			else if (type == MassCenterCommand.MSG_TYPE)
				return new MassCenterCommand(buffer, 0, length);
			else if (type == SensorCommandRequest.MSG_TYPE)
				return new SensorCommandRequest(buffer, 0, length);
			else if (type == CancelCommandRequest.MSG_TYPE)
				return new CancelCommandRequest(buffer, 0, length);
			
		// Controller Pending Reply Constants

			else if (type == CalibrationResult.MSG_TYPE)
				return new CalibrationResult(buffer, 0, length);
			else if (type == MassCenterResult.MSG_TYPE)
				return new MassCenterResult(buffer, 0, length);
			else if (type == CommandResult.MSG_TYPE)
				return new CommandResult(buffer, 0, length);
			
		// Controller Reply Constants
		
			else if (type == ChannelList.MSG_TYPE)
				return new ChannelList(buffer, 0, length);
			else if (type == CalibrationInfoTable.MSG_TYPE)
				return new CalibrationInfoTable(buffer, 0, length);
			else if (type == CalibrationEventMessage.MSG_TYPE)
				return new CalibrationEventMessage(buffer, 0, length);

		// other standard messages
	
			else if (type == DoDRequestPacket.MSG_TYPE)
				return new DoDRequestPacket(buffer, 0, length);

		// unrecognized messages

			else
				return new RawPacket(type, length, buffer);

	}
	

}
