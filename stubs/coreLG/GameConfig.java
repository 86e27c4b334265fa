// Stand-in for the host game's settings.
package coreLG;

public class GameConfig
{
  public static int projectileIndex = 0;
  public static double speedScale = 1.0D;
}
