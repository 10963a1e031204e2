/*
 * Gives typed access to an appointment's start date, repeat type and calendar by casting the
 * attributes held by its base bean.
 */
package valdator.desk4web.appcalendar.ejb.client.beans;

import java.util.Date;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/** An appointment in a calendar. */
public class D4wAppCalendarAppClientBean extends GlobalObjectClientBean
{
  public Date getAppStartDate()
  {
    return (Date)getAttribute("APPSTARTDATE");
  }

  /** 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly */
  public int getAppRepeatType()
  {
    // An unset repeat type throws NullPointerException when it is unboxed.
    return (Integer)getAttribute("APPREPEATTYPE");
  }

  public GlobalObjectClientBean getAppCalendar()
  {
    return (GlobalObjectClientBean)getAttribute("APPCALENDAR");
  }
}
