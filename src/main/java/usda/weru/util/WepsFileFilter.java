/*
 * Filters chooser entries by the extension table in WepsFileChooser: directories always pass,
 * action 1 or 3 lets every file pass, and otherwise the lower-cased name must end with
 * fileExts[type]. Type 9 instead accepts either fileExts[2] or fileExts[7]. The description comes
 * from column 1 of prompts[type].
 */
package usda.weru.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter for FileChooser
 *
 *
 *
 */
class WepsFileFilter
    extends FileFilter
{
    private int action;
    private int type;
    /**
     * Leaves action at 0, so this filter matches by fileExts[0].
     */
    WepsFileFilter()
    {
        type = 0;
    }

    WepsFileFilter(int myType, int actionForChooser)
    {
        type = myType;
        action = actionForChooser;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        if (action == 1 ||
            action == 3)
        {
            return true;
        }
        // type 9 accepts two file extensions
        if (type == 9)
        {
          if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[2]) )
          {
            return true;
          }
          else if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[7]) )
          {
            return true;
          }
          return false;
        }
        // Only the file name is lower-cased, so a match needs the fileExts entry to be lower case.
        if (f.getName().toLowerCase().endsWith(WepsFileChooser.fileExts[type]))
        {
            return true;
        }
        return false;
    }

    public String getDescription()
    {
        try
        {
            if (type == 9)
            {
              return WepsFileChooser.prompts[9][1];
            }
            return WepsFileChooser.prompts[type][1];
        }
        catch (Exception e)
        {
            System.out.println("Exception:" + e);
            return "type not set";
        }
    }
    public int getType()
    {
        return type;
    }
}
