/*
 * Tests the settings form opened through menu entry 0. Valid counts pass through OK to the
 * projectile and the use store, while invalid counts raise an alert and keep the old counts. Each
 * of the four modes must draw a distinct blue path, and the gauge's value must reach setLights.
 */
package unnamed;

import static org.junit.Assert.*;

import coreLG.Level;
import coreLG.Play;
import coreLG.Projectile;
import coreLG.Screens;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

// The settings form from the menu, its counts, modes and the backlight gauge.
public class SettingsTest
{
  TrajectoryForm form;

  @Before
  public void open() throws Exception
  {
    Game.start();
    Game.menu();
    Game.choose(0);
    form = (TrajectoryForm)Game.current();
  }

  // Sets the count fields, presses OK and gives the counts that reach the projectile.
  int[] submit(String first, String second) throws Exception
  {
    ((TextField)form.get(0)).setString(first);
    ((TextField)form.get(1)).setString(second);
    // After OK the menu is shown again, as the first test asserts.
    form.commandAction(new Command("", Command.OK, 1), form);
    Projectile p = Level.projectiles[0];
    // The counts are read only after a draw, so the test sees what drawTrajectory leaves in the
    // projectile.
    TrajectoryForm.drawTrajectory(Image.createImage(1, 1).getGraphics(), p);
    return new int[] { p.maxCount, p.secondMaxCount, p.displayCount };
  }

  @Test
  public void okTakesGoodCountsAndStoresUseAndMode() throws Exception
  {
    // Fields 12 and 7 give maxCount 12, secondMaxCount 7 and displayCount 7.
    assertArrayEquals(new int[] { 12, 7, 7 }, submit("12", "7"));
    assertSame(Screens.menuScreen, Game.current());
    // Record 1 of the use store holds the usage count, then an int this test expects to be 3.
    DataInputStream record = Game.record("ʀʟʏʙʃʑʡʢʘʞʓʠ");
    assertEquals(TrajectoryForm.usageCount, record.readInt());
    assertEquals(3, record.readInt());
  }

  @Test
  public void badCountGivesAlertAndChangesNothing() throws Exception
  {
    // A valid submit first fixes the counts and returns to the menu, so menu entry 0 must be
    // chosen again to reopen the form.
    int[] before = submit("20", "20");
    Game.choose(0);
    form = (TrajectoryForm)Game.current();
    // Zero, 31 or an empty string in either field must be rejected, leaving the counts from 20 and
    // 20 in place.
    String[][] bad = { { "0", "5" }, { "31", "5" }, { "5", "0" }, { "5", "31" }, { "", "5" }, { "5", "" } };
    Object alert = null;
    for (int i = 0; i < bad.length; i++) {
      assertArrayEquals(before, submit(bad[i][0], bad[i][1]));
      // Each bad submit must show a new Alert, not the one left from the round before.
      assertNotSame(alert, Game.current());
      assertTrue((alert = Game.current()) instanceof Alert);
    }
  }

  @Test
  public void eachModeGivesItsOwnPath() throws Exception
  {
    ChoiceGroup modes = (ChoiceGroup)form.get(2);
    // The form object stays usable after Play is shown, so its mode group can be changed and the
    // play screen repainted for each mode.
    Game.choose(2);
    Play play = (Play)Game.current();
    HashSet<String> paths = new HashSet<>();
    for (int i = 0; i < 4; i++) {
      modes.setSelectedIndex(i, true);
      form.itemStateChanged(modes);
      paths.add(Arrays.toString(Game.paint(play, 0x0000FF)));
    }
    assertEquals(4, paths.size());
  }

  @Test
  public void gaugeSetsTheBacklight() throws Exception
  {
    Gauge light = (Gauge)form.get(3);
    light.setValue(40);
    assertTrue(Game.printed(() -> form.itemStateChanged(light)).contains("setLights 0 40"));
  }
}
