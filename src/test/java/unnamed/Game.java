package unnamed;

import static org.junit.Assert.assertNotSame;

import coreLG.Play;
import coreLG.Screens;
import coreLG.TerrainMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the stand-in game in MicroEmulator inside the test's JVM (each test class has a JVM and a memory store of its own).
final class Game
{
  static Display display;
  static Displayable first;

  // Starts the game, again once the one started before has ended.
  static synchronized void start() throws InterruptedException
  {
    TerrainMidlet before = TerrainMidlet.instance;
    // Restarts only when no game has run yet, or when the last one is no longer the emulator's
    // current MIDlet, as after the trial ends it.
    if (before == null || MIDletBridge.getCurrentMIDlet() != before) {
      new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
        "coreLG.TerrainMidlet", "--propertiesjad", "src/main/resources/trajectory.jad" })).start();
      // Polls every 50 ms, up to 200 times (about 10 s), until a new instance exists and shows a
      // screen.
      for (int i = 0; i < 200 && (TerrainMidlet.instance == before || Display.getDisplay(TerrainMidlet.instance).getCurrent() == null); i++)
        Thread.sleep(50);
      // Fails the test if no new game came up within the wait.
      assertNotSame(before, TerrainMidlet.instance);
      display = Display.getDisplay(TerrainMidlet.instance);
      first = display.getCurrent();
    }
  }

  static Displayable current() throws InterruptedException
  {
    // Gives the emulator 100 ms to switch screens before the current one is read.
    Thread.sleep(100);
    return display.getCurrent();
  }

  // Shows the game's menu as the news form's back item does.
  static void menu()
  {
    TerrainMidlet.instance.goBack();
  }

  static void choose(int entry)
  {
    Screens.menuScreen.setSelectedIndex(entry, true);
    TerrainMidlet.instance.commandAction(List.SELECT_COMMAND, Screens.menuScreen);
  }

  // Paints the screen and gives the offsets of the pixels in the colour.
  static int[] paint(Play screen, int colour)
  {
    Image image = Image.createImage(screen.getWidth(), screen.getHeight());
    screen.paint(image.getGraphics());
    int[] rgb = new int[image.getWidth() * image.getHeight()];
    image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    int n = 0;
    for (int i = 0; i < rgb.length; i++)
      if ((rgb[i] & 0xFFFFFF) == colour) rgb[n++] = i;
    return Arrays.copyOf(rgb, n);
  }

  // Record 1 of the store, whose name is given hidden as the mod hides it.
  static DataInputStream record(String store) throws Exception
  {
    RecordStore rs = RecordStore.openRecordStore(TrajectoryForm.decodeShifted(store), false);
    // Record ids start at 1. A missing store or record throws, since the store is opened without
    // creating it.
    byte[] data = rs.getRecord(1);
    rs.closeRecordStore();
    return new DataInputStream(new ByteArrayInputStream(data));
  }

  // What the action and the emulator print meanwhile.
  static String printed(Runnable action) throws InterruptedException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      action.run();
      // The 200 ms wait also catches what the emulator prints after the action returns.
      Thread.sleep(200);
    } finally {
      // System.out is restored even if the action throws.
      System.setOut(stdout);
    }
    return out.toString();
  }
}
