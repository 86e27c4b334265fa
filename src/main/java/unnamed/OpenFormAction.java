/*
 * Shows a new TrajectoryForm on the midlet's display whenever show is called.
 */
package unnamed;

import coreLG.TerrainMidlet;

import javax.microedition.lcdui.Display;

public class OpenFormAction
  implements Task
{
  public void show()
  {
    Display.getDisplay(TerrainMidlet.instance).setCurrent(new TrajectoryForm());
  }
}
