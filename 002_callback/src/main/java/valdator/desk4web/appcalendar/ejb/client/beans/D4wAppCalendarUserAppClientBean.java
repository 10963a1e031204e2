package valdator.desk4web.appcalendar.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/** A user's share of an appointment; APPUSERREMINDER holds the user's reminder in seconds before the start. */
public class D4wAppCalendarUserAppClientBean extends GlobalObjectClientBean
{
  public GlobalObjectClientBean getAppCalendarApp()
  {
    // The appointment that this user's share belongs to.
    return (GlobalObjectClientBean)getAttribute("APPCALENDARAPP");
  }
}
