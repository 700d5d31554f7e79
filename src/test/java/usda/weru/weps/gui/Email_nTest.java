/*
 * Checks that the five buttons of the mail form call their own handlers, each overridden to record
 * a word, and that a window-closing event disposes the shown form.
 */
package usda.weru.weps.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

import usda.weru.Gui;

class Email_nTest {

	@Test
	void buttonsReachTheHandlersAndClosingDisposes() {
		StringBuilder calls = new StringBuilder();
		Gui.onEdt(() -> {
			Email_n form = new Email_n("Mail a run") {
				@Override
				public void JBSend_actionPerformed(ActionEvent evt) {
					calls.append("send ");
				}

				@Override
				protected void JB_client_actionPerformed(ActionEvent evt) {
					calls.append("client ");
				}

				@Override
				public void JBCancel_actionPerformed(ActionEvent evt) {
					calls.append("cancel ");
				}

				@Override
				public void JBRun_actionPerformed(ActionEvent evt) {
					calls.append("run ");
				}

				@Override
				public void JBProject_actionPerformed(ActionEvent evt) {
					calls.append("project");
				}
			};
			// The constructor's string becomes the window title.
			assertEquals("Mail a run", form.getTitle());
			form.JB_send.doClick();
			form.JB_client.doClick();
			form.JB_cancel.doClick();
			form.JB_Run.doClick();
			form.JB_Project.doClick();
			form.setVisible(true);
			// WINDOW_CLOSING is sent as the close button would send it; a form that is merely
			// hidden stays displayable, so false means it was disposed.
			form.dispatchEvent(new WindowEvent(form, WindowEvent.WINDOW_CLOSING));
			assertFalse(form.isDisplayable());
		});
		assertEquals("send client cancel run project", calls.toString());
	}
}
