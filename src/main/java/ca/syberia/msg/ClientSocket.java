package ca.syberia.msg;

import ca.syberia.net.CallbackServer;
import ca.syberia.packet.InternetPacketWrapper;
import ca.syberia.packet.Packable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;

/** handles reading and writing to a client socket.
  * The client socket is created using an IP address and
  * port number.
  * <P>
  * When data is read, this class uses a state machine
  * to handle timeouts on socket reads.  It is assumed that this
  * will be called within a infinite loop (reads are repeated
  * later if they time out).  The class buffers data
  * internally, so the caller does not need to worry
  * about that.
  */
public class ClientSocket {
	
	// use a timeout so a blocked read to the socket will
	// return after the timeout.  however, this may result in a premature
	// timeout, so a frame may have to be read several times.

	/** the states of the read state machine.  The states progress
	  * from 0 to 4 as data is read in.
	  */
	public static final int READ_SIG = 0;
	public static final int READ_TYPE = 1;
	public static final int READ_LENGTH = 2;
	public static final int READ_DATA = 3;
	public static final int READ_COMPLETE = 4;

	/** the read timeout in milliseconds.
	  */
	public static final int READ_TIMEOUT = 500;

	/** the initial size and growth step of the receive buffer.  The buffer
	  * grows as data arrives, so its size follows the data actually read.
	  */
	private static final int BUFFER_STEP = 65536;

	private InetAddress addr = null;
	private int port;
	
	private boolean callback;
	private InternetPacketWrapper pktWrapper;
	private Socket theSocket = null;
	private DataOutputStream out;
	private DataInputStream in;
	private boolean connected = false;

	// read state variables
	private int readState = READ_SIG;
	private int rcvSig = 0;
	private int rcvType = 0;
	private int rcvLength = 0;
	private int bytesRead = 0;
	private byte[] rcvData;
	
	private MessageDecoder decoder;

	/** creates a client socket using the given ip address and port.
	  * It does not open the socket until it is requested via reconnect().
	  */
	public ClientSocket(
			InetAddress addr, int port, boolean callback) {
		this.addr = addr;
		this.port = port;
		this.callback = callback;
		pktWrapper = new InternetPacketWrapper();
		decoder = new DefaultMessageDecoder();
	}

	/** sets the address of the server to connect to.
	  * If the new address is different from the old one, then
	  * the current connection is closed.
	  */
	public synchronized void setAddress(
			InetAddress newAddr, int newPort, boolean newCallback) {
		// Addresses are compared with != on the InetAddress objects, so passing a different object
		// for the same host still closes the connection.
		if (addr != newAddr || port != newPort || callback != newCallback)
			close();
		addr = newAddr;
		port = newPort;
		callback = newCallback;
	}

	/** returns true if this socket has a connection.
	  */
	public boolean isConnected() {
		return connected;
	}
	
	/** returns the local address of the connection, or null if none is open.
	  */
	public SocketAddress getLocalSocketAddress() {
		if (connected)
			return theSocket.getLocalSocketAddress();
		else
			return null;
	}
	
	/** returns the remote address of the connection, or null if none is open.
	  */
	public SocketAddress getRemoteSocketAddress() {
		if (connected)
			return theSocket.getRemoteSocketAddress();
		else
			return null;
	}
	
	/** returns the port this client connects to.
	  */
	public int getPort() {
		return port;
	}

	/** attempts to contact the configured host if no connection
	  * is currently open.
	  */
	public void reconnect() throws IOException {
		
		if (!connected) {
		
			// reconnect to the address stored in addr.
			
			if (addr == null) {
				// The exception leaves connected false, so the caller's loop can call reconnect()
				// again later.
				throw new IOException("null InetAddress in ClientSocket");
			}
			
			if (callback) {
				theSocket = CallbackServer.connect(addr, port, 5000);
			} else {
				theSocket = new Socket(addr, port);
			}
		
			// set a read timeout.
			theSocket.setSoTimeout(READ_TIMEOUT);

			// create the new reader and writers from the
			// new socket.
			out = new DataOutputStream(theSocket.getOutputStream());
			in = new DataInputStream(theSocket.getInputStream());
			
			// Restart framing at the signature so nothing left over from the old connection is
			// taken for the start of a new frame.
			readState = READ_SIG;
			// Set only after both streams exist, because send() and receive() use in and out
			// whenever this flag is true.
			connected = true;
		}
	}


