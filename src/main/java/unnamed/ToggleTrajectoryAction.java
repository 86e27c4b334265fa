/*
 * Flips the shared showTrajectory flag, then saves it to a record store so it survives a restart.
 * Any failure while saving is swallowed, so the in-memory flag still changes even when the store
 * is not written.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ToggleTrajectoryAction
  implements Task
{
  // Writes the state where TrajectoryForm's static block reads it back: record 1, a boolean then an int.
  public void show()
  {
    TrajectoryForm.showTrajectory = !TrajectoryForm.showTrajectory;
    try
    {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      DataOutputStream dout = new DataOutputStream(bout);
      dout.writeBoolean(TrajectoryForm.showTrajectory);
      // The int is always written as 0, so whatever value was stored after the boolean is
      // replaced.
      dout.writeInt(0);
      dout.close();
      byte[] data = bout.toByteArray();

      RecordStore rs = RecordStore.openRecordStore(TrajectoryForm.decodeShifted("ʀʟʏʙʃʠʎʢʔ"), true);
      // An empty store has no record 1 for setRecord to replace, so the first save adds the record
      // instead.
      if (rs.getNumRecords() == 0) {
        rs.addRecord(data, 0, data.length);
      }
      else rs.setRecord(1, data, 0, data.length);
      rs.closeRecordStore();
    }
    catch (Exception e)
    {
    }
  }
}
