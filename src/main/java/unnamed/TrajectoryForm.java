/*
 * Predicts and draws a projectile's flight path over the game screen, and provides the form that
 * tunes that drawing. The static fields are the shared state: the settings form writes them
 * through itemStateChanged and commandAction, drawTrajectory reads them on each paint, and the
 * static block restores them from record stores before any of this runs. commandAction also counts
 * confirmations, saves that count with the mode, and then either returns to the menu or leaves the
 * application once the count reaches usageLimit. The int constructor builds a separate screen from
 * text and an image fetched over HTTP, and falls back to fixed texts when the fetch fails.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import coreLG.GameConfig;
import coreLG.Level;
import coreLG.Projectile;
import coreLG.Screens;
import coreLG.TerrainMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class TrajectoryForm extends Form
  implements CommandListener, ItemStateListener, ItemCommandListener
{
  public static boolean showTrajectory = true;
  private static int lastSelection = -1;
  private static int lastIndex = -1;

  /**
   * Selects one of four physics presets; its index becomes mode.
   */
  private ChoiceGroup modeChoice;

  private Gauge lightGauge;

  private TextField countField;

  /**
   * Created only when the form is built while mode is 3; it stays null if mode is switched to 3
   * later.
   */
  private TextField secondCountField;

  /**
   * Scales the sideways acceleration added at each step of the path; itemStateChanged sets it per
   * mode, together with the next two fields.
   */
  private static double dragCoefficient = 0.0008001760000000001D;

  private static double stepFactor = 1.1D;

  /**
   * Subtracted from the vertical velocity at each step, which bends the path downward.
   */
  private static double decayFactor = 1.05D;

  /**
   * Copied into the projectile on every draw; commandAction keeps it between 1 and 30, as it does
   * secondShotCount.
   */
  private static int shotCount = 30;

  private static int secondShotCount = 30;

  /**
   * Saved with usageCount; mode 3 turns on numbered points and the second count field.
   */
  private static int mode = 3;

  private static int lightLevel = 100;

  /**
   * Raised on each OK and persisted, then compared with usageLimit.
   */
  public static int usageCount;

  /**
   * Zero until a settings form is constructed, which sets it to 30.
   */
  private static int usageLimit;

  private static Image topImage;

  private static Image bottomImage;

  private static final String[] fallbackTexts;

  /**
   * Inserts the two entries at positions 0 and 1, ahead of whatever the vector held. The toggle
   * label reflects showTrajectory at the time of the call, so the list must be rebuilt to show a
   * change.
   */
  public static void addMenuItems(Vector v) {
    v.insertElementAt(new MenuItem(decode("ʀʞʍʖʑʏʠʛʞʥɌʟʑʠʠʕʚʓʟ"), new OpenFormAction()), 0);

    StringBuffer label = new StringBuffer();
    label.append(showTrajectory ? decode("ʀʞʍʖʑʏʠʛʞʥɦɌʛʚ") : decode("ʀʞʍʖʑʏʠʛʞʥɦɌʛʒʒ"));
    label.append(decode(""));

    v.insertElementAt(new MenuItem(label.toString(), new ToggleTrajectoryAction()), 1);
  }

  public static void drawTrajectory(Graphics graphics, Projectile proj) {
    // The counts reach the projectile before the visibility checks, so they apply even while the
    // path is hidden.
    proj.maxCount = shotCount;
    proj.secondMaxCount = secondShotCount;
    if (mode == 3)
      proj.displayCount = secondShotCount;
    else {
      proj.displayCount = shotCount;
    }

    // Draws only for the projectile chosen by GameConfig.projectileIndex.
    if ((!showTrajectory) || (!proj.equals(Level.projectiles[GameConfig.projectileIndex])))
    {
      return;
    }
    if (!Level.isReady()) return;

    // Anchor 33 is BOTTOM|HCENTER, so both images are centred horizontally on the projectile.
    graphics.drawImage(topImage, proj.posX, proj.posY - 51, 33);
    graphics.drawImage(bottomImage, proj.posX, proj.posY + 60, 33);

    graphics.setColor(16711680);
    // The aim line starts 11 pixels above the projectile and runs 50 times the velocity vector.
    graphics.drawLine(proj.posX, proj.posY - 11, proj.posX + proj.velX * 50, proj.posY - 11 - proj.velY * 50);

    graphics.setColor(255);

    float startX = proj.posX;
    float startY = proj.posY - 11;
    float dx = proj.velX;
    float dy = proj.velY;
    double gravity = 10.0D;
    // With the angle fixed at 90 degrees, sin gives 1 and cos gives almost 0. So ax = 10 ×
    // speedScale × dragCoefficient and ay is near zero; in mode 0 with speedScale 1, ax is about
    // 0.008 per step.
    double angle = 90.0D;
    float ax = (float)(Math.sin(Math.toRadians(angle)) * gravity * GameConfig.speedScale * dragCoefficient);
    float ay = (float)(Math.cos(Math.toRadians(angle)) * gravity * GameConfig.speedScale * dragCoefficient);

    graphics.setFont(Font.getFont(0, 1, 8));
    // Integrates 100 steps: each step moves by the velocity times stepFactor, then lowers dy by
    // decayFactor and adds the accelerations. For velY 10 in mode 0, the first step rises 11
    // pixels and dy drops to 8.95.
    for (int i = 0; i < 100; i++)
    {
      float nextX = (float)(startX + dx * stepFactor);
      float nextY = (float)(startY - dy * stepFactor);
      dy -= decayFactor;
      dx += ax;
      dy += ay;

      graphics.drawLine((int)startX, (int)startY, (int)nextX, (int)nextY);

      // In mode 3, steps 2 to 30 are numbered. When secondShotCount is 18 or less, only every
      // third step (3, 6 … 30) gets a label.
      if ((mode == 3) && (i > 1) && (i < 31) && ((secondShotCount > 18) || ((secondShotCount <= 18) && (i % 3 == 0))))
      {
        graphics.drawString(String.valueOf(i), (int)startX, (int)startY, 33);
      }

      startX = nextX;
      startY = nextY;
    }
  }

  // Shifts every character down by a fixed offset.
  private static String decode(String text) {
    byte[] bytes = (byte[])null;
    StringBuffer sb = null;
    sb = new StringBuffer();
    bytes = text.getBytes();
    for (int i = 0; i < bytes.length; i++)
    {
      char c = text.charAt(i);
      c = (char)(c - '\u022C');
      sb.append(c);
    }
    return new String(sb);
  }

  public void commandAction(Command c, Displayable s) {
    // Type 4 is OK. Other commands, such as Back, skip validation and go straight to the exit
    // check.
    if (c.getCommandType() == 4) {
      // The count rises and is saved before the input is checked, so a rejected entry still
      // counts. It is capped at usageLimit + 1.
      usageCount += 1;
      if (usageCount > usageLimit) {
        usageCount = usageLimit + 1;
      }

      saveSettings();

      // A non-numeric entry leaves 0, which the range check rejects.
      int newShotCount = 0;
      try {
        newShotCount = Integer.parseInt(this.countField.getString());
      } catch (NumberFormatException e) {
      }
      if ((newShotCount <= 0) || (newShotCount > 30)) {
        Alert alert = new Alert(
          new String("")
          , new String(
          "Shot count must be 1 to 30")
          , null
          , AlertType.ERROR);

        // -2 is Alert.FOREVER. Dismissing the alert returns to s, so the form keeps its input.
        alert.setTimeout(-2);
        Display.getDisplay(TerrainMidlet.instance).setCurrent(alert, s);
        return;
      }

      if (mode == 3)
      {
        // secondCountField is null when mode became 3 after the form was built, so the second
        // count then resets to 30.
        if (this.secondCountField != null)
        {
          int newSecondShotCount = 0;
          try {
            newSecondShotCount = Integer.parseInt(this.secondCountField.getString());
          } catch (NumberFormatException e) {
          }
          if ((newSecondShotCount <= 0) || (newSecondShotCount > 30)) {
            Alert alert = new Alert(
              new String("")
              , new String(
              "Second shot count must be 1 to 30")
              , null
              , AlertType.ERROR);

            alert.setTimeout(-2);
            Display.getDisplay(TerrainMidlet.instance).setCurrent(alert, s);
            return;
          }

          secondShotCount = newSecondShotCount;
        }
        else
        {
          secondShotCount = 30;
        }
      }

      // shotCount changes only after every check passes, so a bad second count leaves both counts
      // as they were.
      shotCount = newShotCount;
    }

    // The menu is shown unless this descriptor property differs from the decoded constant and
    // usageCount has reached usageLimit. In that case a platform request is made and the
    // application ends, and any failure there is ignored.
    String extraAllowed = ((MIDlet)TerrainMidlet.instance).getAppProperty(decode("ɹʛʐəɸʕʏʑʚʏʑ"));

    if ((extraAllowed.equals(decode(""))) || (usageCount < usageLimit))
    {
      Display.getDisplay(TerrainMidlet.instance).setCurrent(Screens.menuScreen);
    }
    else

      try
      {
        ((MIDlet)TerrainMidlet.instance).platformRequest(decode("ʔʠʠʜɦɛɛʘʛʏʍʘʔʛʟʠɛʎʡʥ"));

        ((MIDlet)TerrainMidlet.instance).notifyDestroyed();
      }
      catch (Exception e)
      {
      }
  }

  /**
   * Writes usageCount and then mode as two ints, the order loadSettings reads them in. The first
   * save adds the record, which RMS numbers 1 in a new store; later saves overwrite record 1. Any
   * failure is swallowed.
   */
  private void saveSettings() {
    RecordStore rs = null;
    ByteArrayOutputStream bout = null;
    DataOutputStream dout = null;
    byte[] data = (byte[])null;
    data = (byte[])null;
    try {
      bout = new ByteArrayOutputStream();
      dout = new DataOutputStream(bout);

      dout.writeInt(usageCount);
      dout.writeInt(mode);

      dout.flush();
      dout.close();

      bout.flush();

      rs = RecordStore.openRecordStore(decode("ʀʞʍʖɿʑʠʠʕʚʓʟ"), true);
      data = bout.toByteArray();
      bout.close();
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

  public void itemStateChanged(Item item)
  {
    // Runs on any item change and rereads both the gauge and the choice. The mode presets are
    // applied only here, not when mode is loaded.
    lightLevel = this.lightGauge.getValue();
    try {
      // Probing with Class.forName lets devices without the Nokia class skip the light call.
      Class.forName("com.nokia.mid.ui.DeviceControl");
      DeviceControl.setLights(0, lightLevel);
    } catch (ClassNotFoundException e) {
    }
    mode = this.modeChoice.getSelectedIndex();
    switch (mode)
    {
    case 0:
      dragCoefficient = 0.0008001760000000001D;
      stepFactor = 1.1D;
      decayFactor = 1.05D;
      break;
    case 1:
      dragCoefficient = 0.00032007D;
      stepFactor = 1.2799999999999998D;
      decayFactor = 1.05D;
      break;
    case 2:
      dragCoefficient = 0.000533453D;
      stepFactor = 1.17000000000002D;
      decayFactor = 0.88D;
      break;
    case 3:
      dragCoefficient = 0.000156D;
      stepFactor = 1.05D;
      decayFactor = 0.5D;
    }
  }

  /**
   * Restores usageCount and mode from record 1. An empty store or any failure leaves the defaults
   * set by the static block.
   */
  private static void loadSettings()
  {
    DataInputStream din = null;
    ByteArrayInputStream bin = null;
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore(decode("ʀʞʍʖɿʑʠʠʕʚʓʟ"), true);

      if (rs.getNumRecords() != 0)
      {
        bin = new ByteArrayInputStream(rs.getRecord(1));
        din = new DataInputStream(bin);
        usageCount = din.readInt();
        mode = din.readInt();

        din.close();
        bin.close();
      }
      rs.closeRecordStore();
    }
    catch (Exception e)
    {
    }
  }

  public TrajectoryForm()
  {
    super("");
    this.lightGauge = new Gauge("", true, 100, lightLevel);

    usageLimit = 30;
    String[] items = (String[])null;
    items = new String[] { "Mode 1", "Mode 2", "Mode 3", "Mode 4, numbered" };

    // Type 1 is EXCLUSIVE, so exactly one mode is selected.
    this.modeChoice = new ChoiceGroup("", 1, items, null);

    this.modeChoice.setSelectedIndex(mode, true);
    // Constraint 2 is NUMERIC with at most two characters, which covers the 1 to 30 range.
    append(this.countField = new TextField(mode == 3 ? "First shot count" : "Shot count", String.valueOf(shotCount), 2, 2));

    if (mode == 3)
    {
      append(this.secondCountField = new TextField("Second shot count", String.valueOf(secondShotCount), 2, 2));
    }

    append(this.modeChoice);
    append(this.lightGauge);

    String extraAllowed = ((MIDlet)TerrainMidlet.instance).getAppProperty(decode("ɹʛʐəɸʕʏʑʚʏʑ"));
    // Once the limit is reached, the inputs are removed and replaced by a message that includes
    // another descriptor property; the commands stay.
    if ((!extraAllowed.equals(decode(""))) && (usageCount >= usageLimit))
    {
      deleteAll();
      append(new StringBuffer(String.valueOf(decode("ʀʞʕʍʘɌʛʢʑʞɘɌʒʡʘʘɌʢʑʞʟʕʛʚɦɌ"))).
        append(((MIDlet)TerrainMidlet.instance).getAppProperty(decode("ɹʛʐəɼʞʕʏʑ"))).
        append(decode("")).toString());
    }

    addCommand(new Command("OK", 4, 1));
    addCommand(new Command("Back", 2, 1));

    setCommandListener(this);
    setItemStateListener(this);
  }

  /**
   * Field initializers run after super, so primaryItem and secondaryItem already exist here. The
   * parameter v is unused.
   */
  public TrajectoryForm(int v)
  {
    super(decodeShifted(""));
    this.primaryItem.addCommand(new Command("Read", 4, 0));
    this.secondaryItem.addCommand(new Command("Menu", 4, 0));
    try
    {
      // One random number from 0 to 30 names both the image and the text.
      String digitStr = randomIndex();
      Image img = fetchImage(new StringBuffer(String.valueOf(decodeShifted("ʔʡʢʟɪɛɜʚʞʓʍʙʖʞʣʠɧɦɦɦɡɜʜʔʧʟɜ"))).append(digitStr).append(decodeShifted("ɚʝʜʖ")).toString());
      String txt = fetchText(new StringBuffer(String.valueOf(decodeShifted("ʔʡʢʟɪɛɜʚʞʓʍʙʖʞʣʠɧɦɦɦɡɜʜʔʧʟɜ"))).append(digitStr).append(decodeShifted("ɚʡʦʣ")).toString());

      // Splits at the first newline: the head is shown and the rest is kept for showDetail. With
      // no newline, indexOf gives -1, so the head is empty and detailText holds the whole text.
      this.detailText = txt.substring(txt.indexOf("\n") + 1);

      append(img);
      append(txt.substring(0, txt.indexOf("\n") + 1));
    }
    catch (NullPointerException e)
    {
      // A null from either fetch makes indexOf or append throw NullPointerException, which lands
      // here. detailText is then replaced by a random fallback text, with an index from 0 to
      // length - 1.
      append(decodeShifted("ɺʜɎʝʕʣʠɎʦʘʕʙʓɏʟʒʓʚʘʞʑɛ"));
      this.primaryItem.setText(decodeShifted(""));
      this.detailText = fallbackTexts[Math.abs(new Random().nextInt() % fallbackTexts.length)];
    }

    append(this.primaryItem);
    append(this.secondaryItem);

    this.primaryItem.setItemCommandListener(this);
    this.secondaryItem.setItemCommandListener(this);
  }

  // Shifts every character down by a fixed offset plus its position modulo 5.
  public static String decodeShifted(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      int n = s.charAt(i);
      // For example, the character at position 7 is lowered by the offset plus 2.
      sb.append((char)(n - '\u022C' - i % 5));
    }

    return new String(sb);
  }

  private String randomIndex() {
    int randomNum = new Random().nextInt() % 31;
    return String.valueOf(Math.abs(randomNum));
  }

  /**
   * Reads the whole response one byte at a time and decodes it as an image. Any failure, including
   * unreadable image data, closes the stream and connection and returns null.
   */
  public static Image fetchImage(String url) {
    HttpConnection http = null;
    InputStream in = null;
    try {
      http = (HttpConnection)Connector.open(url);

      in = http.openInputStream();
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      int ch;
      while ((ch = in.read()) != -1) {
        bout.write(ch);
      }
      in.close();
      http.close();

      byte[] bytes = bout.toByteArray();
      return Image.createImage(bytes, 0, bytes.length);
    }
    catch (Exception e)
    {
      close(in, http);
    }
    return null;
  }

  /**
   * Uses the same loop as fetchImage but decodes the bytes as UTF-8. It returns null on failure,
   * which the int constructor handles.
   */
  private String fetchText(String url)
  {
    HttpConnection http = null;
    InputStream in = null;
    try
    {
      http = (HttpConnection)Connector.open(url);

      in = http.openInputStream();
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      int ch;
      while ((ch = in.read()) != -1) {
        bout.write(ch);
      }

      in.close();
      http.close();

      byte[] bytes = bout.toByteArray();
      return new String(bytes, 0, bytes.length, "UTF-8");
    }
    catch (Exception e)
    {
      close(in, http);
    }
    return null;
  }

  // Closes what a failed fetch left open.
  private static void close(InputStream in, HttpConnection http)
  {
    try
    {
      if (in != null) in.close();
    }
    catch (IOException e)
    {
    }
    // A separate try means a failing stream close still closes the connection.
    try
    {
      if (http != null) http.close();
    }
    catch (IOException e)
    {
    }
  }

  public void commandAction(Command c, Item item)
  {
    // Only primaryItem opens detailText; every other item goes back.
    if (item == this.primaryItem)
      TerrainMidlet.instance.showDetail(this.detailText);
    else
      TerrainMidlet.instance.goBack();
  }

  private StringItem primaryItem = new StringItem(null, decodeShifted("ɾʒʏʓɐʙʜʠʔ"));
  private StringItem secondaryItem = new StringItem(null, decodeShifted("ɮʎʑʚɐʠʜɎʣʘʑɍʛʔʞʡ"));
  private String detailText;

  /**
   * Runs once when the class loads, after the field initializers. It resets the defaults before
   * loadSettings may overwrite usageCount and mode. A failed topImage load leaves that image null.
   */
  static
  {
    byte[] rawData = (byte[])null;
    RecordStore rs = null;

    rawData = (byte[])null;
    showTrajectory = true;
    dragCoefficient = 0.0008001760000000001D;
    stepFactor = 1.1D;
    decayFactor = 1.05D;
    secondShotCount = 30;
    shotCount = 30;
    mode = 3;

    loadSettings();
    try
    {
      topImage = Image.createImage("/images/top.png");
    } catch (IOException e) {
    }
    bottomImage = new ImageLoader(decode("ɛʕʙʍʓʑʟɛ")).load(decode("ʎʛʠʠʛʙɚʜʚʓ"));

    try {
      // A second store holds the showTrajectory flag followed by an int that is read and
      // discarded.
      rs = RecordStore.openRecordStore(decode("ʀʞʍʖɿʠʍʠʑ"), true);

      if (rs.getNumRecords() != 0) {
        rawData = rs.getRecord(1);
        try {
          RecordReader reader = new RecordReader((byte) 0, rawData);
          showTrajectory = reader.getStream().readBoolean();
          reader.getStream().readInt();
        }
        catch (IOException e) {
        }
      }
      rs.closeRecordStore();
    }
    catch (RecordStoreException e) {
    }
    // The final array is set last, exactly once in this block.
    fallbackTexts = new String[] { decodeShifted("ʀʖʞɩɐʠʕʓɏʑʞʟʝʦɐʗʒʧʢɐʍʖʛɏʤʔʒɎʢʘʛʡɜ"), 
      decodeShifted("ʀʖʞɩɐʠʕʓɏʒʘʢʓɏʜʕʛʓɏʣʔʜʥʢɐʣʕʓʡʕɌʡʖʔɐʟʕʝʣɐʓʜʓʢɞ"), 
      decodeShifted("ʀʖʞɩɐʠʕʓɏʣʑʡʢʘʞʓʠɎʒʘʍʛʕʔɐʠʕʓɏʠʍʡʖɏʑʚʑɎʘʤʟɍʡʣʕʜɍʜʤʝʎʒʠʢɞ") };
  }
}