	/** writes the given packet to the server.
	  * If the packet cannot be written, it throws
	  * an exception.
	  */
	public void send(Packable pkt) throws IOException {
		if (connected) {
			byte[] data = pktWrapper.makeWrappedPacket(pkt);
			out.write(data);
			out.flush();
		}
		else
			throw new IOException("not connected");
	}


	/** reads a new packet from the input stream.
	  * If any data is pending, this reads in that data.
	  * Otherwise, it tries to read a new packet.  If the
	  * whole packet is not read in at once, the remainder of
	  * the packet data is stored in internal buffers.
	  */
	public Packable receive() throws IOException {
		
		if (connected) {

			// read the packet in with several types of reading.
			// keep track of the state so when the read times out or blocks
			// nothing is lost or off-by-one.
			// if we're reading the header data, we don't need to
			// worry about these timeouts: although if it times out there
			// the stream will get off-by-one.

			if (readState == READ_SIG) {
				// The state moves on only after a whole int is read. A timeout here leaves
				// readState unchanged, and the next call starts this field again.
				rcvSig = in.readInt();
				// A frame must start with this fixed signature. Any other value throws, and
				// MsgClient then closes the socket.
				if (rcvSig != InternetPacketWrapper.SIGNATURE) {
					throw new IOException("invalid packet signature");
				}
				readState = READ_TYPE;
			}

			if (readState == READ_TYPE) {
				rcvType = in.readInt();
				readState = READ_LENGTH;
			}

			if (readState == READ_LENGTH) {
				// A length of zero or less skips the data phase. The decoder then gets a null
				// buffer, since rcvData is always null between frames.
				rcvLength = in.readInt();

				bytesRead = 0;

				if (rcvLength > 0) {
					// The first buffer holds at most BUFFER_STEP bytes, so a large declared length
					// is not allocated before its data arrives.
					rcvData = new byte[Math.min(rcvLength, BUFFER_STEP)];
					readState = READ_DATA;
				}
				else
					readState = READ_COMPLETE;
			}

			if (readState == READ_DATA) {
				// read the bytes from the input.  we may need to read several times
				// to empty the input queue.

				while (bytesRead < rcvLength) {
					// When the buffer is full, it grows by its own size (at least BUFFER_STEP),
					// capped at rcvLength. Example: for rcvLength 200000 the sizes are 65536,
					// 131072, then 200000. The long arithmetic keeps the doubling from overflowing
					// int.
					if (bytesRead == rcvData.length) {
						int newSize = (int) Math.min(rcvLength,
								(long) rcvData.length + Math.max(rcvData.length, BUFFER_STEP));
						byte[] larger = new byte[newSize];
						System.arraycopy(rcvData, 0, larger, 0, bytesRead);
						rcvData = larger;
					}
					// A read timeout throws here with bytesRead and rcvData kept, so the next
					// receive() resumes at the same position.
					int count = in.read(rcvData, bytesRead, rcvData.length - bytesRead);
					if (count < 0)
						throw new EOFException("connection closed");
					bytesRead += count;
				}
				if (bytesRead >= rcvLength)
					readState = READ_COMPLETE;
			}

			if (readState == READ_COMPLETE) {
				// convert the bytes into a Packable.
				byte[] msgBuffer = rcvData;
				// The buffer is handed to the decoder and dropped here, so the next frame
				// allocates a new one.
				rcvData = null;
				// The state is reset before decoding, so a decoder exception still leaves the
				// reader at the next signature.
				readState = READ_SIG;
				
				return decoder.decodeMessage(rcvType, rcvLength, msgBuffer);
			}

			throw new IOException("invalid state: "+readState);
		}
		else
			throw new IOException("not connected");
	}


	/** closes connection to the server.
	  */
	public void close() {
		if (connected) {
			try {
				// Close errors are ignored. The state below is reset anyway so reconnect() can
				// open a new socket.
				theSocket.close();
				in.close();
				out.close();
			}
			catch (IOException ioe) {}
			
			connected = false;
			theSocket = null;
			rcvData = null;
		}
	}
	
	/** closes connection when this object is garbage collected.
	  */
	public void finalize() {
		// Relies on garbage collection, so the connection may stay open for some time after the
		// last reference is dropped.
		close();
	}
	
}
