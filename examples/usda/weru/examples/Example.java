/*
 * Runs one toolkit job named by the first argument, reading that job's further arguments by
 * position. percentage, run and cligen return from main without exiting. about, chooser, runname
 * and export call System.exit(0) once their dialog or call returns.
 */
package usda.weru.examples;

import de.schlichtherle.truezip.file.TFile;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.codehaus.jettison.json.JSONArray;

import usda.weru.util.AboutDialog;
import usda.weru.util.Application;
import usda.weru.util.Util;
import usda.weru.util.wepsFileChooser2.WepsFileChooser2;
import usda.weru.util.wepsFileChooser2.WepsFileTypes2;
import usda.weru.weps.PercentageInputVerifier;
import usda.weru.weps.RunExporter;
import usda.weru.weps.RunFileData;
import usda.weru.weps.RunNameChooser;
import usda.weru.weps.Weps;
import usda.weru.weps.wepsRunControl.CligenWepsUtils;
import usda.weru.weps.wepsRunControl.WepsRunControl;

/**
 * Calls the toolkit's library jobs; the first argument names the job:
 * <pre>
 * about
 * cligen &lt;file.par&gt; &lt;state&gt; &lt;station&gt; &lt;prism.json&gt; &lt;latitude&gt; &lt;longitude&gt;
 * percentage
 * run &lt;run folder&gt; &lt;years&gt;
 * chooser &lt;type&gt; &lt;Open|Save|Select&gt; [start folder]
 * runname
 * export &lt;run folder&gt; [destination folder]
 * </pre>
 */
public class Example {

	/**
	 * Needs at least one argument, since args[0] is read first. Each job reads its own positions
	 * without checking how many arguments there are.
	 */
	public static void main(String[] args) throws Exception {
		switch (args[0]) {
			case "about": {
				AboutDialog dialog = new AboutDialog(Weps.getInstance(), Application.WEPS);
				dialog.setVisible(true);
				System.exit(0);
				break;
			}
			case "cligen": {
				// Latitude and longitude are args[5] and args[6], so cligen needs six arguments
				// after the job name. State and station (args[2], args[3]) must parse as ints.
				CligenWepsUtils cligen = new CligenWepsUtils(Double.parseDouble(args[5]), Double.parseDouble(args[6]),
						new File("."));
				String record = cligen.extractClimateRecord(args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]));
				System.out.println("Record: " + record);
				// The whole PRISM file is read at once and parsed as one JSON array, which is then
				// applied to the file named by the extracted record.
				JSONArray prism = new JSONArray(new String(Files.readAllBytes(new File(args[4]).toPath())));
				System.out.println("Adjusted: " + cligen.addPrismDataToRecord(new File(record), prism));
				break;
			}
			case "percentage": {
				JFrame frame = new JFrame("Percentage (0 to 1)");
				JTextField field = new JTextField("0.5", 10);
				field.setInputVerifier(new PercentageInputVerifier());
				frame.add(field, BorderLayout.NORTH);
				frame.add(new JLabel("Type a value, then Tab to the field below"), BorderLayout.CENTER);
				// The empty field gives focus somewhere to go, because Swing consults an
				// InputVerifier only when focus tries to leave its field.
				frame.add(new JTextField(10), BorderLayout.SOUTH);
				frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				frame.pack();
				frame.setVisible(true);
				break;
			}
			case "run":
				new WepsRunControl(new TFile(args[1]), Integer.parseInt(args[2])).start();
				break;
			case "chooser": {
				// The project directory from the settings is created, with any missing parents,
				// before the chooser opens.
				new TFile(Util.getProperty("project.directory")).mkdirs();
				// valueOf throws IllegalArgumentException for an unknown type or action name. The
				// start folder is args[3], or "." when it is absent.
				WepsFileChooser2 chooser = new WepsFileChooser2(WepsFileTypes2.valueOf(args[1]),
						args.length > 3 ? args[3] : ".", WepsFileChooser2.Action.valueOf(args[2]));
				chooser.setFileFilter(WepsFileTypes2.valueOf(args[1]).getFileFilter());
				int result = chooser.showDialog(null);
				System.out.println(result == WepsFileChooser2.APPROVE_OPTION ? "Chosen: " + chooser.getSelectedFile() : "Nothing chosen");
				System.exit(0);
				break;
			}
			case "runname":
				System.out.println("Run file: " + new RunNameChooser(new RunFileData(), false).showRunNameChooser(null));
				System.exit(0);
				break;
			case "export":
				new RunExporter(new TFile(args[1]), args.length > 2 ? new TFile(args[2]) : null, false, null);
				System.exit(0);
				break;
			default:
				System.err.println("Unknown job: " + args[0]);
		}
	}
}
