/*
 * Builds a dialog shell with a toolbar of four buttons (Cancel, Select, about, help) above an
 * empty main panel, all placed by absolute coordinates. Each button listener and the resize
 * listener only forward to a protected handler method, and every handler is empty here, so the
 * dialog does nothing until a subclass overrides them. JB_about is public while the other controls
 * are protected for subclass use.
 */
package usda.weru.soil.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class SQLDialog_n
  extends JDialog
{
  protected JButton JB_Cancel;
  protected JButton JB_Select;

  public JButton JB_about;
  protected JButton JB_help;
  protected JPanel JP_main;
  private JToolBar jToolBar1;

  /** Creates the dialog */
  public SQLDialog_n(Frame parent, boolean modal)
  {
    super(parent, modal);
    initComponents();
  }

  private void initComponents()
  {
    jToolBar1 = new JToolBar();
    JB_Cancel = new JButton();
    JB_Select = new JButton();
    JB_about = new JButton();
    JB_help = new JButton();
    JP_main = new JPanel();
    // With a null layout no layout manager positions children, so every component added below
    // needs its own setBounds call or it stays at zero size.
    getContentPane().setLayout(null);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Resize events are routed to formComponentResized, the hook where a subclass can refit
    // JP_main when the dialog changes size.
    addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent evt)
      {
        formComponentResized(evt);
      }
    });

    JB_Cancel.setMnemonic('c');
    JB_Cancel.setText("Cancel");
    JB_Cancel.setToolTipText("SQLTree:cancel");
    JB_Cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JB_CancelActionPerformed(evt);
      }
    });

    jToolBar1.add(JB_Cancel);

    JB_Select.setMnemonic('s');
    JB_Select.setText("Select");
    JB_Select.setToolTipText("SQLTree:select");
    JB_Select.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JB_SelectActionPerformed(evt);
      }
    });

    jToolBar1.add(JB_Select);

    // The icon path is relative, so it resolves against the process working directory; this button
    // sets no text, only the icon and mnemonic.
    JB_about.setIcon(new ImageIcon("images/about.gif"));
    JB_about.setMnemonic('b');
    JB_about.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JB_aboutActionPerformed(evt);
      }
    });

    jToolBar1.add(JB_about);

    JB_help.setIcon(new ImageIcon("images/help1.gif"));
    JB_help.setToolTipText("SQLTree:help");
    JB_help.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JB_helpActionPerformed(evt);
      }
    });

    jToolBar1.add(JB_help);

    getContentPane().add(jToolBar1);
    // The toolbar starts at y = -3 and is 25 high, so it ends at y = 22 and overlaps the top two
    // rows of JP_main, which starts at y = 20.
    jToolBar1.setBounds(0, -3, 440, 25);

    getContentPane().add(JP_main);
    // JP_main is only 20 by 20 here; nothing in this class enlarges it.
    JP_main.setBounds(0, 20, 20, 20);

    pack();
  }

  /**
   * Empty hooks: a subclass overrides these to give the buttons and resizing any behaviour.
   */
  protected void formComponentResized(ComponentEvent evt)
  {
  }

  protected void JB_CancelActionPerformed(ActionEvent evt)
  {
  }

  protected void JB_helpActionPerformed(ActionEvent evt)
  {
  }

  protected void JB_aboutActionPerformed(ActionEvent evt)
  {
  }

  protected void JB_SelectActionPerformed(ActionEvent evt)
  {
  }

  /**
  * @param args the command line arguments
  */
  public static void main(String args[])
  {
    // The dialog is modal, so setVisible blocks until it is closed; its parent frame is never
    // shown.
    new SQLDialog_n(new JFrame(), true).setVisible(true);
  }
}
