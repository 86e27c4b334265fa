// Stand-in for the host game's projectile: where it stands and where it is aimed.
package coreLG;

public class Projectile
{
  public int posX = 20;
  public int posY = 140;
  public int velX = 5;
  public int velY = 6;
  public int maxCount;
  public int secondMaxCount;
  public int displayCount;
}
