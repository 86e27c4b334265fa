/*
 * Checks the use limit from an empty store. Twenty-nine OK presses on the settings form leave the
 * game running, and the thirtieth prints the purchase address and ends the MIDlet. After a restart
 * the form holds only the price message, and its back command again prints the address and ends
 * the game.
 */
package unnamed;

import static org.junit.Assert.*;

import coreLG.TerrainMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

// The 30-use trial, from an empty store.
public class TrialTest
{
  // Presses the command on the settings form opened from the menu and gives what the emulator printed meanwhile.
  static String press(int type) throws Exception
  {
    Game.menu();
    Game.choose(0);
    TrajectoryForm form = (TrajectoryForm)Game.current();
    // Output is captured because the purchase address is only seen in what is printed.
    return Game.printed(() -> form.commandAction(new Command("", type, 1), form));
  }

  @Test
  public void thirtiethOkHandsOnPurchaseAddressThenOnlyTheMessageShows() throws Exception
  {
    Game.start();
    String purchase = "URL: " + TrajectoryForm.decodeShifted("ʔʡʢʟɪɛɜʚʞʓʍʙʖʞʣʠɜʐʤʩ");
    // i runs from 1 to 29, so these are the first 29 presses.
    for (int i = 1; i < 30; i++) {
      assertFalse(press(Command.OK).contains(purchase));
      assertSame(TerrainMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
    assertTrue(press(Command.OK).contains(purchase));
    // A current MIDlet other than the stored instance shows the game has ended.
    assertNotSame(TerrainMidlet.instance, MIDletBridge.getCurrentMIDlet());

    // The restart keeps this JVM's memory store, so the spent uses remain.
    Game.start();
    Game.menu();
    Game.choose(0);
    TrajectoryForm form = (TrajectoryForm)Game.current();
    assertEquals(1, form.size());
    // The single item must end with the Mod-Price value from the JAD.
    assertTrue(((StringItem)form.get(0)).getText().endsWith(TerrainMidlet.instance.getAppProperty("Mod-Price")));
    assertTrue(press(Command.BACK).contains(purchase));
    assertNotSame(TerrainMidlet.instance, MIDletBridge.getCurrentMIDlet());
  }
}
