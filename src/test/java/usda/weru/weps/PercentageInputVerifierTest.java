/*
 * Checks that the percentage verifier accepts values from zero to one and refuses values above
 * one, negatives and non-numbers, showing a message that is captured and dismissed with OK.
 */
package usda.weru.weps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import usda.weru.Gui;

class PercentageInputVerifierTest {

	static boolean verify(String text) {
		boolean[] ok = new boolean[1];
		Gui.onEdt(() -> ok[0] = new PercentageInputVerifier().verify(new JTextField(text)));
		return ok[0];
	}

	static void refused(String text, String message) {
		// Registered before verify runs, so it answers the message dialog that the refusal opens.
		CompletableFuture<Object> shown = Gui.answer("OK");
		assertFalse(verify(text));
		assertEquals(message, Gui.get(shown));
	}

	@Test
	void acceptsZeroToOneAndRefusesTheRest() {
		assertTrue(verify("0.5"));
		assertTrue(verify("1"));
		refused("1.5", "Invalid value! Input value must be less than 1!");
		refused("-1", "Invalid value! Input value cannot be negative!");
		refused("abc", "Invalid value.  This field must contain a number.");
	}
}
