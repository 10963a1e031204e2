package valdator.desk4web.appcalendar.sessionfacade.beans;

import java.util.HashMap;
import java.util.Map;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarReminderClientBean;
import valdator.roi.ejb.beans.GlobalObjectEntity;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

/** Creates and updates reminders in the session. */
public class D4wAppCalendarReminderSessionFacade
{
  private final SessionController sc;

  /**
   * Attributes stay across calls, so every update writes all that were set so far.
   */
  private final HashMap<String, Object> attributes = new HashMap<String, Object>();

  private GlobalObjectClientBean globalObject;

  private GlobalObjectClientBean destinationFolder;

  private boolean nameWithId;

  public D4wAppCalendarReminderSessionFacade(SessionController sc)
  {
    this.sc = sc;
  }

  public void setGlobalObject(GlobalObjectClientBean globalObject)
  {
    this.globalObject = globalObject;
  }

  /** "$$ID$$" in the name is replaced by the object's id. */
  public void setNameWithId(boolean nameWithId)
  {
    this.nameWithId = nameWithId;
  }

  public void setWithTransaction(boolean withTransaction)
  {
    // each create and update is written into the session at once
  }

  public void setAttribute(String name, Object value)
  {
    attributes.put(name, value);
  }

  public void setDestinationFolder(GlobalObjectClientBean destinationFolder)
  {
    this.destinationFolder = destinationFolder;
  }

  /** Stores a new reminder in the session, filed in the destination folder. */
  public void create() throws Exception
  {
    // Any object given earlier by setGlobalObject is replaced.
    globalObject = new D4wAppCalendarReminderClientBean();
    // Without CLASS_ID a lookup by class name does not find the reminder.
    globalObject.setAttribute(GlobalObjectEntity.CLASS_ID, D4wAppCalendarReminderClientBean.CLASS_NAME);
    // Stored before update so the id exists when "$$ID$$" is replaced. With id 4,
    // "Reminder_$$ID$$" becomes "Reminder_4".
    sc.store(globalObject);
    update();
  }

  /** Writes the attributes to the object given by setGlobalObject. */
  public void update() throws Exception
  {
    for (Map.Entry<String, Object> attribute : attributes.entrySet())
    {
      Object value = attribute.getValue();
      // With nameWithId, NAME must be a String. A null name throws NullPointerException.
      if (nameWithId && attribute.getKey().equals(GlobalObjectClientBean.NAME_ATTRIBUTE))
      {
        value = ((String)value).replace("$$ID$$", String.valueOf(globalObject.getId()));
      }
      globalObject.setAttribute(attribute.getKey(), value);
    }
    // The folder is set on every update, to null if setDestinationFolder was never called.
    globalObject.setFolder(destinationFolder);
  }
}
