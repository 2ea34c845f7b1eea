package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.Log;
import ca.syberia.util.LoopRunner;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

/** A Msg client: connects to a Naqs server and periodically receives messages.  
  * This class can be used whenever data messages need to be read from a naqs,
  * and calling an application's processPacket method.
  * <P>
  * The events handled by this class include connectivity to Naqs,
  * periodical contact to ensure communications link is still open,
  * and distribution of received packets to subscribers.
  * <P>
  * Caution: the subscribers vector is enumerated without locking, so it
  * must be protected during addition/removal of subscribers.
  */
public class MsgClient extends LoopRunner implements MsgProducer {

	private static final int PING_INTERVAL = 10;
	private static final int REPORT_INTERVAL = 10;
	/**
	 * Reconnect delays in milliseconds. After each failed attempt the wait doubles, capped at the
	 * maximum: 2000, 4000, 8000, 16000, 20000, 20000.
	 */
	private static final int MIN_RECONNECT_TIME = 2000;
	private static final int MAX_RECONNECT_TIME = 20000;
	/**
	 * Each idle or waiting cycle sleeps this long and subtracts it from timeUntilReconnect, so a
	 * 2000 ms wait takes four cycles.
	 */
	private static final int LOOP_DELAY = 500;

	private InetAddress addr = null;
	protected ClientSocket sock;

	private int ticksTilPing;
	private int ticksTilReport;
	private int timeUntilReconnect;
	private int nextSleepTime;
	
	StatusMonitor monitor = null;
	
	private Vector subscribers;

	/** creates client using the signature of the run thread,
	  * which can be seen from thread dumps.
	  */
	public MsgClient(String threadName) {
		super(threadName);

		// create defaults
		ticksTilPing = PING_INTERVAL;
		// Starting at zero makes the first timeToReport() call return true.
		ticksTilReport = 0;
		timeUntilReconnect = 0;
		nextSleepTime = MIN_RECONNECT_TIME;

		subscribers = new Vector();

		// create a socket
		addr = null;
		// With a null address, body() only idles until connectTo() supplies a host.
		sock = new ClientSocket(addr, 28000, false);
	}

	/** creates a client signed with the name "MsgClient".
	  */
	public MsgClient() {
		this("MsgClient");
	}
	
	/** sets the status monitor to report to. The given
	  * monitor will be passed all connectivity messages.
	  */
	public void setMonitor(StatusMonitor aMonitor) {
		monitor = aMonitor;
	}

	/** reports the string to the status monitor, if it exists.
	  */
	private void reportStatus(String status) {
		if (monitor != null)
			monitor.reportStatus(status);
	}
	
	/** connects to a new host. Disconnects from the old one
	  * if it is different from the requested address.  The connection
	  * attempt will be done in a later cycle on the client's
	  * thread.
	  * 
	  * @param host null address to disconnect
	  * @param port the port to use to connect
	  * @param callback true to connect through the callback server
	  */
	public void connectTo(String host, int port, boolean callback) 
		throws UnknownHostException {
		if (host == null)
			addr = null;
		else
			addr = InetAddress.getByName(host);
		
		sock.setAddress(addr, port, callback);
		// A new host is first tried after MIN_RECONNECT_TIME, with the backoff reset.
		timeUntilReconnect = MIN_RECONNECT_TIME;
		nextSleepTime = MIN_RECONNECT_TIME;
	}
	
	/** ends all current connections.
	  */
	public void disconnect() {
		
		addr = null;
		sock.setAddress(addr, 28000, false);
	}

	/** adds a consumer to the set of objects that will process incoming data packets.
	  */
	public void addSubscriber(MsgConsumer consumerThread) {
		// Null consumers and consumers already subscribed are ignored.
		if (consumerThread != null)
			if (! subscribers.contains(consumerThread))
				subscribers.addElement(consumerThread);
	}

	/** removes a consumer from the set of subscribing objects.
	  */
	public void removeSubscriber(MsgConsumer consumerThread) {
		subscribers.removeElement(consumerThread);
	}

	/** sends a message to the server.
	  * 
	  * @return true if the message was sent
	  */
	public boolean send(Packable pkt) {

		try {
			sock.send(pkt);
			return true;
		}
		catch (IOException ioe) {
			reportStatus("Send failed:"+ioe.getMessage());
			Log.report(this, 3, 3, "Send failed: "+ioe.getMessage());
			// Closing the socket makes the next body() cycle go to maintainConnection().
			sock.close();
		}
		return false;
	}
	
	/** handles a request from the client: by default, it sends
	  * the request to the server.
	  */
	public boolean acceptRequest(Packable pkt) {
		return send(pkt);
	}
	
