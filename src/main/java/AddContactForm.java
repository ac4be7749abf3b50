/*
 * Collects a player's name and email on a form, prefilled from the owner's saved record, and
 * builds the leaderboard upload. The constructor splits owner.playerRecord into entries.
 * commandAction checks the fields, then hands control back to owner.gameCanvas with
 * owner.screenState set to 99999 or 2. submit() takes name and email from the fields or the saved
 * entries and sorts the shared topScores and topNames arrays. It then writes a new playerRecord
 * and passes the combined string to sendLeaderboard.send.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class AddContactForm extends Form implements CommandListener {
	private Command backCommand;

	private Command okCommand;

	private TextField nameField;

	private TextField emailField;

	private String remaining;

	String[] entries = new String[4];

	private Thunderbird owner;

	String name, email, country, payload;

	AddContactForm(Thunderbird parent) {
		super("Achkoni qo'shish");
		owner = parent;
		okCommand = new Command("OK", Command.SCREEN, 1);
		backCommand = new Command("Ortga", Command.CANCEL, 1);
		nameField = new TextField("*ism:", "", 15, TextField.ANY);
		emailField = new TextField("*Email:", "", 30, TextField.ANY);
		if (owner.playerRecord != null && owner.playerRecord != "") {
			// split the saved record at each "::" separator
			remaining = owner.playerRecord;
			int j = 0;
			// Only segments followed by "::" are stored: for "Ann::a@b::UZ::lv3" the entries
			// become Ann, a@b and UZ, and the trailing lv3 stays in remaining.
			while (remaining.indexOf("::") != -1) {
				entries[j] = remaining.substring(0, remaining.indexOf("::"));
				remaining = remaining.substring(remaining.indexOf("::") + 2);
				j++;
			}
			// Index 0 is the name and index 1 the email, matching the order in which submit()
			// writes playerRecord.
			nameField.setString(entries[0]);
			emailField.setString(entries[1]);
			name = entries[0];
			email = entries[1];
		}
		this.addCommand(okCommand);
		this.addCommand(backCommand);
		this.append(nameField);
		this.append(emailField);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			// Both fields must be non-empty; otherwise an alert shows until dismissed and name and
			// email keep their previous values.
			if (nameField.getString().length() == 0 || emailField.getString()
					.length() == 0) {
				Alert alert = new Alert("");
				alert.setString("Xato");
				alert.setType(AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				owner.display.setCurrent(alert);
			} else {
				name = nameField.getString();
				email = emailField.getString();
				owner.screenState = 99999;
				owner.display.setCurrent(owner.gameCanvas);
			}
		} else if (c == backCommand) {
			owner.screenState = 2;
			owner.display.setCurrent(owner.gameCanvas);
		}
	}

	private int swapCount;

	private int tempScore;

	private String tempName;

	public final void submit() {
		// When the canvas reports fresh input, the field values are used and also copied into
		// entries; otherwise the values parsed from the saved record are reused.
		if (owner.gameCanvas.enteredNewDetails) {
			name = nameField.getString();
			email = emailField.getString();
			entries[0] = nameField.getString();
			entries[1] = emailField.getString();
		} else {
			name = entries[0];
			email = entries[1];
		}
		// bubble sort the high score table in descending order
		for (int i = 0; i < owner.gameCanvas.topScores.length; i++) {
			swapCount = 0;
			for (int j = 0; j < owner.gameCanvas.topScores.length - i - 1; j++) {
				if (owner.gameCanvas.topScores[j] < owner.gameCanvas.topScores[j + 1]) {
					tempScore = owner.gameCanvas.topScores[j];
					tempName = owner.gameCanvas.topNames[j];
					owner.gameCanvas.topScores[j] = owner.gameCanvas.topScores[j + 1];
					owner.gameCanvas.topNames[j] = owner.gameCanvas.topNames[j + 1];
					owner.gameCanvas.topScores[j + 1] = tempScore;
					owner.gameCanvas.topNames[j + 1] = tempName;
					swapCount++;
				}
			}
			if (swapCount == 0) {
				break;
			}
		}
		// Reads indices 0 to 5, so both arrays need at least six entries; each name and score pair
		// is joined by a different separator character.
		payload = owner.gameCanvas.topNames[0] + "@" + owner.gameCanvas.topScores[0] + "/" + owner.gameCanvas.topNames[1] + "*"
				+ owner.gameCanvas.topScores[1] + "~" + owner.gameCanvas.topNames[2] + "^" + owner.gameCanvas.topScores[2] + "("
				+ owner.gameCanvas.topNames[3] + ")" + owner.gameCanvas.topScores[3] + "!" + owner.gameCanvas.topNames[4] + "#"
				+ owner.gameCanvas.topScores[4] + "%" + owner.gameCanvas.topNames[5] + "&" + owner.gameCanvas.topScores[5];
		// Rebuilt in the name::email::country::lv<level> layout that the constructor splits on its
		// next run, then appended to the payload after a "$".
		owner.playerRecord = name + "::" + email + "::" + country + "::lv"
				+ owner.gameCanvas.level;
		payload = payload + "$" + owner.playerRecord;
		sendLeaderboard.send(payload);
	}
}
