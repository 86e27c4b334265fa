/*
 * A single action, started by show(), that a menu entry runs when it is chosen.
 */
package unnamed;

public interface Task
{
  void show();
}
