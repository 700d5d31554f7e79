/*
 * Chooses file icons for a file chooser by name extension. The constructor loads the images from
 * an images directory relative to the working directory, and getIcon tests the lower-cased name
 * against WepsFileChooser.fileExts entries 2, 1, 0, 3, 4 and 8 in that order. An icon is returned
 * only if its image reports non-negative dimensions. Otherwise the next test runs, and null
 * results when nothing matches.
 */
package usda.weru.util;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * FileView for FileChooser - gets icon for file type
 *
 *
 *
 */
class WepsFileView
    extends FileView
{
    /**
     * Only entries 0 to 4 and 8 are loaded by the constructor.
     */
    private String iconNames[] =
        {
        "folderp.gif", //general project icon
        "folderR.gif", ///general wind icon
        "fileM.gif", // manager icon
        "fileS.gif", // ifc icon
        "fileO.gif", // opn icon
        "windIcon", //wps file icon
        "cliIcon",
        "xmlicon",
        "fileC.gif"
    };
    private Icon wepsIconPrj; // weps project icon
    private Icon wepsIconRun; //weps run prj
    private Icon wepsIconMan; //manager icon
    private Icon wepsIconIFC;
    private Icon wepsIconOpn;
    private Icon wepsIconCrop;
    private Icon wepsIconFdr;
    private Icon mcrewIconXML;
    private int type;

    public WepsFileView(int type)
    {
        this.type = type;
        // new File("images", name) joins the directory and name, and getAbsolutePath anchors that
        // to the current working directory, so icons depend on where the program is started.
        wepsIconPrj = new ImageIcon(new File("images", iconNames[0]).getAbsolutePath());
        wepsIconRun = new ImageIcon(new File("images", iconNames[1]).getAbsolutePath());
        wepsIconMan = new ImageIcon(new File("images", iconNames[2]).getAbsolutePath());
        wepsIconIFC = new ImageIcon(new File("images", iconNames[3]).getAbsolutePath());
        wepsIconOpn = new ImageIcon(new File("images", iconNames[4]).getAbsolutePath());
        wepsIconCrop = new ImageIcon(new File("images", iconNames[8]).getAbsolutePath());
        wepsIconFdr = new ImageIcon(new File("images", "folder.gif").getAbsolutePath());
    }

    public Icon getIcon(File f)
    {
        // ImageIcon reports a width and height of -1 when its image failed to load, so a missing
        // gif makes its test fail and lets later extensions or the null default apply. The first
        // matching suffix wins, so the test order decides the icon when two extensions could match
        // one name.
        if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[2]) &&
            wepsIconMan.getIconHeight()  >= 0 && wepsIconMan.getIconWidth() >= 0)
        {
            return wepsIconMan;
        }
        else if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[1]) &&
                 wepsIconRun.getIconHeight() >= 0 && wepsIconRun.getIconWidth() >= 0)
        {
            return wepsIconRun;
        }
        else if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[0]) &&
                 wepsIconPrj.getIconHeight() >= 0 && wepsIconPrj.getIconWidth() >= 0)
        {
            return wepsIconPrj;
        }
        else if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[3]) &&
                 wepsIconIFC.getIconHeight() >= 0 && wepsIconIFC.getIconWidth() >= 0)
        {
            return wepsIconIFC;
        }
        else if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[4]) &&
                 wepsIconOpn.getIconHeight() >= 0 && wepsIconOpn.getIconWidth() >= 0)
        {
            return wepsIconOpn;
        }
         else if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[8]) &&
                 wepsIconCrop.getIconHeight() >= 0 && wepsIconCrop.getIconWidth() >= 0)
        {
            return wepsIconCrop;
        }

        // Returning null lets the look and feel supply its usual icon for files with no WEPS icon.
        return null;
    }
}
