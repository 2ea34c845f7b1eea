package ca.syberia.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** takes a connection that a server makes back to this machine.
  * Instead of connecting to the server, the client listens on a
  * port and waits for the server to connect to it.
  */
public class CallbackServer {

	/** listens on port and returns the connection that addr makes to it
	  * within timeoutMillis.  Connections from other addresses are closed.
	  * 
	  * @throws IOException if none comes in time, or the port cannot be used
	  */
	public static Socket connect(InetAddress addr, int port, int timeoutMillis)
			throws IOException {
		
		// One deadline covers the whole wait, so refused connections do not restart the clock.
		long deadline = System.currentTimeMillis() + timeoutMillis;
		ServerSocket server = new ServerSocket(port);
		try {
			while (true) {
				// Example: with timeoutMillis 5000 and a refused connection at 2000, about 3000 is
				// left for the next accept.
				int left = (int) (deadline - System.currentTimeMillis());
				if (left <= 0)
					throw new SocketTimeoutException("no callback from "+addr);
				// A timeout of 0 would mean waiting forever; the left <= 0 check above keeps it
				// out.
				server.setSoTimeout(left);
				// accept throws SocketTimeoutException when the time is up.
				Socket sock = server.accept();
				if (addr.equals(sock.getInetAddress()))
					return sock;
				sock.close();
			}
		}
		finally {
			// Always frees the port, whether a socket is returned or an exception is thrown; a
			// returned socket stays open.
			server.close();
		}
	}

}
