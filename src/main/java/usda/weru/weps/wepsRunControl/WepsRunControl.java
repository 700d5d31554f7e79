package usda.weru.weps.wepsRunControl;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileWriter;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import usda.weru.util.ConfigData;
import usda.weru.util.WepsMessage;

/**
 * Runs the wind generator, the climate generator and the model in a run folder, one after
 * another, each through a WrcPipeIn that copies its output to a file in the run folder, and shows
 * their progress in a WrcDialog. Cancel, or closing the dialog, ends the running step.
 */
public class WepsRunControl implements WrcBackgroundIf, PropertyChangeListener {

	private static final Logger LOGGER = LogManager.getLogger(WepsRunControl.class);

	/** The settings naming the three executables, in the order they run. */
	private static final String[] EXE_KEYS = {"CD-windgen generator", "CD-cligen generator", "CD-WEPS exe"};
	/** The file in the run folder that receives each step's output. */
	private static final String[] OUT_FILES = {"windgen.out", "cligen.out", "weps.out"};
	private static final String[] MSG_NAMES = {propChangeCmdDlgBkgndWriteWindMsg, propChangeCmdDlgBkgndWriteCliMsg,
			propChangeCmdDlgBkgndWriteWepsMsg};

	private final TFile c_runDir;
	private final int c_years;
	private final String[] c_exes;
	private WrcDialog c_dlg;
	private volatile boolean c_stop;
	private volatile Process c_process;

	/** A run of the given number of years in runDir, with the executables the settings name. */
	public WepsRunControl(TFile runDir, int years) {
		this(runDir, years, new String[] {ConfigData.getDefault().getDataParsed(EXE_KEYS[0]),
				ConfigData.getDefault().getDataParsed(EXE_KEYS[1]), ConfigData.getDefault().getDataParsed(EXE_KEYS[2])});
	}

	WepsRunControl(TFile runDir, int years, String[] exes) {
		c_runDir = runDir;
		c_years = years;
		c_exes = exes;
	}

	/** Opens the dialog and starts the run in the background; the thread is returned. */
	public Thread start() {
		onEdt(() -> {
			c_dlg = new WrcDialog(null, c_runDir.getName());
			c_dlg.addPropertyChangeListener(WrcDialog.propChangeCmdStrWepsRunDlgClosed, this);
		});
		Thread thread = new Thread(this::run, "WEPS run " + c_runDir.getName());
		thread.start();
		return thread;
	}

	private void run() {
		ArrayList<WepsMessage> messages = new ArrayList<>();
		try {
			c_runDir.mkdirs();
			for (int step = 0; step < c_exes.length && !c_stop; step++) {
				runStep(step, messages);
			}
			bkgndDlgWriteStatus(c_stop ? "Run cancelled." : "Run complete.");
			if (!messages.isEmpty()) {
				bkgndShowWepsMessageList(c_dlg, "WEPS Run: " + c_runDir.getName(), "The run reported:", messages);
			}
		} catch (WrcException e) {
			bkgndDlgWriteStatus(e.getMessage());
			e.addDlg(c_dlg);
		}
	}

	private void runStep(int step, ArrayList<WepsMessage> messages) throws WrcException {
		String exe = c_exes[step];
		bkgndDlgWriteMsg(step, "Running " + new File(exe).getName());
		bkgndDlgSetPbarTotal(c_years);
		bkgndDlgSetPbarCurrent(0);
		try {
			c_process = new ProcessBuilder(exe, String.valueOf(c_years)).directory(c_runDir).redirectErrorStream(true).start();
		} catch (IOException e) {
			bkgndDlgWriteMsg(step, "Not started");
			throw new WrcException("Unable to start " + exe, e, LOGGER, ": " + e.getMessage());
		}
		try (PrintWriter out = new PrintWriter(new TFileWriter(new TFile(c_runDir, OUT_FILES[step])))) {
			WrcPipeIn pipe = new WrcPipeIn(c_process.getInputStream(), out, this, step);
			pipe.start();
			int exit = c_process.waitFor();
			pipe.join();
			messages.addAll(pipe.getLog().getMessages());
			if (c_stop) {
				bkgndDlgWriteMsg(step, "Cancelled");
			} else if (exit != 0) {
				messages.add(WepsMessage.errorMessage(new File(exe).getName() + " ended with code " + exit));
				bkgndDlgWriteMsg(step, "Failed");
				c_stop = true;
			} else {
				bkgndDlgWriteMsg(step, "Done");
			}
		} catch (IOException | InterruptedException e) {
			c_process.destroy();
			throw new WrcException("Run of " + exe + " broken off", e, LOGGER, ": " + e.getMessage());
		}
	}

	/** The dialog was cancelled or closed: the run stops. */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		c_stop = true;
		Process process = c_process;
		if (process != null) {
			process.destroy();
		}
	}

	private void fire(String name, Object value) {
		SwingUtilities.invokeLater(() -> c_dlg.propertyChange(new PropertyChangeEvent(this, name, null, value)));
	}

	private static void onEdt(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	@Override
	public void bkgndDlgWriteWindMsg(String msg) {
		fire(propChangeCmdDlgBkgndWriteWindMsg, msg);
	}

	@Override
	public void bkgndDlgWriteCliMsg(String msg) {
		fire(propChangeCmdDlgBkgndWriteCliMsg, msg);
	}

	@Override
	public void bkgndDlgWriteWepsMsg(String msg) {
		fire(propChangeCmdDlgBkgndWriteWepsMsg, msg);
	}

	/** idx 0 is the wind line, 1 the climate line, 2 the model line. */
	@Override
	public void bkgndDlgWriteMsg(int idx, String msg) {
		fire(MSG_NAMES[idx], msg);
	}

	@Override
	public void bkgndDlgWriteStatus(String msg) {
		fire(propChangeCmdDlgBkgndWriteStatusMsg, msg);
	}

	@Override
	public void bkgndDlgSetPbarTotal(int max) {
		fire(propChangeCmdDlgBkgndWritePbarTotalMsg, max);
	}

	@Override
	public void bkgndDlgSetPbarCurrent(int cur) {
		fire(propChangeCmdDlgBkgndWritePbarCurMsg, cur);
	}

	@Override
	public void bkgndDlgSetCancelEnabled(boolean enabled) {
		fire(propChangeCmdDlgBkgndWriteCancelEnabledMsg, enabled);
	}

	/** Shows header, one message a line, then footer. */
	@Override
	public void bkgndShowWepsMessageList(Component pc, String title, String header, String footer, int msgType,
			ArrayList<WepsMessage> msgLst) {
		StringBuilder text = new StringBuilder(header);
		msgLst.forEach(m -> text.append('\n').append(m));
		text.append('\n').append(footer);
		onEdt(() -> JOptionPane.showMessageDialog(pc, text.toString().trim(), title, msgType));
	}

	/** As an error list when any message is an error, as a warning list otherwise. */
	@Override
	public void bkgndShowWepsMessageList(Component pc, String title, String header, ArrayList<WepsMessage> msgLst) {
		boolean error = msgLst.stream().anyMatch(m -> m.getType() == WepsMessage.MessageType.Error);
		bkgndShowWepsMessageList(pc, title, header, "", error ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE,
				msgLst);
	}

	@Override
	public void bkgndShowWepsMessage(Component pc, String title, String header, String msgString, int msgType,
			int option) {
		onEdt(() -> JOptionPane.showOptionDialog(pc, header + "\n" + msgString, title, option, msgType, null, null, null));
	}

	@Override
	public boolean bkgndGetStopFlag() {
		return c_stop;
	}
}
