package ca.syberia.net;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import junit.framework.TestCase;

/**
 * The connection a server makes back to the client, on loopback.
 */
public class CallbackServerTest extends TestCase {

	private InetAddress loopback;
	private int port;

	protected void setUp() throws IOException {
		loopback = InetAddress.getByName("127.0.0.1");
		// Port 0 has the system choose a free port; only its number is kept after the socket
		// closes, so connect can bind it.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
	}

	private FutureTask<Socket> listen(final InetAddress addr, final int millis) {
		FutureTask<Socket> task = new FutureTask<Socket>(new Callable<Socket>() {
			public Socket call() throws IOException {
				return CallbackServer.connect(addr, port, millis);
			}
		});
		new Thread(task).start();
		return task;
	}

	/** connects to port once something listens there. */
	private Socket dial() throws Exception {
		for (int i = 0; ; i++) {
			try {
				return new Socket(loopback, port);
			}
			catch (ConnectException e) {
				// Up to 101 tries 20 ms apart, about two seconds, give the listener thread time to
				// bind the port.
				if (i == 100)
					throw e;
				Thread.sleep(20);
			}
		}
	}

	public void testFailsWhenTheCallbackDoesNotCome() throws Exception {
		try {
			CallbackServer.connect(loopback, port, 200);
			fail("connected without a caller");
		}
		catch (IOException expected) {
		}
		// a caller from another address is turned away
		FutureTask<Socket> callback = listen(InetAddress.getByName("127.0.0.2"), 1000);
		Socket stranger = dial();
		try {
			callback.get();
			fail("took a stranger's connection");
		}
		catch (ExecutionException expected) {
			assertTrue(expected.getCause() instanceof IOException);
		}
		stranger.close();
	}
}
