/*
 * JUnit tests that drive the game through Game. They cover the news form leading to the menu, the
 * menu's three entries, the toggle entry's flip, store and relabel cycle, and the play screen's
 * blue and red overlays. Game.start restarts only if the earlier MIDlet has ended, so the tests
 * share one running game and its static state.
 */
package unnamed;

import static org.junit.Assert.*;

import coreLG.Level;
import coreLG.Play;
import coreLG.Projectile;
import coreLG.Screens;

import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

// Start, menu entries, the on/off toggle and the path overlay.
public class GameTest
{
  @Before
  public void start() throws Exception
  {
    Game.start();
  }

  @Test
  public void startShowsNewsFormThenMenu() throws Exception
  {
    TrajectoryForm news = (TrajectoryForm)Game.first;
    // A command on the news form's last item must take the game to the menu.
    news.commandAction(new Command("", Command.OK, 0), news.get(news.size() - 1));
    assertSame(Screens.menuScreen, Game.current());
  }

  @Test
  public void menuStartsWithSettingsAndToggleEntries() throws Exception
  {
    Game.menu();
    // The two mod entries come before Play, so indices 0 and 1 are the settings and toggle
    // entries.
    assertEquals(3, Screens.menuScreen.size());
    assertTrue(Screens.menuScreen.getString(0).length() > 0);
    assertTrue(Screens.menuScreen.getString(1).length() > 0);
    assertEquals("Play", Screens.menuScreen.getString(2));
    Game.choose(0);
    assertTrue(Game.current() instanceof TrajectoryForm);
  }

  @Test
  public void toggleFlipsStoresAndRelabels() throws Exception
  {
    Game.menu();
    String label = Screens.menuScreen.getString(1);
    for (int i = 0; i < 2; i++) {
      boolean before = TrajectoryForm.showTrajectory;
      Game.choose(1);
      assertEquals(!before, TrajectoryForm.showTrajectory);
      // For i = 0 the label must differ from the one read before the loop. For i = 1, after the
      // second flip, it must match it again.
      assertEquals(i == 1, label.equals(Screens.menuScreen.getString(1)));
      DataInputStream record = Game.record("ʀʟʏʙʃʠʎʢʔ");
      assertEquals(TrajectoryForm.showTrajectory, record.readBoolean());
      // The trailing int is read only to consume the record.
      record.readInt();
    }
  }

  @Test
  public void playDrawsAimAndPathThatFollowTheProjectile() throws Exception
  {
    Game.menu();
    Game.choose(2);
    Play play = (Play)Game.current();
    // Level holds a single projectile, which Play draws while GameConfig.projectileIndex is 0.
    Projectile p = Level.projectiles[0];
    int[] path = Game.paint(play, 0x0000FF);
    assertTrue(path.length > 0);
    assertTrue(Game.paint(play, 0xFF0000).length > 0);
    assertEquals(30, p.maxCount);
    assertEquals(30, p.displayCount);

    // Raising velY must move the blue path, and it is put back so the later paints see the
    // original aim.
    p.velY += 3;
    assertFalse(Arrays.equals(path, Game.paint(play, 0x0000FF)));
    p.velY -= 3;

    TrajectoryForm.showTrajectory = false;
    assertEquals(0, Game.paint(play, 0x0000FF).length);
    assertEquals(0, Game.paint(play, 0xFF0000).length);
    // Restored because the flag is static and shared by the other tests in this class.
    TrajectoryForm.showTrajectory = true;
  }
}
