/*
 * Builds the erosion viewer's window and sends each control's events to a protected, empty
 * handler, so a subclass supplies the behaviour by overriding them. The fields are public so other
 * code can fill the choices and put the chart, field drawing and table into their panels after
 * construction.
 */
package usda.weru.erosion.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The erosion grid viewer's frame: period and type choices with the rotate buttons on top, the
 * chart in the middle, the field drawing beside it and the grid table below. The handlers are
 * empty; OutputDisplay overrides them.
 */
public class OutputDisplay_n extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Surface.loadData with the periods read from the grid file; each period and type
	 * pair keys one grid.
	 */
	public JComboBox<String> JCB_period;
	public JComboBox<String> JCB_type;
	public JButton JB_rotateLeft;
	public JButton JB_rotateRight;
	public JPanel JP_controls;
	public JPanel JP_chart;
	public JPanel JP_field;
	public JPanel JP_table;

	public OutputDisplay_n() {
		initComponents();
	}

	private void initComponents() {
		JCB_period = new JComboBox<>();
		JCB_type = new JComboBox<>();
		JB_rotateLeft = new JButton("Rotate Left");
		JB_rotateRight = new JButton("Rotate Right");
		JP_controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JP_chart = new JPanel(new BorderLayout());
		JP_field = new JPanel(new BorderLayout());
		JP_table = new JPanel(new BorderLayout());

		setTitle("Soil Erosion Viewer");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JCB_period.setToolTipText("Period shown (left and right arrow keys)");
		// The method references on this dispatch to a subclass's override. An item listener hears
		// both the DESELECTED and the SELECTED event of each change.
		JCB_period.addItemListener(this::JCB_periodItemStateChanged);
		JCB_type.setToolTipText("Type shown (up and down arrow keys)");
		JCB_type.addItemListener(this::JCB_typeItemStateChanged);
		JB_rotateLeft.addActionListener(this::JB_rotateLeftActionPerformed);
		JB_rotateRight.addActionListener(this::JB_rotateRightActionPerformed);

		JP_controls.add(new JLabel("Period:"));
		JP_controls.add(JCB_period);
		JP_controls.add(new JLabel("Type:"));
		JP_controls.add(JCB_type);
		JP_controls.add(JB_rotateLeft);
		JP_controls.add(JB_rotateRight);
		// BorderLayout gives the EAST panel its preferred width, so this keeps room for the field
		// drawing.
		JP_field.setPreferredSize(new Dimension(240, 260));

		getContentPane().add(JP_controls, BorderLayout.NORTH);
		getContentPane().add(JP_chart, BorderLayout.CENTER);
		getContentPane().add(JP_field, BorderLayout.EAST);
		getContentPane().add(JP_table, BorderLayout.SOUTH);
		// A fixed size is used instead of pack, so the frame is not sized to panels that are still
		// empty.
		setSize(new Dimension(720, 620));
	}

	protected void JCB_periodItemStateChanged(ItemEvent evt) {
	}

	protected void JCB_typeItemStateChanged(ItemEvent evt) {
	}

	protected void JB_rotateRightActionPerformed(ActionEvent evt) {
	}

	protected void JB_rotateLeftActionPerformed(ActionEvent evt) {
	}
}
