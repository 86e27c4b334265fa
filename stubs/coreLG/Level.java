// Stand-in for the host game's level: one projectile, always ready.
package coreLG;

public class Level
{
  public static Projectile[] projectiles = { new Projectile() };

  public static boolean isReady()
  {
    return true;
  }
}
