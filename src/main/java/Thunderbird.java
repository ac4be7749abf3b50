/*
 * On first start, creates the stored user info, the canvas and both forms, shows the canvas and
 * starts its loop thread; the other classes share state through these fields.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Thunderbird extends MIDlet {
	Display display;

	int screenState;

	String playerRecord;

	UserInfo userInfo;

	ThunderbirdCanvas gameCanvas;

	AddContactForm addContactForm;

	ScoreSubmitForm scoreSubmitForm;

	protected void startApp() {
		// startApp also runs on resume, so this guard builds everything only once.
		if (display == null) {
			display = Display.getDisplay(this);
			userInfo = new UserInfo(this);
			gameCanvas = new ThunderbirdCanvas(this);
			addContactForm = new AddContactForm(this);
			addContactForm.country = System.getProperty("microedition.locale");
			scoreSubmitForm = new ScoreSubmitForm(this);
			display.setCurrent(gameCanvas);
			new Thread(gameCanvas).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
