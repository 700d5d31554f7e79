package usda.weru.erosion;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SurfaceTablePanel extends JScrollPane
{
  /**
  * Creates a new SurfaceTablePanel object.
  */
  public SurfaceTablePanel(JTable table)
  {
    super(table, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
    table.setPreferredScrollableViewportSize(new Dimension(500, 150));
  }

  /**
  * Gets the maximumSize attribute of the SurfaceTablePanel object
  *
  * @return The maximumSize value
  */
  public Dimension getMaximumSize()
  {
    Dimension size = super.getMaximumSize();
    // Keeps the width from the superclass but caps the height at 275.
    size.height = 275;
    return size;
  }
}
