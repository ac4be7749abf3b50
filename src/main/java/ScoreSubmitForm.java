/*
 * Submits one score to a remote scoreboard over HTTP and reports the outcome on a form. The OK and
 * retry commands only mark a request as pending through submitting and show a status line.
 * sendScore performs the request, using name, score, the contact form's email and country, and the
 * user id. On success it clears the form and returns to owner.gameCanvas with screenState 2; on
 * failure it swaps OK for retry and shows an error line.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreSubmitForm extends Form implements CommandListener {
	int score, attempts, submitting;

	Command okCommand;

	private Command retryCommand;

	private Command backCommand;

	Thunderbird owner;

	private HttpConnection connection;

	String name;

	ScoreSubmitForm(Thunderbird parent) {
		super("A");
		owner = parent;
		okCommand = new Command("OK", Command.SCREEN, 1);
		retryCommand = new Command("Takror", Command.SCREEN, 1);
		backCommand = new Command("Ortga", Command.CANCEL, 1);
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	public final void sendScore() {
		try {
			// Spaces in the name become underscores; the other values go into the query unchanged.
			connection = (HttpConnection) Connector
					.open("http://www.scores.example/backend/scoresubmission.asp?game=Thunderbird&name="
							+ name.replace(' ', '_')
							+ "&score="
							+ score
							+ "&series=N240_320"
							+ "&email="
							+ owner.addContactForm.email
							+ "&country="
							+ owner.addContactForm.country
							+ "&UID=" + owner.userInfo.uid);
			// Reading the response code sends the request; its value is not checked, so only an
			// exception reaches the retry path below.
			connection.getResponseCode();
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}
			this.removeCommand(okCommand);
			this.removeCommand(retryCommand);
			owner.screenState = 2;
			owner.display.setCurrent(owner.gameCanvas);
			attempts = 0;
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs after the early return as well, so the connection is closed on both outcomes.
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception ex) {
			}
		}
		this.removeCommand(okCommand);
		this.addCommand(retryCommand);
		while (this.size() >= 1) {
			this.delete(this.size() - 1);
		}
		// Resetting attempts lets the next retry press count as a first press.
		attempts = 0;
		this.append("Xato\n");
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}
			this.removeCommand(okCommand);
			this.removeCommand(retryCommand);
			owner.screenState = 2;
			owner.display.setCurrent(owner.gameCanvas);
			attempts = 0;
		} else if (c == okCommand) {
			attempts++;
			// Only the first press since the last reset acts, so repeated presses before sendScore
			// runs add no extra status lines.
			if (attempts == 1) {
				submitting = 1;
				this.append("Qo'shilmoqda");
				return;
			}
		} else if (c == retryCommand) {
			attempts++;
			if (attempts == 1) {
				submitting = 1;
				// Keeps the first item, the error line left by a failed sendScore, and drops
				// anything after it before the status line is added.
				while (this.size() > 1) {
					this.delete(this.size() - 1);
				}
				this.append("Qo'shilmoqda");
				return;
			}
		}
	}
}
