package usda.weru.erosion;

import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.data.JCFile3dDataSource;
import com.klg.jclass.chart3d.j2d.JCChart3dJava2d;
import com.klg.jclass.chart3d.j3d.JCChart3dAreaJava3d;
import com.klg.jclass.chart3d.j3d.JCChart3dJava3d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Abstract panel holding one JCChart3d that is built once, by Java3D or Java2D. The three static
 * flags are shared by every instance, so a Java3D failure in one panel turns off the prompt and
 * Java3D for all later panels.
 */
public abstract class Chart3d
	extends JPanel
{
	/** The default chart background */
	public static final Color DEFAULT_BACKGROUND = new Color( 166, 202, 240 );

	/** The chart */
	protected JCChart3d chart3d = null;
	protected Chart3dDataView dataView = null;
	protected static boolean showPromptAgain = true;
	protected static boolean useJava3DAsDefault = false;
	protected static boolean isJava3DAvailable = true;
	protected String title = null;
 	protected boolean isUsingJava3D = false;


	/**
	 * Creates an example of this class.
	 *
	 * @param title		the title of the example
	 */
	public Chart3d( String title )
	{
		this.title = title;
	}


	/**
	 * Initializes the GUI for this example. This method will
	 * consult the user if Java3D should be used or not
	 * unless this prompt has been turned off.
	 */
	public void init()
	{
		// Do we need to ask the user if they want Java3D
		// or the Java2D implementation?
		if ( isJava3DAvailable && showPromptAgain )
		{
			// The prompt appears only while Java3D has not failed and the user has kept the "show
			// again" box ticked; the answer becomes the default for later charts.
			useJava3DAsDefault = showInitDialog();
			init( useJava3DAsDefault );
		}
		// Otherwise just use the default value
		else
		{
			init( useJava3DAsDefault );
		}
	}


	/**
	 * Initialized the GUI using the given value to determine
	 * which type of chart to use
	 *
	 * @param useJava3D	boolean indicating if chart should use Java3D
	 */
	public void init( boolean useJava3D )
	{
		// If already initialized, do nothing
		if ( chart3d != null )
			return;

		if ( useJava3D )
		{
			String tryingError = "Error trying to load Java3D ... Using the default implementation.";
			try
			{
				// Create the chart
				chart3d = JCChart3d.createJava3dChart( true );

				// Still using Java3D implementation?
				if ( chart3d == null || !(chart3d instanceof JCChart3dJava3d) )
				{
					// Any result other than a Java3D chart is treated as a failure for the rest of
					// the run, but a non-null chart returned here is kept and used.
					doError("Error", tryingError);
					isJava3DAvailable = false;
					useJava3DAsDefault = false;
					showPromptAgain = false;
				}
				else
				{
					isUsingJava3D = true;
				}
			}
			catch ( Exception exc )
			{
				doError("Error", tryingError);
				isJava3DAvailable = false;
				useJava3DAsDefault = false;
				showPromptAgain = false;
			}
		}

		// Fall back to the Java2D implementation
		{
			// Reached with a null chart when Java3D was not asked for, threw, or returned null.
			if ( chart3d == null )
			{
				isUsingJava3D = false;
				useJava3D = false;

				{
					chart3d = JCChart3d.createJava2dChart();
				}
			}
		}

		// Needs a non-null chart, which the fallback above guarantees.
		dataView = chart3d.getDataView(0);

		// Now set some default properties for the chart
		{
			// Turn on batching while setting up various properties
			// on this dialog
			chart3d.setBatched( true );

			// Disable interaction with the chart
			chart3d.setAllowUserChanges( false );
			chart3d.getActionTable().addAllDefaultActions();

			// Give the chart a nicer border
			chart3d.setBorder(new EtchedBorder());

			chart3d.setBackground(DEFAULT_BACKGROUND);

			// isJava3DAvailable is cleared on every failure path above, so the cast below only
			// runs on a real Java3D chart.
			if ( useJava3D && isJava3DAvailable )
			{
				// Use a spotlight so the whole work is fully visible
				JCChart3dAreaJava3d chartArea = (JCChart3dAreaJava3d)chart3d.getChart3dArea();
				chartArea.addSpotLight();
				chartArea.addLinearFog(Color.black);
				chartArea.enableFog(true);
				chartArea.setBackground(Color.cyan);
			}
			// Set viewpoint automatically
			chart3d.getChart3dArea().getView3d().setXRotation(45.0);
			chart3d.getChart3dArea().getView3d().setYRotation(0.0);
			chart3d.getChart3dArea().getView3d().setZRotation(45.0);
			chart3d.getChart3dArea().setOpaque(false);

			// Done now
		  	chart3d.setBatched( false );
		}
	}


  /**
	* Makes visible all changes made to the underlying data.  This is only necessary
	* when updating the model using the methods from the model class not the dataview.
	* This <code>update</code> will only have an effect on the JCChart3dJava3D instance.
	*/
	public void update()
	{
		// Only Java3D charts need an explicit update; before init or on Java2D this does nothing.
		if ( chart3d != null && chart3d instanceof JCChart3dJava3d )
		{
			((JCChart3dJava3d)chart3d).update();
		}
	}


	/**
	 * Creates a data model for the given dataset
	 *
	 * @param path		the directory of the data file
	 * @param file		the name of the data file
	 */
	public Chart3dDataModel createDataModel( String path, String file )
	{
		// Create the data model
		String fileName = new File(path, file).getAbsolutePath();
		// path and file are joined with File, so file may be a plain name inside path.
		return JCFile3dDataSource.createDataSourceFromFile(fileName);
	}


	/**
	 * Shows an error message dialog
	 *
	 * @param title		the title to use in dialog or window
	 * @param msg			the message to show the user
	 */
	public void doError(String title, String msg)
	{
		JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE );
	}



	/**
	 * Returns the title of this example suitable for windows
	 *
	 * @return		the title of the example
	 */
	public String getTitle()
	{
		return title;
	}


	/**
	 * Returns the chart being used by this dialog
	 *
	 * @return		the chart object
	 */
	public JCChart3d getChart3d()
	{
		return chart3d;
	}


	/**
	 * Returns the dataview associated with the chart.
	 *
	 * @return the dataview
	 */
	public Chart3dDataView getDataView()
	{
		return dataView;
	}


	/**
	 * Create the chart for the example.
	 */
	protected JCChart3d createChart()
	{
		// isUsingJava3D is set only by init, so before init this always gives a Java2D chart.
		if ( isUsingJava3D )
		{
			return new JCChart3dJava3d();
		}
		else
		{
			return new JCChart3dJava2d();
		}
	}


	/**
	 * Return a Component that can be used to launch this panel
	 */
	public Component getLaunchableComponent()
	{
		// Each Java3D call builds and shows a new frame with this panel as its content; closing it
		// disposes only that frame.
		if (isUsingJava3D)
		{
			// Need the frame for J3D
			JFrame f = new JFrame();
			f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			f.setTitle(getTitle());
			f.setContentPane(this);
			f.pack();
			f.setVisible(true);
			return f;
		}
		else
		{
			// We can just return the panel
			return this;
		}
	}

	/**
	 * Does the user want to use Java3D or not?
	 *
	 * @return	true if Java3D, false otherwise
	 */
	private boolean showInitDialog()
	{
		// Message label
		JLabel msg = new JLabel("Do you want to use Java3D to run this demo?");

		// Future prompts checkbox
		JCheckBox show = new JCheckBox("Show this prompt in the future?", true);

		// Build the contents area using a simple layout
		JPanel contents = new JPanel(new GridLayout(0,1,5,5));
		contents.add(msg);
		contents.add(show);

		// Show the dialog
		int retVal = JOptionPane.showOptionDialog(null,
																							contents,
																							"JCChart3d Demo",
																							JOptionPane.YES_NO_OPTION,
																							JOptionPane.QUESTION_MESSAGE,
																							null,
																							null,
																							null);

		// Did they want to see this prompt again?
		showPromptAgain = show.isSelected();

		// Any answer but Yes, including closing the dialog, selects Java2D.
		return retVal == JOptionPane.YES_OPTION;
	}


	/**
	 * Creates a standard WindowListener
	 * that exits the application when the window is closing.
	 *
	 * @return the WindowsListener
	 */
	public static WindowListener createExitOnCloseListener()
	{
		return new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				// Ends the whole JVM, not just this window.
				System.exit(0);
			}
		};
	}


	/**
	* Return a full package name for this class
	*
	* @return Fully qualified package for this example
	*/
	public String getFullPackageName()
	{
		String name = getClass().getName();
		// Requires a named package: "usda.weru.erosion.X" gives "usda.weru.erosion"; with no dot,
		// lastIndexOf gives -1 and substring throws.
		return name.substring(0,name.lastIndexOf("."));
	}


	/**
	 * Creates a standard demo headline.
	 *
	 * @param title		the title of the example
	 * @param col		the headline color
	 * @param fontSize	the font size
	 */
	public static JLabel createHeadline(String title, Color col, float fontSize)
	{
	  // The html wrapper makes the label render HTML markup and wrap long titles.
	  JLabel demoLabel = new JLabel("<html>" + title + "</html>");
	  demoLabel.setHorizontalAlignment(JLabel.CENTER);
	  demoLabel.setForeground(col);
	  demoLabel.setOpaque(false);
	  demoLabel.setBorder(null);
	  Font font = demoLabel.getFont();
	  // deriveFont(float) changes only the size, keeping family and style.
	  font = font.deriveFont(fontSize);
	  demoLabel.setFont(font);
	  return demoLabel;
	}



}
