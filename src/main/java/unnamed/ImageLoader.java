/*
 * Loads an image by appending the name to the folder prefix; any exception while loading gives
 * null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageLoader
{
  private final String folder;

  public ImageLoader(String folder)
  {
    this.folder = folder;
  }

  public Image load(String name)
  {
    try
    {
      return Image.createImage(this.folder + name);
    }
    catch (Exception e)
    {
    }
    return null;
  }
}
