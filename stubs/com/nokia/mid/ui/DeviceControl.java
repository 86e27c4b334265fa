// Stand-in for the handset's device API: there is no backlight here, so it prints what it is asked.
package com.nokia.mid.ui;

public class DeviceControl
{
  public static void setLights(int num, int level)
  {
    System.out.println("setLights " + num + " " + level);
  }
}
