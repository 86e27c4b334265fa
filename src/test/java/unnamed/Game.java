package unnamed;

import static org.junit.Assert.assertNotSame;

import coreLG.Play;
import coreLG.Screens;
import coreLG.TerrainMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the stand-in game in MicroEmulator inside the test's JVM, with a memory store.
final class Game
{
  static Display display;
  static Displayable first;

  // Starts the game, again once the one started before has ended.
  static synchronized void start() throws InterruptedException
  {
    TerrainMidlet before = TerrainMidlet.instance;
    if (before == null || MIDletBridge.getCurrentMIDlet() != before) {
      Thread emulator = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
        "coreLG.TerrainMidlet", "--propertiesjad", "src/main/resources/trajectory.jad" }));
      emulator.setDaemon(true);
      emulator.start();
      for (int i = 0; i < 200 && (TerrainMidlet.instance == before || Display.getDisplay(TerrainMidlet.instance).getCurrent() == null); i++)
        Thread.sleep(50);
      assertNotSame(before, TerrainMidlet.instance);
      display = Display.getDisplay(TerrainMidlet.instance);
      first = display.getCurrent();
    }
  }

  static Displayable current() throws InterruptedException
  {
    Thread.sleep(100);
    return display.getCurrent();
  }

  // Shows the game's menu as the news form's back item does.
  static void menu()
  {
    TerrainMidlet.instance.goBack();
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
    return java.util.Arrays.copyOf(rgb, n);
  }

  static void choose(int entry)
  {
    Screens.menuScreen.setSelectedIndex(entry, true);
    TerrainMidlet.instance.commandAction(List.SELECT_COMMAND, Screens.menuScreen);
  }
}
