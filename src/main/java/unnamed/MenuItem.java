/*
 * Pairs a menu label with the Task whose show() runs when that entry is chosen.
 */
package unnamed;

public class MenuItem
{
  public final String label;
  public final Task task;

  public MenuItem(String label, Task task)
  {
    this.label = label;
    this.task = task;
  }
}
