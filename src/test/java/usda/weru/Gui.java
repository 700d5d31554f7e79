package usda.weru;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Finds the windows a test opens and answers their dialogs. */
public class Gui {

	/** The first showing component of the type, below any showing window, that the test accepts. */
	public static <T extends Component> T find(Class<T> type, java.util.function.Predicate<T> test) {
		for (Window w : Window.getWindows()) {
			T found = w.isShowing() ? find(w, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends Component> T find(Component root, Class<T> type, java.util.function.Predicate<T> test) {
		if (type.isInstance(root) && root.isShowing() && test.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T found = find(c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits up to 20 seconds for a showing component. */
	public static <T extends Component> T waitFor(Class<T> type, java.util.function.Predicate<T> test) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T found = find(type, test);
			if (found != null) {
				return found;
			}
			pause(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " appeared");
	}

	/** Clicks the showing button with this text once it appears. */
	public static void click(String text) {
		AbstractButton b = waitFor(AbstractButton.class, x -> text.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * In the background: waits for an option pane, answers it with the button of this text and
	 * gives the pane's message.
	 */
	public static CompletableFuture<Object> answer(String buttonText) {
		return CompletableFuture.supplyAsync(() -> {
			JOptionPane pane = waitFor(JOptionPane.class, p -> find(p, AbstractButton.class, b -> buttonText.equals(b.getText())) != null);
			Object message = pane.getMessage();
			AbstractButton b = find(pane, AbstractButton.class, x -> buttonText.equals(x.getText()));
			SwingUtilities.invokeLater(b::doClick);
			return message;
		});
	}

	public static Object get(CompletableFuture<Object> f) {
		try {
			return f.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the work on the Swing thread without waiting, so that it may open modal dialogs. */
	public static <T> CompletableFuture<T> later(java.util.function.Supplier<T> work) {
		CompletableFuture<T> done = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				done.complete(work.get());
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		return done;
	}

	public static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
