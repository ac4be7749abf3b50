/*
 * POSTs the given text, UTF-8 encoded, to the fixed leaderboard address; any error is printed and
 * swallowed.
 */
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class sendLeaderboard {
	static void send(String payload) {
		try {
			HttpConnection connection = (HttpConnection) Connector
					.open("http://www.scores.example/backend/leaderboard.asp");
			connection.setRequestMethod(HttpConnection.POST);
			OutputStream out = connection.openOutputStream();
			out.write(payload.getBytes("UTF-8"));
			out.close();
			// Asking for the response code makes the request complete before the connection
			// closes.
			connection.getResponseCode();
			connection.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
