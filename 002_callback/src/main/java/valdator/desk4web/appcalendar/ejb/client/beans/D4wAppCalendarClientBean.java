package valdator.desk4web.appcalendar.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/** A calendar. */
public class D4wAppCalendarClientBean extends GlobalObjectClientBean
{
}
