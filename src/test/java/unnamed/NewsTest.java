/*
 * Starts the local news server before the game, so the news form shown at start holds a fetched
 * picture and headline. It then checks the detail and back items, stops the server, and builds a
 * new form to check the fallback with no server.
 */
package unnamed;

import static org.junit.Assert.*;

import coreLG.Screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import news.NewsServer;

// The news form as the game shows it at start, then with no server.
public class NewsTest
{
  static String text(Form form, int item)
  {
    return ((StringItem)form.get(item)).getText();
  }

  @Test
  public void newsFormShowsServerNewsDetailAndBack() throws Exception
  {
    HttpServer server = NewsServer.start();
    Game.start();
    TrajectoryForm news = (TrajectoryForm)Game.first;
    assertNotNull(((ImageItem)news.get(0)).getImage());
    String headline = text(news, 1);
    // The server serves indices 0 to 30, so the headline may name any of them, e.g. "News 7 – the
    // front moves".
    assertTrue(headline, headline.matches("News ([0-9]|[12][0-9]|30) – the front moves\n"));

    Command c = new Command("", Command.OK, 0);
    news.commandAction(c, news.get(2));
    // split(" ")[1] takes the index from the headline, so "News 7 …" expects "Detail of news 7:
    // the wind turns.".
    assertEquals("Detail of news " + headline.split(" ")[1] + ": the wind turns.", text((Form)Game.current(), 0));
    news.commandAction(c, news.get(3));
    assertSame(Screens.menuScreen, Game.current());

    server.stop(0);
    // With no server, the new form must still hold three items, its first a non-empty text, and
    // item 1 must open a non-empty detail form.
    TrajectoryForm offline = new TrajectoryForm(0);
    assertEquals(3, offline.size());
    assertTrue(text(offline, 0).length() > 0);
    offline.commandAction(c, offline.get(1));
    assertTrue(text((Form)Game.current(), 0).length() > 0);
  }
}
