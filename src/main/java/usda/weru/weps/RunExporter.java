/*
 * Runs a modal dialog that exports a run directory to a chosen folder, either as a zip archive or
 * as a copied directory, and can delete the source afterwards. Constructing the object performs
 * the whole export, because the constructor opens the dialog and blocks until it closes. When a
 * check fails or the user declines an overwrite, display calls itself to show the dialog again
 * with the fields as they stand. The two check boxes only update the zipChecked and removeSource
 * flags, which display reads after Export is pressed. compress is a standalone static helper that
 * does the zipping.
 */
package usda.weru.weps;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import usda.weru.util.Util;
import usda.weru.weps.gui.RunExporter_n;

public class RunExporter extends RunExporter_n implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to zipping unless the zip check box is turned off.
     */
    private boolean zipChecked = true;
    private boolean removeSource = false;
    /**
     * Set by the constructor, then reread from the source and destination fields each time Export
     * is pressed.
     */
    private TFile c_sourceRun;
    private TFile c_dest;

    public RunExporter(TFile source, TFile dest, boolean removeSource, Weps parent) {
        super(source);
        this.c_sourceRun = source;
        this.c_dest = dest;
        // A null destination leaves the field empty for the user to fill.
        g_dest.setText(dest == null ? "" : dest.getPath());

        this.setRemoveCheckBox(removeSource);
        display(parent);
    }

    private void display(Component parent) {

        JOptionPane pane = new JOptionPane(this,
                JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null,
                new String[]{"Export", "Cancel"}, "Export");

        JDialog dialog = pane.createDialog(parent, "Run Exporter");
        dialog.setResizable(true);
        dialog.setVisible(true);

        // Cancel, closing the window or any other pane value skips the export entirely.
        if (("Export").equals(pane.getValue())) {
            c_sourceRun = g_source.getFile();
            c_dest = g_dest.getFile();

            // The source must exist, and its absolute path must contain ".wjr" anywhere in it, so
            // /runs/a.wjr/sub passes as well as /runs/a.wjr.
            if (    c_sourceRun == null || 
                    !c_sourceRun.exists() || 
                    !c_sourceRun.getAbsolutePath().contains(".wjr")) {
                JOptionPane.showMessageDialog(this,
                    "The specified source run does not exist.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);

                display(parent);
                g_source.requestFocus();

                return;
            }

            // The destination must be an existing directory; a missing path or a plain file both
            // reopen the dialog.
            if (c_dest == null || !c_dest.isDirectory()) {
                JOptionPane.showMessageDialog(this,
                    "The specified export location does not exist.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);

                display(parent);
                g_source.requestFocus();

                return;
            }

            if (zipChecked) {
                File f = new File(c_dest.getAbsolutePath());
                String[] pathnames = f.list();

                // Only the name that compress will write, the source name plus ".zip", triggers
                // the overwrite question.
                for (String pathname : pathnames) {

                    if (pathname.equals((c_sourceRun.getName() + ".zip"))) {
                        int overwrite = JOptionPane.showOptionDialog(this,
                            "The file: \"" + pathname + "\" already exists as a zip file.\n" +
                            "Do you want to overwrite the file?",
                            "Confirm Overwrite",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            new String[]{"Overwrite", "No"},
                            "No");

                        // showOptionDialog returns the index of the chosen option, and OK_OPTION
                        // is 0, the index of "Overwrite"; choosing "No" or closing the prompt
                        // reopens the main dialog.
                        if (overwrite != JOptionPane.OK_OPTION) {
                            display(parent);
                            return;
                        }
                    }
                }

                // compress appends ".zip" to the given name, so a source run1.wjr and destination
                // /out give /out/run1.wjr.zip.
                boolean compressed = RunExporter.compress(c_sourceRun.getAbsolutePath(), c_dest.getAbsolutePath() + File.separator + c_sourceRun.getName());
                if (!compressed) {
                    JOptionPane.showMessageDialog(this, "Unable to successfully zip run to export directory", "Error", JOptionPane.ERROR_MESSAGE);
                    display(parent);
                    return;
                }

            } else {
                TFile destRun = new TFile(c_dest, c_sourceRun.getName());

                if (destRun.exists()) {

                    // shorten long paths to their last 40 characters for the dialog
                    String cutPath = destRun.getAbsolutePath();
                    // Example: a 50-character path gives sub 10, which keeps the last 40
                    // characters behind "...", 43 characters in all; paths of 40 or fewer
                    // characters are shown whole.
                    int sub = cutPath.length() - 40;

                    if (sub > 0) {
                        cutPath = cutPath.substring(sub);
                        cutPath = "..." + cutPath;
                    }

                    int overwrite = JOptionPane.showOptionDialog(this,
                            "The file: \"" + cutPath + "\" already exist.\n" +
                            "Do you want to overwrite the file?",
                            "Confirm Overwrite",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            new String[]{"Overwrite", "No"},
                            "No");

                    if (overwrite != JOptionPane.OK_OPTION) {
                        this.display(parent);
                        return;
                    }
                }

                // The run is copied to a folder of the same name inside the destination.
                boolean copied = Util.copyDirectory(c_sourceRun, destRun, true);
                if (!copied) {
                    JOptionPane.showMessageDialog(this, "Unable to successfully export run.", "Error", JOptionPane.ERROR_MESSAGE);
                    display(parent);
                    g_source.requestFocus();
                    return;
                }
            }

            // Deletion runs only after a successful zip or copy, since every failure above returns
            // first; if deletion fails, the export still stands and only a message is shown.
            if (removeSource) {
                boolean removed = Util.deleteAll(c_sourceRun);
                if (!removed) {
                    JOptionPane.showMessageDialog(this, "Unable to successfully remove source run.", "Error", JOptionPane.ERROR_MESSAGE);
                }
            } 
        }

    }

    /**
     * Zips every regular file under dirPath into zipName + ".zip", with entry names relative to
     * dirPath. Directories get no entries of their own, so empty folders are not stored. A file
     * that fails to read is printed and ends the walk. False comes back when opening, walking or
     * closing the zip throws; the zip is then closed and the partial zip deleted.
     */
    public static boolean compress(String dirPath, String zipName) {

        // Entry names come from relativize against this path, so sourceDir/a/b.txt is stored under
        // the string form of a/b.txt.
        final Path sourceDir = Paths.get(dirPath);
        String zipFileName = zipName.concat(".zip");

        try (final ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(zipFileName))) {
            Files.walkFileTree(sourceDir, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {

                    try {
                        Path targetFile = sourceDir.relativize(file);
                        outputStream.putNextEntry(new ZipEntry(targetFile.toString()));

                        // Each file is read whole into memory before it is written to its entry.
                        byte[] bytes = Files.readAllBytes(file);
                        outputStream.write(bytes, 0, bytes.length);
                        outputStream.closeEntry();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrowing ends the walk and reaches the outer catch, which leads to
                        // deletion of the partial zip.
                        throw e;
                    }

                    return FileVisitResult.CONTINUE;
                }

            });

            // The stream closes on leaving the try; if closing throws, the catch below runs and
            // false is returned instead.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        new File(zipFileName).delete();
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    public void setRemoveCheckBox(boolean removeSource) {
        this.removeSource = removeSource;
        // Keeps the flag and the check box showing the same value.
        g_removeCheckBox.setSelected(removeSource);
    }

    @Override
    protected void zipContentsActionPerformed(ActionEvent evt) {
        // Read by display only when Export is pressed.
        zipChecked = g_zipContents.isSelected();
    }

    @Override
    protected void removeCheckBoxActionPerformed(ActionEvent evt) {
        removeSource = g_removeCheckBox.isSelected();
    }

}
