/*
 * Builds a fixed-size Swing window for writing an e-mail, with From, To, Subject and Attachment
 * fields above a scrolling message area and a row of five buttons below. The constructor creates
 * and lays out every component in initComponents. Each button's anonymous listener calls a private
 * handler, which passes the event on to a separately named hook method. The shown hook bodies are
 * empty, so any behaviour comes from a subclass that overrides them and reads the public or
 * protected component fields. Closing the window is forwarded the same way into exit_form, which
 * disposes the frame.
 */
package usda.weru.weps.gui;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

/**
 * Extends JFrame directly, so each instance is its own top-level window and not a dialog owned by
 * another frame.
 */
public class Email_n extends JFrame {

   private static final long serialVersionUID = 1L;

   /** Creates new form 'Email_n' */
   public Email_n() {
      // Every component field is assigned inside this call, so the fields stay null until the
      // constructor returns; code that reads them must run after construction.
      initComponents();
   }

   /** Creates new form 'Email_n' with a title */
   public Email_n(String sTitle) {
      // Calling the no-argument constructor first matters because initComponents sets its own
      // title, so setTitle has to come afterwards for the caller's title to take effect.
      this();
      setTitle(sTitle);
   }

   /** This method is called from the constructor to initialize the form.
    */
   private void initComponents() {//GEN-BEGIN:initComponents
      // All components are created before any is configured or laid out, because the layout calls
      // further down refer to every one of these fields.
      JP_main = new javax.swing.JPanel();
      JL_header = new javax.swing.JLabel();
      JL_clientNote = new javax.swing.JLabel();
      JL_from = new javax.swing.JLabel();
      JTF_from = new javax.swing.JTextField();
      JTF_to = new javax.swing.JTextField();
      JL_to = new javax.swing.JLabel();
      JL_subject = new javax.swing.JLabel();
      JTF_subject = new javax.swing.JTextField();
      JTF_attachment = new javax.swing.JTextField();
      JL_attachment = new javax.swing.JLabel();
      JSP_text = new javax.swing.JScrollPane();
      JTA_text = new javax.swing.JTextArea();
      JP_buttons = new javax.swing.JPanel();
      JB_send = new javax.swing.JButton();
      JB_client = new javax.swing.JButton();
      JB_cancel = new javax.swing.JButton();
      JB_Run = new javax.swing.JButton();
      JB_Project = new javax.swing.JButton();

      // The window keeps this literal title only when built through the no-argument constructor;
      // the String constructor replaces it afterwards.
      setTitle("sTitle");
      // Resizing is disabled, so the stretchable limits in the layouts below only come into play
      // for the fixed size set at the end of this method.
      setResizable(false);
      // Closing is handled by a listener rather than a default close operation, so a subclass can
      // override exit_form to change what closing does; the base version disposes the window.
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(java.awt.event.WindowEvent evt) {
            exitForm(evt);
         }
      });

      JL_header.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      JL_header.setText("E-mail ");

      // The HTML text lets the label wrap as a paragraph with a numbered two-step list, and the
      // top alignments keep that text pinned to the top of its slot.
      JL_clientNote.setText("<html><p>This screen allows you to attach a run or project" +
         " to an email message in your default mail client." +
         "<ol><li>Attach a run or project (optional)</li>" +
         "<li>Click Open Mail Client.</li></ol></p></html>");
      JL_clientNote.setVerticalAlignment(javax.swing.SwingConstants.TOP);
      JL_clientNote.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
      JL_from.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      JL_from.setText("From :");
      JTF_from.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      JTF_to.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      JL_to.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      JL_to.setText("To :");
      JL_subject.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      JL_subject.setText("Subject :");
      JTF_subject.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      JTF_attachment.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      JL_attachment.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      JL_attachment.setText("Attachment :");
      // The scroll pane gets a thin black border. Its small preferred size of 5 by 21 is
      // overridden by the layout, which stretches it across the width and fixes its height at 172.
      JSP_text.setViewportBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
      JSP_text.setPreferredSize(new java.awt.Dimension(5, 21));
      JSP_text.setViewportView(JTA_text);

      // Each button is set up the same way: a keyboard mnemonic, a tooltip key, a listener that
      // calls a private handler, and then it is added to JP_buttons. The buttons therefore appear
      // in the order Send, Open Mail Client, Cancel, Attach Run, Attach Project.
      JB_send.setMnemonic('S');
      JB_send.setText("Send");
      JB_send.setToolTipText("Email:JB_Send");
      JB_send.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            JBSend_ActionPerformed(evt);
         }
      });

      JP_buttons.add(JB_send);

      // Unlike the other four buttons, this one gets no mnemonic or tooltip, and its hook is
      // protected rather than public.
      JB_client.setText("Open Mail Client");
      JB_client.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            JB_clientActionPerformed(evt);
         }
      });

      JP_buttons.add(JB_client);

      JB_cancel.setMnemonic('C');
      JB_cancel.setText("Cancel");
      JB_cancel.setToolTipText("Email:JB_Cancel");
      JB_cancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            JBCancel_ActionPerformed(evt);
         }
      });

      JP_buttons.add(JB_cancel);

      JB_Run.setMnemonic('R');
      JB_Run.setText("Attach Run");
      JB_Run.setToolTipText("Email:JB_Run");
      JB_Run.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            JBRun_ActionPerformed(evt);
         }
      });

      JP_buttons.add(JB_Run);

      JB_Project.setMnemonic('P');
      JB_Project.setText("Attach Project");
      JB_Project.setToolTipText("Email:JB_Project");
      JB_Project.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            JBProject_ActionPerformed(evt);
         }
      });

      JP_buttons.add(JB_Project);

      // Horizontally, the panel is a single column of rows between container gaps: the message
      // area, the header and note, a block of right-aligned labels beside their fields, and the
      // button panel. From and To are fixed at 250 pixels wide, while Subject and Attachment start
      // at 428 and may stretch. A 13-pixel gap closes the field block on the right.
      GroupLayout JP_mainLayout = new GroupLayout(JP_main);
      JP_main.setLayout(JP_mainLayout);
      JP_mainLayout.setHorizontalGroup(
         JP_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(JP_mainLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(JP_mainLayout.createSequentialGroup()
                  .addComponent(JSP_text, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                  .addContainerGap())
               .addGroup(JP_mainLayout.createSequentialGroup()
                  .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                     .addComponent(JL_clientNote, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
                     .addComponent(JL_header, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE))
                  .addContainerGap())
               .addGroup(JP_mainLayout.createSequentialGroup()
                  .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                     .addComponent(JL_from, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                     .addComponent(JL_to, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                     .addComponent(JL_subject, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                     .addComponent(JL_attachment, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(JTF_from, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                     .addComponent(JTF_to, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                     .addComponent(JTF_attachment, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
                     .addComponent(JTF_subject, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE))
                  .addGap(13, 13, 13))
               .addGroup(JP_mainLayout.createSequentialGroup()
                  .addComponent(JP_buttons, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
                  .addContainerGap()))
         )
      );
      // Vertically, the rows stack from the top: the header at 20, the note at its preferred
      // height, then four label and field rows of 19 aligned on the text baseline, and the message
      // area fixed at 172. The only stretchable gap sits just above the 32-pixel button panel, so
      // any spare height pushes the buttons to the bottom.
      JP_mainLayout.setVerticalGroup(
         JP_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(JP_mainLayout.createSequentialGroup()
            .addComponent(JL_header, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(JL_clientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(JL_from, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
               .addComponent(JTF_from, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(JL_to, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
               .addComponent(JTF_to, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(JL_subject, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
               .addComponent(JTF_subject, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(JP_mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(JL_attachment, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
               .addComponent(JTF_attachment, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(JSP_text, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(JP_buttons, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );
      // JP_main fills the content pane horizontally. Vertically it never shrinks below its
      // preferred height, with 415 given as the preferred height.
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(JP_main, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(JP_main, GroupLayout.PREFERRED_SIZE, 415, Short.MAX_VALUE)
      );
      getAccessibleContext().setAccessibleName("");
      // The size is set before the window is centred, because setLocationRelativeTo(null) centres
      // the window based on its current size, here 539 by 442 on the screen.
      setSize(new java.awt.Dimension(539, 442));
      setLocationRelativeTo(null);
   }//GEN-END:initComponents

   /**
    * Each private handler only forwards its event to a hook, so the listener wiring above stays
    * fixed while subclasses override the hook methods.
    */
   private void JB_clientActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_JB_clientActionPerformed
      JB_client_actionPerformed(evt);
   }//GEN-LAST:event_JB_clientActionPerformed
   
   /**
    * Protected hook for Open Mail Client; its body is empty, so clicking that button does nothing
    * unless a subclass overrides this method.
    */
   protected void JB_client_actionPerformed(ActionEvent evt) {
   }

   /**
    * Attach Project forwards to the public hook JBProject_actionPerformed, whose shown body is
    * empty.
    */
   private void JBProject_ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_JBProject_ActionPerformed
      JBProject_actionPerformed(evt);
   }//GEN-LAST:event_JBProject_ActionPerformed

   /**
    * Attach Run forwards to the public hook JBRun_actionPerformed, whose shown body is empty.
    */
   private void JBRun_ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_JBRun_ActionPerformed
      JBRun_actionPerformed(evt);
   }//GEN-LAST:event_JBRun_ActionPerformed

   /**
    * Cancel forwards to JBCancel_actionPerformed and does not close the window by itself; only the
    * window-closing path reaches dispose.
    */
   private void JBCancel_ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_JBCancel_ActionPerformed
      JBCancel_actionPerformed(evt);
   }//GEN-LAST:event_JBCancel_ActionPerformed

   /**
    * Send forwards to JBSend_actionPerformed. The text fields and message area are public, so an
    * overriding hook can read them directly.
    */
   private void JBSend_ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_JBSend_ActionPerformed
      JBSend_actionPerformed(evt);
   }//GEN-LAST:event_JBSend_ActionPerformed

   /** Action event listener placeholder */
   public void JBProject_actionPerformed(ActionEvent evt) {
   }

   /** Action event listener placeholder */
   public void JBRun_actionPerformed(ActionEvent evt) {
   }

   /** Action event listener placeholder */
   public void JBCancel_actionPerformed(ActionEvent evt) {
   }

   /** Action event listener placeholder */
   public void JBSend_actionPerformed(ActionEvent evt) {
   }

   /** Forwards the form window closing event to exit_form */
   private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
      // Going through exit_form rather than calling dispose here lets a subclass override the
      // closing behaviour without touching the listener.
      exit_form(evt);
   }//GEN-LAST:event_exitForm

   /** Overridable event method for form window closing call */
   protected void exit_form(java.awt.event.WindowEvent evt) {
      // dispose releases the window's native resources but keeps the Java object, so the same
      // frame can later be shown again with setVisible.
      dispose();
   }

   /**
    * Open and show the 'Email_n' frame.<br>
    * <b>Note:</b><br>
    * This method is for test purposes only.
    */
   public static void main(String[] args) {
      // A separate frame titled test is shown first with no size set, and it stays open
      // independently of the e-mail window.
      JFrame jf = new JFrame("test");
      jf.setVisible(true);
      // Built with the no-argument constructor, so this window keeps the title set inside
      // initComponents.
      Email_n e = new Email_n();
      e.setVisible(true);
      // invalidate marks the layout as needing validation and repaint queues a redraw of the
      // already visible window; the second setVisible(true) keeps it shown.
      e.invalidate();
      e.repaint();
      e.setVisible(true);
   }

   /** 'push button' */
   public javax.swing.JButton JB_cancel;
   /** 'push button' */
   protected javax.swing.JButton JB_client;
   /** 'push button' */
   public javax.swing.JButton JB_Project;
   /** 'push button' */
   public javax.swing.JButton JB_Run;
   /** 'push button' */
   public javax.swing.JButton JB_send;
   /** Panel class */
   public javax.swing.JPanel JP_buttons;
   /** 'label' id */
   protected javax.swing.JLabel JL_attachment;
   /** 'panel' id */
   protected javax.swing.JPanel JP_main;
   /** 'text area' id */
   public javax.swing.JTextArea JTA_text;
   /** 'scroll pane' id */
   public javax.swing.JScrollPane JSP_text;
   /** 'label' id */
   public javax.swing.JLabel JL_header;
   /** 'label' id */
   protected javax.swing.JLabel JL_clientNote;
   /** 'label' id */
   protected javax.swing.JLabel JL_from;
   /** 'text field' id */
   public javax.swing.JTextField JTF_to;
   /** 'text field' id */
   public javax.swing.JTextField JTF_subject;
   /** 'text field' id */
   public javax.swing.JTextField JTF_from;
   /** 'text field' id */
   public javax.swing.JTextField JTF_attachment;
   /** 'label' id */
   protected javax.swing.JLabel JL_to;
   /** 'label' id */
   protected javax.swing.JLabel JL_subject;
}
