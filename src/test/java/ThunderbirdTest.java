/*
 * Runs the game headless in an emulator and drives it as a user would, checking the HTTP requests
 * it makes and what it stores. A local HTTP server queues each request it gets. The tests press
 * commands, poll that queue and wait for screen changes. They run in name order on one shared
 * MIDlet, so b and c rely on the details that a entered.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Method;
import java.net.*;
import java.util.Vector;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.*;
import org.junit.*;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ThunderbirdTest {
	static BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	static String port, server = "http://www.scores.example/backend/";

	static Thunderbird midlet;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 picks a free port; each request is recorded as its URI, a space and its body, and
		// answered with 200 and no body.
		HttpServer stub = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stub.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes()));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		stub.start();
		port = "" + stub.getAddress().getPort();
		// Setting the proxy before the emulator starts sends the game's requests to this local
		// server instead of the named host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "Thunderbird" });
		await(() -> (midlet = (Thunderbird) org.microemu.MIDletBridge.getCurrentMIDlet()) != null);
		await(() -> midlet.display.getCurrent() == midlet.gameCanvas);
	}

	static void await(BooleanSupplier condition) throws Exception {
		// Polls up to 100 times, 100 ms apart (about ten seconds), then asserts once more so that
		// a timeout fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	// presses the command with this label, as the phone does
	static void press(Displayable d, String label) throws Exception {
		// The command list is read through Displayable's non-public getCommands method, hence the
		// reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(d)) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) d).commandAction((Command) c, d);
			}
		}
	}

	static void enterDetails(String email) throws Exception {
		press(midlet.gameCanvas, "Ma'lumotlar");
		((TextField) midlet.addContactForm.get(0)).setString("Ali Vali");
		((TextField) midlet.addContactForm.get(1)).setString(email);
		press(midlet.addContactForm, "OK");
	}

	@Test
	public void a_detailsSendTheSortedTableAndAreSaved() throws Exception {
		// The scores are unsorted; the expected payload lists them by score, from 300 down to 0,
		// each with its name.
		midlet.gameCanvas.topScores = new int[] { 5, 40, 0, 300, 10, 20 };
		midlet.gameCanvas.topNames = new String[] { "e", "b", "f", "a", "d", "c" };
		// An empty email gets an Alert and leaves screenState at 0; the next poll proves nothing
		// was sent.
		enterDetails("");
		await(() -> midlet.display.getCurrent() instanceof Alert);
		assertEquals(0, midlet.screenState);
		enterDetails("ali@mail.uz");
		String record = "Ali Vali::ali@mail.uz::" + midlet.addContactForm.country + "::lv1";
		assertEquals(server + "leaderboard.asp a@300/b*40~c^20(d)10!e#5%f&0$" + record, requests.poll(9, TimeUnit.SECONDS));
		await(() -> midlet.screenState == 2 && midlet.display.getCurrent() == midlet.gameCanvas);
		String uid = midlet.userInfo.uid;
		midlet.playerRecord = null;
		// A fresh UserInfo reopens the store, so a matching uid and playerRecord prove that both
		// records were written.
		assertEquals(uid, new UserInfo(midlet).uid);
		assertEquals(record, midlet.playerRecord);
		AddContactForm again = new AddContactForm(midlet);
		assertEquals("ali@mail.uz", ((TextField) again.get(1)).getString());
		assertEquals("Ali Vali", again.name);
	}

	@Test
	public void b_scoreIsSentTwiceThenRetriedWithoutServer() throws Exception {
		ScoreSubmitForm form = midlet.scoreSubmitForm;
		// The trailing space is the score request's empty body; score=300 relies on topScores[0]
		// holding 300 after test a.
		String sent = server + "scoresubmission.asp?game=Thunderbird&name=Ali_Vali&score=300&series=N240_320&email=ali@mail.uz&country="
				+ midlet.addContactForm.country + "&UID=" + midlet.userInfo.uid + " ";
		// It is bound but never answers, so the third round hangs until it is closed and the send
		// fails.
		ServerSocket silent = new ServerSocket(0);
		for (int i = 0; i < 3; i++) {
			midlet.screenState = 0;
			if (i == 2) {
				System.setProperty("http.proxyPort", "" + silent.getLocalPort());
			}
			press(midlet.gameCanvas, "Ochko");
			press(form, "OK");
			if (i == 2) {
				// a server that never answers, then none
				assertEquals("Qo'shilmoqda", ((StringItem) form.get(1)).getText());
				silent.close();
				await(() -> form.size() == 1 && ((StringItem) form.get(0)).getText().equals("Xato\n"));
				System.setProperty("http.proxyPort", port);
				press(form, "Takror");
			}
			assertEquals(sent, requests.poll(9, TimeUnit.SECONDS));
			await(() -> midlet.screenState == 2 && midlet.display.getCurrent() == midlet.gameCanvas);
		}
	}

	@Test
	public void c_backReturnsToCanvas() throws Exception {
		midlet.screenState = 0;
		press(midlet.gameCanvas, "Ma'lumotlar");
		// The Ortga command of each form must set screenState to 2.
		press(midlet.addContactForm, "Ortga");
		assertEquals(2, midlet.screenState);
		midlet.screenState = 0;
		press(midlet.gameCanvas, "Ochko");
		press(midlet.scoreSubmitForm, "Ortga");
		assertEquals(2, midlet.screenState);
	}
}