	/** initializes things.
	  */
	protected void open() {
		Log.report(this, 0, 2, "MsgClient starting up ...");
	}
	
	/** sends a terminate message to the server and closes the connection.
	  */
	protected void close() {
		Log.report(this, 1, 2, "closing thread.");
		// If no connection is open, this send fails and is only reported; the socket is closed
		// either way.
		send(new TerminateMessage(TerminateMessage.NORMAL_SHUTDOWN));
		sock.close();
	}

	/** Sleep method which ignores an InterruptedException.
	  */
	protected void sleep(int millis) {
		try {Thread.sleep(millis);} catch (InterruptedException e) { };
	}

	private boolean timeToReport() {
		// Returns true once every REPORT_INTERVAL calls, which limits how often repeated status
		// lines are reported.
		if (--ticksTilReport <= 0) {
			ticksTilReport = REPORT_INTERVAL;
			return true;
		}
		else
			return false;
	}
	
	/** periodically sends a RequestPending message to the server
	  * to keep the connection alive.
	  */
	protected void tick() {
		if (sock.isConnected())
			if (--ticksTilPing <= 0) {
				reportStatus("Connected to "+getAddressString());
				ticksTilPing = PING_INTERVAL;
				send (new RequestPending());
			}
	}
	
	/** does nothing: application subclasses should override this.
	  */
	protected void processPacket(Packable pkt) {
		// subclass should override
	}
		
	private void distributePacket(Packable pkt) {

		Enumeration e = subscribers.elements();
		while (e.hasMoreElements()) {
			MsgConsumer subscriber = (MsgConsumer)e.nextElement();
			subscriber.put(pkt);
		}
	}

	private void receive() {
		
		// get a message
		try {
			Packable pkt = sock.receive();
			// A null result is logged and given to no one.
			if (pkt == null)
				Log.report(this, 4, 3, "Received null packet");
			else {
				// The subclass sees each packet before the subscribers do.
				processPacket(pkt);
				distributePacket(pkt);
			}
		}
		catch (InterruptedIOException e) {}
		// no packet received this time
		catch (IOException ioe) {
			// Any other read error, such as a bad signature, end of stream or decode failure,
			// closes the socket so the next cycle reconnects.
			reportStatus("Receive failed: "+ioe.getMessage());
			Log.report(this, 5, 3, 
						"Receive failed: "+ioe.getMessage());
			sock.close();
		}
	}
	
	public String getAddressString() {
		if (addr != null)
			return addr.getHostName()+":"+sock.getPort();
		else
			return "Host address not specified.";
	}
	
	/** a connection to the server does not exist: try to reconnect.
	  * When a connection is established or re-established with Naqs,
	  * we send a connect message to Naqs.
	  */
	private void maintainConnection() {

		// sleep off each of the tries
		if (timeUntilReconnect > 0) {

			if (timeToReport())
				reportStatus("Reconnecting in "+(timeUntilReconnect/1000)+" seconds.");
			timeUntilReconnect -= LOOP_DELAY;
			sleep(LOOP_DELAY);

		} else {
			
			try {
				reportStatus("Contacting "+getAddressString());
				sock.reconnect();
				sock.send(new ConnectMessage());
				timeUntilReconnect = MIN_RECONNECT_TIME;
				nextSleepTime = MIN_RECONNECT_TIME;
				reportStatus("Connected to "+getAddressString());
				Log.report(this, 2, 2, 
						"Connected to Naqs ("+getAddressString()+")");
			}
			catch (IOException ioe) {
				// This attempt's delay is used now, and the next one doubles up to
				// MAX_RECONNECT_TIME.
				timeUntilReconnect = nextSleepTime;
				// Delays the first "Reconnecting" report by REPORT_INTERVAL cycles after this
				// failure report.
				ticksTilReport = REPORT_INTERVAL;
				reportStatus("Connect failed: "+ioe);
				Log.report(this, 7, 2, "connect failed: "+ioe);
				nextSleepTime *= 2;
				if (nextSleepTime > MAX_RECONNECT_TIME)
					nextSleepTime = MAX_RECONNECT_TIME;
			}
				
		} // else
	}

	/** reads frames and handles connectivity with the
	  * server.
	  */
	protected final void body() {
		
		// A null address means disconnected; the loop only sleeps and reports.
		if (addr == null) {
			// address not specified: don't do anything
			if (timeToReport())
				reportStatus("Not connected: "+" host address not specified");
			sleep(LOOP_DELAY);
			
		} else {

			if (! sock.isConnected() )
				maintainConnection();
			else
				receive();

		}
	} // loop body

} // class
