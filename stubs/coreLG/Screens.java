// Stand-in for the host game's screens: only its menu.
package coreLG;

import javax.microedition.lcdui.List;

public class Screens
{
  public static List menuScreen = new List("Menu", List.IMPLICIT);
}
