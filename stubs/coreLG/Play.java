// Stand-in for the host game's play screen: the ground, the current projectile and the mod's overlay.
package coreLG;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.Task;
import unnamed.TrajectoryForm;

public class Play extends Canvas implements Task
{
  public void show()
  {
    Display.getDisplay(TerrainMidlet.instance).setCurrent(this);
  }

  public void paint(Graphics g)
  {
    Projectile p = Level.projectiles[GameConfig.projectileIndex];
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0x008000);
    g.fillRect(0, p.posY, getWidth(), getHeight() - p.posY);
    g.setColor(0);
    g.fillRect(p.posX - 4, p.posY - 8, 8, 8);
    TrajectoryForm.drawTrajectory(g, p);
  }

  protected void keyPressed(int key)
  {
    Projectile p = Level.projectiles[GameConfig.projectileIndex];
    switch (getGameAction(key))
    {
    case LEFT: p.velX--; break;
    case RIGHT: p.velX++; break;
    case UP: p.velY++; break;
    case DOWN: p.velY--; break;
    default: TerrainMidlet.instance.goBack(); return;
    }
    repaint();
  }
}
