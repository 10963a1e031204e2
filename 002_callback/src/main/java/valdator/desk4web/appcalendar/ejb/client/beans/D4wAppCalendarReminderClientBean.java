package valdator.desk4web.appcalendar.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/** A reminder: REMINDERDATE, when it is due, for APPCALENDARUSERAPP, a user's share of an appointment. */
public class D4wAppCalendarReminderClientBean extends GlobalObjectClientBean
{
  /**
   * Stored as CLASS_ID and used to look reminders up by class.
   */
  public static final String CLASS_NAME = "D4wAppCalendarReminder";
}
