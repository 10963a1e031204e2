package valdator.desk4web.appcalendar.ejb.common;

import java.util.Calendar;
import java.util.Date;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class D4wAppCalendarUtils
{
  // the field that each repeat type steps by: 1 daily, 2 weekly, 3 monthly, 4 yearly
  private static final int[] REPEAT_FIELDS = { Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR };

  public D4wAppCalendarUtils(SessionController sc, D4wAppCalendarClientBean calendar)
  {
  }

  /** The first start of the repeating appointment at or after searchDate; null when there is none. */
  public Date getNextDateFromAppointment(D4wAppCalendarAppClientBean app, Date searchDate, GlobalObjectClientBean owner)
  {
    int repeatType = app.getAppRepeatType();
    // Type 0 and unknown types give null, even when the single start still lies ahead.
    if (repeatType < 1 || repeatType > REPEAT_FIELDS.length)
    {
      return null;
    }
    Calendar next = Calendar.getInstance();
    // Ends only when a step reaches searchDate. The step count grows with the distance: daily from
    // six years back takes about 2000 steps.
    for (int step = 0; ; step++)
    {
      // always from the start, so that a monthly series from the 31st keeps its day
      next.setTime(app.getAppStartDate());
      // Worked example from 2026-01-31 monthly: step 1 gives 2026-02-28 and step 2 gives
      // 2026-03-31.
      next.add(REPEAT_FIELDS[repeatType - 1], step);
      // A start equal to searchDate counts as found.
      if (!next.getTime().before(searchDate))
      {
        return next.getTime();
      }
    }
  }
}
