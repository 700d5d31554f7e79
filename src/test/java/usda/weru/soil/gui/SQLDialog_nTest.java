/*
 * Checks that each of the four buttons of the SQL dialog reaches its own protected handler: every
 * handler is overridden to append a word, and the buttons are clicked in order on the event
 * thread.
 */
package usda.weru.soil.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import usda.weru.Gui;

class SQLDialog_nTest {

	@Test
	void buttonsReachTheHandlers() {
		StringBuilder calls = new StringBuilder();
		Gui.onEdt(() -> {
			SQLDialog_n dialog = new SQLDialog_n(new JFrame(), false) {
				@Override
				protected void JB_SelectActionPerformed(ActionEvent evt) {
					calls.append("select ");
				}

				@Override
				protected void JB_CancelActionPerformed(ActionEvent evt) {
					calls.append("cancel ");
				}

				@Override
				protected void JB_aboutActionPerformed(ActionEvent evt) {
					calls.append("about ");
				}

				@Override
				protected void JB_helpActionPerformed(ActionEvent evt) {
					calls.append("help");
				}
			};
			dialog.JB_Select.doClick();
			dialog.JB_Cancel.doClick();
			dialog.JB_about.doClick();
			dialog.JB_help.doClick();
			dialog.dispose();
		});
		// A button wired to the wrong handler, or to none, changes the order or drops a word from
		// this string.
		assertEquals("select cancel about help", calls.toString());
	}
}
