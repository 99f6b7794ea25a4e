/*
 * Starts the program in a child JVM, ends it through the Exit menu item or a window-closing event,
 * and expects exit code 0 within a minute.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** File > Exit and closing the main window end the program (in a child JVM). */
class ExitTest {

  @ParameterizedTest
  @ValueSource(strings = {"Exit", "close"})
  void programEnds(String how) throws Exception {
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "ExitTest", how).inheritIO().start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
  }

  public static void main(String[] args) throws Exception {
    DbGrav app = Gui.start();
    if (args[0].equals("Exit")) Gui.menu(app, "Exit");
    else Gui.post(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
    // If the program has not ended after 20 seconds, exit code 3 makes the parent's check fail
    // instead of running out its 60 seconds.
    Thread.sleep(20000);
    System.exit(3);
  }
}
