/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** One connection that carries OPIMessages, one JSON line each. */
public class OPILink implements Closeable {

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
	private final Socket socket;
	private final BufferedReader reader;
	private final PrintWriter writer;

	public OPILink(Socket argSocket) throws IOException {
		socket = argSocket;
		reader = new BufferedReader(new InputStreamReader(argSocket.getInputStream(), StandardCharsets.UTF_8));
		writer = new PrintWriter(new OutputStreamWriter(argSocket.getOutputStream(), StandardCharsets.UTF_8));
	}

	public static OPILink connect(String argHost, int argPort) throws IOException {
		return new OPILink(new Socket(argHost, argPort));
	}

	public synchronized void send(OPIMessage argMessage) throws IOException {
		writer.println(GSON.toJson(argMessage));
		if (writer.checkError()) {
			throw new IOException("Connection to " + socket.getRemoteSocketAddress() + " is lost");
		}
	}

	/** The next message, or null when the other side has closed the connection. */
	public OPIMessage receive() throws IOException {
		String line = reader.readLine();
		try {
			return line == null ? null : GSON.fromJson(line, OPIMessage.class);
		} catch (JsonParseException ex) {
			throw new IOException("Not a message from " + socket.getRemoteSocketAddress(), ex);
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
