// Stand-in for the host game's MIDlet (the game is not rebuilt): shows the mod's news form, then a menu of the mod's entries and Play.
package coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.MenuItem;
import unnamed.TrajectoryForm;

public class TerrainMidlet extends MIDlet implements CommandListener
{
  public static TerrainMidlet instance;
  private final Vector entries = new Vector();
  private Play play;
  private TrajectoryForm news;

  protected void startApp()
  {
    play = new Play();
    Screens.menuScreen.setCommandListener(this);
    news = new TrajectoryForm(0);
    // MicroEmulator never focuses a StringItem: two soft keys reach the news form's two items instead.
    news.addCommand(new Command("Read", Command.SCREEN, 1));
    news.addCommand(new Command("Menu", Command.BACK, 1));
    news.setCommandListener(this);
    Display.getDisplay(this).setCurrent(news);
    instance = this;
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  private void fillMenu()
  {
    entries.removeAllElements();
    TrajectoryForm.addMenuItems(entries);
    entries.addElement(new MenuItem("Play", play));
    Screens.menuScreen.deleteAll();
    for (int i = 0; i < entries.size(); i++)
      Screens.menuScreen.append(((MenuItem)entries.elementAt(i)).label, null);
  }

  public void showDetail(String text)
  {
    Form detail = new Form("News");
    detail.append(text);
    detail.addCommand(new Command("Back", Command.BACK, 1));
    detail.setCommandListener(this);
    Display.getDisplay(this).setCurrent(detail);
  }

  public void goBack()
  {
    fillMenu();
    Display.getDisplay(this).setCurrent(Screens.menuScreen);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (d == news) {
      news.commandAction(c, news.get(news.size() - (c.getCommandType() == Command.BACK ? 1 : 2)));
      return;
    }
    if (d != Screens.menuScreen) {
      goBack();
      return;
    }
    ((MenuItem)entries.elementAt(Screens.menuScreen.getSelectedIndex())).task.show();
    fillMenu();
  }
}
