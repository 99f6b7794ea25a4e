import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

// ---------------------------------------------------------------

/**
 * This class creates some text windows (messages, ask user for values,
 * boolean ...
 *
 */
class TextDialog extends Dialog {

  // A dialog is a modal or Non-Modal window to temporarly convey
  // informational messages to a user or to recieve simple input from
  // a user before returning to the parent Frame window.
  // (A more complex interaction should throw up a separte Frame)

  Label tf;           // Label for message
  /**
   * Filled only by the array constructor. setMessage(String[]) needs at least as many labels as
   * messages.
   */
  Label tfa[];        // Label for message array
  Button ok = new Button("OK"); // "OK" button
  Button yes = new Button("YES"); // "YES" button
  Button no  = new Button("NO");  // "NO"  button
  CheckboxGroup coordSystem = new CheckboxGroup(); // definiert die Auswahl fuer
  //das Koordinatensystem
  static TextField textField;
  Frame parentWindow;
  /**
   * Static, so all dialogs share it. confirm reads it after the modal dialog closes.
   */
  static boolean antwort = false;

  /**
   * constructor for simple message box
   */
  TextDialog(Frame parent, String message) {

    // The dialogs are modal, so show() blocks the caller until dispose().
    super(parent, "Message", true);
    parentWindow = parent;
    setLayout(new BorderLayout(10, 10));
    setFont(DbGrav.font);
    setBackground(DbGrav.bgColor);
    setSize(400, 150);
    // getLocationOnScreen throws IllegalComponentStateException unless the parent is showing.
    setLocation(parent.getLocationOnScreen().x + 100,
                parent.getLocationOnScreen().y + 100);
    // This constructor neither packs nor shows; setMessage(String) displays it. tf is set only
    // here and in the yes/no constructor.
    tf = new Label(message, Label.CENTER);         // Message
    add("Center", tf);

    Panel pane = new Panel();
    pane.add(ok);
    add("South", pane);

    // Create an inner class as a listener for button on the action menus.
    ActionListener al =
      new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == ok) {
          dispose();
        }
      } // ende actionPerformed
    };

    ok.addActionListener(al);
  } // TextDialog

  /**
   * constructor for JaNein Options
   */
  TextDialog(Frame parent, String message, boolean janein) {

    super(parent, "Message", true);
    parentWindow = parent;
    setLayout(new BorderLayout(10, 10));
    setFont(DbGrav.font);
    setBackground(DbGrav.bgColor);
    setSize(400, 150);
    setLocation(parent.getLocationOnScreen().x + 100,
                parent.getLocationOnScreen().y + 100);
    tf = new Label(message, Label.CENTER);
    add("Center", tf);
    Panel pane = new Panel();
    pane.add(yes);
    pane.add(no);
    add("South", pane);

    // Create an inner class as a listener for button on the action menus.
    antwort = false;
    // After the reset above, antwort becomes true only through YES. NO leaves it false.
    ActionListener al =
      new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == yes) {
          dispose();
          antwort = true;
        }
        if (src == no) {
          dispose();
        }
      } // ende actionPerformed
    };

    yes.addActionListener(al);
    no.addActionListener(al);

    pack();
    // Blocks until a button disposes the dialog. confirm reads antwort only afterwards.
    show();
  } // ende Konstruktor f JaNein

  /**
   * constructor for multi-Label-Message
   */
  TextDialog(Frame parent, String message[]) {

    super(parent, "Message", true);
    parentWindow = parent;
    setLayout(new BorderLayout(10, 10));
    setSize(300, 150);

    setFont(DbGrav.font);
    setBackground(DbGrav.bgColor);
    setLocation(parent.getLocationOnScreen().x + 100,
                parent.getLocationOnScreen().y + 100);
    tfa = new Label[message.length];
    Panel panem = new Panel();
    panem.setLayout(new GridLayout(message.length, 1));
    for (int i = 0; i < message.length; i++) {
      tfa[i] = new Label(message[i], Label.CENTER);
      panem.add(tfa[i]);
    }
    add("Center", panem);
    Panel pane = new Panel();
    pane.add(ok);
    add("South", pane);

    // Create an inner class as a listener for button on the action menus.
    ActionListener al =
      new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == ok) {
          dispose();
        }
      } // ende actionPerformed
    };

    ok.addActionListener(al);
    pack();
    show();
  }

  /**
   * constructor for Value-Message
   */
  TextDialog(Frame parent, String message, double value) {

    super(parent, "Please enter", true);
    parentWindow = parent;
    setLayout(new BorderLayout(10, 10));
    setFont(DbGrav.font);
    setSize(300, 150);
    setBackground(DbGrav.bgColor);
    setLocation(parent.getLocationOnScreen().x + 100,
                parent.getLocationOnScreen().y + 100);
    // Panel with one label/value category
    Panel pane = new Panel(new GridLayout(2, 1));
    pane.add(new Label(message, Label.CENTER));    // Message

    // Static field, so askForValue reads the text of the most recently created value dialog after
    // show returns.
    textField = new TextField(10);
    textField.setText(value + "");
    pane.add(textField);

    add("Center", pane);

    Panel paneOK = new Panel();
    paneOK.add(ok);
    add("South", paneOK);

    // Create an inner class as a listener for button on the action menus.
    ActionListener al =
      new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == ok) {
          dispose();
        }
        // ENTER in the field fires an action event and closes the dialog like OK.
        if (src == textField) {
          dispose(); // ENTER works too

        }
      } // ende actionPerformed
    };

    ok.addActionListener(al);
    textField.addActionListener(al);

    pack();
    show();
  } // ende Konstruktor(Value)

  /**
   * constructor for helpfile using text file loaded as class path resource
   */
  TextDialog(Frame parent, String filename, int i) {

    // i only selects this overload; its value is not read.
    super(parent, "DbGrav -- Help", true);
    WindowListener wm =
      new WindowAdapter() {
      // Only this dialog reacts to the window close box. The others close through their buttons.
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    };

    addWindowListener(wm);
    parentWindow = parent;
    setLayout(new BorderLayout(10, 10));
    setSize(600, 400);
    setLocation(parent.getLocationOnScreen().x + 100,
                parent.getLocationOnScreen().y + 100);
    setBackground(DbGrav.bgColor);

    // Create an inner class as a listener for button on the action menus.
    ActionListener al =
      new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == ok) {
          dispose();
        }
      } // ende actionPerformed
    };

    URL helpfile =
        getClass().getResource("/" +filename); // absolute path
    BufferedReader buffread = null;

    if (helpfile == null) {
      DbGrav.warnung("Cannot find help text, sorry.");
      // If the resource is missing or unreadable, the dialog is never shown.
      return;
    }

    try {
      buffread = new BufferedReader(new InputStreamReader(helpfile.openStream()));
    }
    catch (IOException ex) {
      DbGrav.warnung("Cannot read help text, sorry.");
      return;
    }

    Panel pane = new Panel();
    pane.add(ok);
    // The text starts with a space, and every line ends with a newline.
    String text = " ";
    String s;
    try {
      while ( (s = buffread.readLine()) != null) {
        text = text.concat(s).concat("\n");
      }
    }
    catch (IOException ex) {
      DbGrav.warnung("Cannot read help text, sorry.");
      return;
    }
    finally {
      try {buffread.close();} catch (IOException ex) {}
    }

    TextArea helpFlaeche = new TextArea(text, 30, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);

    setFont(DbGrav.font);
    setBackground(DbGrav.bgColor);
    helpFlaeche.setEditable(false);
    add("Center", helpFlaeche);
    add("South", pane);

    ok.addActionListener(al);
    pack();
    show();
  } // ende Konstruktor(helpfile)

  /**
   * constructor for choice of coordinate system
   */
  TextDialog(Frame parent) {

    super(parent, "Please define coordinate system", true);
    parentWindow = parent;
    setLayout(new BorderLayout(10, 10));
    setFont(DbGrav.font);
    setSize(300, 150);
    setLocation(parent.getLocationOnScreen().x + 100,
                parent.getLocationOnScreen().y + 100);

    // Panel mit Auswahlbuttons fuer Koordinatensystem
    Panel panec = new Panel(new GridLayout(11, 1));
    // Eleven rows: three labels, seven choices and one spacer.
    panec.add(new Label(" "));
    panec.add(new Label("Please set coordinate system"));
    panec.add(new Label(" "));
    panec.add(new Checkbox("unknown", coordSystem, false));
    // Geographic is preselected, so the group always has a selected box for
    // getSelectedCoordSystem.
    panec.add(new Checkbox("Geographic", coordSystem, true));
    panec.add(new Checkbox("Gauss-Krueger", coordSystem, false));
    panec.add(new Checkbox("UTM", coordSystem, false));
    panec.add(new Checkbox("Lambert", coordSystem, false));
    panec.add(new Checkbox("Meters", coordSystem, false));
    panec.add(new Checkbox("Kilometers", coordSystem, false));
    panec.add(new Label(" "));
    add("North", panec);

    // panel with ok-button
    Panel pane = new Panel();
    pane.add(ok);
    add("South", pane);

    // ActionListener
    ActionListener al =
      new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == ok) {
          dispose();
        }
      } // ende actionPerformed
    };

    ok.addActionListener(al);
    pack();
    show();
  }

  /**
   * Insets (Dialog padding) for this dialog
   */
  public Insets getInsets() {
    return new Insets(30, 10, 30, 10);      // Big top and bottom insets
  }

  /**
   * return selected coordinate system
   */
  public short getSelectedCoordSystem() {

    short wahl = MessStation.UNKNOWN;

    // Matching is by label text, so these strings must stay identical to the constructor labels.
    // Codes are MessStation's, and "unknown" falls through to UNKNOWN.
    if (coordSystem.getSelectedCheckbox().getLabel().equals("Geographic")) {
      wahl = MessStation.GEOGRAPHIC;
    }
    else if (coordSystem.getSelectedCheckbox().getLabel().equals(
        "Gauss-Krueger")) {
      wahl = MessStation.GAUSS_KRUEGER;
    }
    else if (coordSystem.getSelectedCheckbox().getLabel().equals("UTM")) {
      wahl = MessStation.UTM;
    }
    else if (coordSystem.getSelectedCheckbox().getLabel().equals("Lambert")) {
      wahl = MessStation.LAMBERT;
    }
    else if (coordSystem.getSelectedCheckbox().getLabel().equals("Meters")) {
      wahl = MessStation.METERS;
    }
    else if (coordSystem.getSelectedCheckbox().getLabel().equals("Kilometers")) {
      wahl = MessStation.KILOMETERS;
    }

    return wahl;
  }

  /**
   * Dialog message to user
   */
  public void setMessage(String message) {
    // Re-centres on the parent before each show, since the parent may have moved.
    setLocation(parentWindow.getLocationOnScreen().x + 100,
                parentWindow.getLocationOnScreen().y + 100);
    tf.setText(message);
    show();
  }

  /**
   * Dialog message array to user
   */
  public void setMessage(String message[]) {
    setLocation(parentWindow.getLocationOnScreen().x + 100,
                parentWindow.getLocationOnScreen().y + 100);
    for (int i = 0; i < message.length; i++) {
      tfa[i].setText(message[i]);
    }
    show();
  }

  /**
   * message box: okay
   */
  public static void popMessage(Frame fenster, String message) {
    String[] string = {
        message};

    // The array constructor shows the dialog itself and blocks until OK.
    new TextDialog(fenster, string);
  }

  /**
   * message box: ask user to confirm
   */
  public static boolean confirm(Frame fenster, String message) {
    // The boolean only picks the yes/no constructor; its value is not read. The call returns
    // after the dialog closes.
    new TextDialog(fenster, message, false);
    return antwort;
  }

  /**
   * ask user for value, display value
   */
  public static double askForValue(Frame fenster, String message,
                                   double wert) {
    new TextDialog(fenster, message, wert);
    // Runs after the modal dialog has closed, so the field holds what the user left in it.
    double ergebnis = AsciiIO.readValue(textField.getText(), 0, 9999.0);
    return ergebnis;
  }

  /**
   * about box
   */
  public static void aboutDbGrav(Frame fenster) {
    String[] string = {
        " ",
        "DbGrav,  Beta Version 2.0,  April 2005",
        " ",
        "\u00a9 2004, Jane Doe, Example Institute",
        " ",
        "Any unauthorized copy of this program is prohibited.",
        "Jane Doe",
        "Example Institute of Earth Sciences, Germany",
        "email: jane.doe@mail.example",
                       " "};
    new TextDialog(fenster, string);
  }
}
// ---------------------------------------------------------------
