import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

/**
 * Test helper: drives DbGrav's windows as a user does, through the event queue. Every modal
 * dialog that a step opens is answered by the next step (chooseFile, click, enter).
 */
class Gui {

  static DbGrav start() {
    DbGrav.main(new String[0]);
    return waitFor(() -> {
      for (Frame f : Frame.getFrames()) if (f instanceof DbGrav && f.isShowing()) return (DbGrav) f;
      return null;
    });
  }

  /** File > Load gravity stations with the columns as they come, until count stations show. */
  static void loadStations(DbGrav app, Path file, int count) {
    menu(app, "loadgs");
    chooseFile(file);
    click("Load");
    waitFor(() -> app.anzahlStationen.getText().equals("Number of stations: " + count));
  }

  /** A click on group k of the group list. */
  static void selectGroup(DbGrav app, int k, boolean selected) {
    if (selected) app.statGruppe.select(k);
    else app.statGruppe.deselect(k);
    post(new ItemEvent(app.statGruppe, ItemEvent.ITEM_STATE_CHANGED, k,
        selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    sync();
  }

  /** Clicks the menu item with that action command in the frame's menu bar once it is enabled. */
  static void menu(Frame f, String command) {
    MenuItem mi = waitFor(() -> {
      MenuItem i = item(f.getMenuBar(), command);
      return i != null && i.isEnabled() ? i : null;
    });
    post(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, command));
  }

  /** Sets the check box menu item with that label, as a click on it does. */
  static void check(Frame f, String label, boolean state) {
    CheckboxMenuItem mi = (CheckboxMenuItem) waitFor(() -> item(f.getMenuBar(), label));
    mi.setState(state);
    post(new ItemEvent(mi, ItemEvent.ITEM_STATE_CHANGED, label,
        state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
  }

  static MenuItem item(MenuContainer m, String command) {
    int n = m instanceof MenuBar ? ((MenuBar) m).getMenuCount() : ((Menu) m).getItemCount();
    for (int i = 0; i < n; i++) {
      MenuItem mi = m instanceof MenuBar ? ((MenuBar) m).getMenu(i) : ((Menu) m).getItem(i);
      if (mi instanceof Menu) {
        MenuItem hit = item((Menu) mi, command);
        if (hit != null) return hit;
      } else if (command.equals(mi.getActionCommand())) return mi;
    }
    return null;
  }

  static void post(java.awt.AWTEvent e) {
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
  }

  /** Chooses the file in the file dialog that is open or about to open. */
  static void chooseFile(Path file) {
    FileDialog fd = waitFor(() -> {
      for (Window w : Window.getWindows()) if (w instanceof FileDialog && w.isShowing()) return (FileDialog) w;
      return null;
    });
    Button open = waitFor(() -> {             // the peer builds its own widgets after showing
      try {
        Field peer = Component.class.getDeclaredField("peer");
        peer.setAccessible(true);
        Object p = peer.get(fd);
        Field path = p.getClass().getDeclaredField("pathField");
        Field button = p.getClass().getDeclaredField("openButton");
        path.setAccessible(true);
        button.setAccessible(true);
        return path.get(p) == null ? null : (Button) button.get(p);
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
    });
    sync();
    fd.setFile(file.toAbsolutePath().toString());
    press(open);
  }

  /** Presses the button of that label in a showing window, waits until the window closes or
   * opens another, and returns its texts. */
  static String click(String label) {
    Object[] hit = waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (!w.isShowing() || w instanceof FileDialog) continue;
        Button b = button(w, label);
        if (b != null) return new Object[] {b, texts(w), w};
      }
      return null;
    });
    java.util.List<Window> before = showing();
    press((Button) hit[0]);
    waitFor(() -> !((Window) hit[2]).isShowing() || !before.containsAll(showing()));
    return (String) hit[1];
  }

  /** Types the value into the value dialog (TextDialog.askForValue) and presses OK. */
  static void enter(double value) {
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof java.awt.Dialog
            && ((java.awt.Dialog) w).getTitle().equals("Please enter")) return w;
      return null;
    });
    TextDialog.textField.setText("" + value);
    click("OK");
  }

  private static java.util.List<Window> showing() {
    java.util.List<Window> list = new java.util.ArrayList<>();
    for (Window w : Window.getWindows()) if (w.isShowing()) list.add(w);
    return list;
  }

  static void press(Button b) {
    post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
  }

  /** A mouse drag with the left button from (x1,y1) to (x2,y2) on the component. */
  static void drag(Component c, int x1, int y1, int x2, int y2, int modifiers) {
    int m = InputEvent.BUTTON1_DOWN_MASK | modifiers;
    post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, m, x1, y1, 1, false, MouseEvent.BUTTON1));
    post(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, m, x2, y2, 0, false, MouseEvent.BUTTON1));
    post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, m, x2, y2, 1, false, MouseEvent.BUTTON1));
    sync();
  }

  /** Map > Define profile line drawn across the middle of the map, then "Width of profile". */
  static DbProfile profile(SiteMap map, String width) {
    int w = map.siteMap.getWidth(), h = map.siteMap.getHeight();
    menu(map, "PROFILE");
    sync();
    drag(map.siteMap, 2, h / 2, w - 2, h / 2, 0);
    map.swath.setText(width);
    post(new ActionEvent(map.swath, ActionEvent.ACTION_PERFORMED, width));
    return waitFor(() -> map.profileFenster);
  }

  /** Pixels of the map image with a clear hue (stations or topography in colour). */
  static int colouredPixels(SiteMap map) {
    java.awt.image.BufferedImage im = (java.awt.image.BufferedImage) map.dp;
    int n = 0;
    for (int x = 0; x < im.getWidth(); x++)
      for (int y = 0; y < im.getHeight(); y++) {
        int c = im.getRGB(x, y);
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        if (Math.abs(r - g) > 40 || Math.abs(g - b) > 40) n++;
      }
    return n;
  }

  /** Waits until the event thread has handled everything posted so far. */
  static void sync() {
    try {
      EventQueue.invokeAndWait(() -> {});
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static <T> T waitFor(Supplier<T> what) {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      T t = what.get();
      if (t != null && !Boolean.FALSE.equals(t)) return t;
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    StringBuilder open = new StringBuilder("timed out waiting; showing:");
    for (Window w : showing()) open.append("\n").append(w.getClass().getName()).append(": ").append(texts(w));
    throw new AssertionError(open);
  }

  static Path file(Path dir, String name, String text) throws Exception {
    return Files.writeString(dir.resolve(name), text);
  }

  static Button button(Container c, String label) {
    for (Component k : c.getComponents()) {
      if (k instanceof Button && ((Button) k).getLabel().equals(label) && k.isShowing()) return (Button) k;
      if (k instanceof Container) {
        Button b = button((Container) k, label);
        if (b != null) return b;
      }
    }
    return null;
  }

  private static String texts(Container c) {
    StringBuilder s = new StringBuilder();
    for (Component k : c.getComponents()) {
      if (k instanceof Label) s.append(((Label) k).getText()).append('\n');
      if (k instanceof TextArea) s.append(((TextArea) k).getText()).append('\n');
      if (k instanceof Container) s.append(texts((Container) k));
    }
    return s.toString();
  }
}
