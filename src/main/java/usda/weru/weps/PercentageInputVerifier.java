/*
 * Accepts a text field only when its text parses as a number from 0.0 to 1.0 inclusive. Otherwise
 * it shows a message naming the problem and returns false, which in Swing keeps focus in the
 * field.
 */
package usda.weru.weps;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PercentageInputVerifier extends InputVerifier {

    @Override
    public boolean verify(JComponent input) {
        JTextField tf = (JTextField) input;
        try {
            Double d = Double.valueOf(tf.getText());
            // 1.0 itself passes, so 0.25 and 1 are accepted while 1.01 and -0.1 are refused.
            if (d > 1.0) {
                JOptionPane.showMessageDialog(null, "Invalid value! Input value must be less than 1!");
                return false;
            } else if (d < 0.0) {
                JOptionPane.showMessageDialog(null, "Invalid value! Input value cannot be negative!");
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(null, "Invalid value.  This field must contain a number.");
            return false;
        }
    }

}
