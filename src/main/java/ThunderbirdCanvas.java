/*
 * Shows the current level and a six-row score table, and offers two commands that switch to the
 * details form or the score form. A loop on its own thread does any pending submissions and
 * repaints, pausing 100 ms between passes. The forms and the loop share state through the owner's
 * fields: screenState 99999 triggers a details submit and save, and the score form's submitting
 * flag triggers sendScore.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

final class ThunderbirdCanvas extends Canvas implements CommandListener, Runnable {
	boolean enteredNewDetails;

	int[] topScores = new int[6];

	String[] topNames = { "", "", "", "", "", "" };

	int level = 1;

	private Thunderbird owner;

	private Command detailsCommand;

	private Command scoreCommand;

	ThunderbirdCanvas(Thunderbird parent) {
		owner = parent;
		detailsCommand = new Command("Ma'lumotlar", Command.SCREEN, 1);
		scoreCommand = new Command("Ochko", Command.SCREEN, 2);
		this.addCommand(detailsCommand);
		this.addCommand(scoreCommand);
		this.setCommandListener(this);
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		int line = g.getFont().getHeight();
		g.drawString("Daraja " + level, 2, 2, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < 6; i++) {
			// Each row sits one font height lower, below the level line; with a 12-pixel font, row
			// 0 is drawn at y = 2 + 1 * 12 = 14.
			g.drawString((i + 1) + ". " + topNames[i] + " " + topScores[i], 2, 2 + (i + 1) * line, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == detailsCommand) {
			owner.display.setCurrent(owner.addContactForm);
		} else if (c == scoreCommand) {
			ScoreSubmitForm form = owner.scoreSubmitForm;
			form.name = owner.addContactForm.name;
			form.score = topScores[0];
			form.addCommand(form.okCommand);
			form.append(form.name + ": " + form.score + "\n");
			owner.display.setCurrent(form);
		}
	}

	// the game's own thread: sends what the forms ask for, off the event thread
	public final void run() {
		while (true) {
			if (owner.screenState == 99999) {
				enteredNewDetails = true;
				owner.addContactForm.submit();
				owner.userInfo.save();
				owner.screenState = 2;
			}
			if (owner.scoreSubmitForm.submitting == 1) {
				// The flag is cleared before sending, so one request starts only one send, even if
				// the send blocks.
				owner.scoreSubmitForm.submitting = 0;
				owner.scoreSubmitForm.sendScore();
			}
			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
	}
}
