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
    // 20 and 30 are the vertical and horizontal "as needed" scroll bar policies.
    super(table, 20, 30);
    table.setPreferredScrollableViewportSize(new Dimension(500, 150));
  }

  /**
  * Gets the maximumSize attribute of the SurfaceTablePanel object
  *
  * @return The maximumSize value
  */
  public Dimension getMaximumSize()
  {
    Dimension dimension1 = super.getMaximumSize();
    // Keeps the width from the superclass but caps the height at 275.
    dimension1.height = 275;
    return dimension1;
  }
}
