/*
 * Checks D4wAppCalendarUserAppCallBack through D4wAppCalendarCallBackExample. Each test builds a
 * fresh session, creates the user's share with a reminder in seconds, applies updates and inspects
 * the reminder objects found for the share. repeatRules calls D4wAppCalendarUtils directly.
 * Results depend on the clock and on the default time zone.
 */
package valdator.desk4web.appcalendar.ejb.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.common.D4wAppCalendarUtils;
import valdator.roi.ejb.beans.GlobalObjectEntity;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;

public class D4wAppCalendarUserAppCallBackTest
{
  private static final long HOUR = 3600000L;

  /**
   * One day ahead, so a one-hour reminder lies in the future; HOUR is a long, so 24 * HOUR cannot
   * overflow int.
   */
  private final Date tomorrow = new Date(System.currentTimeMillis() + 24 * HOUR);

  /** The one reminder of the example's user. */
  private static GlobalObjectClientBean reminder(D4wAppCalendarCallBackExample example)
  {
    SuperObjectClientBean[] reminders = example.reminders();
    // Asserting exactly one reminder also catches a duplicate made by an update.
    assertEquals(1, reminders.length);
    return (GlobalObjectClientBean)reminders[0];
  }

  private static long reminderDate(D4wAppCalendarCallBackExample example)
  {
    return ((Date)reminder(example).getAttribute("REMINDERDATE")).getTime();
  }

  @Test
  public void createMakesTheReminderInTheAppointment() throws Exception
  {
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(tomorrow, 0);
    example.create(3600);
    assertSame(example.user, example.userApp.getAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE));
    GlobalObjectClientBean reminder = reminder(example);
    // The name carries the reminder's own id, for example D4wAppCalendarReminder_5 for id 5.
    assertEquals("D4wAppCalendarReminder_" + reminder.getId(), reminder.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE));
    assertSame(example.app, reminder.getFolder());
    // 3600 seconds are 3,600,000 ms, which is one HOUR before the start.
    assertEquals(tomorrow.getTime() - HOUR, reminderDate(example));
  }

  @Test
  public void changedReminderMovesTheSameReminder() throws Exception
  {
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(tomorrow, 0);
    example.create(3600);
    GlobalObjectClientBean first = reminder(example);
    example.update(D4wAppCalendarCallBackExample.reminder(900));
    // The same object is moved rather than replaced by a new reminder.
    assertSame(first, reminder(example));
    assertEquals(tomorrow.getTime() - 900000, reminderDate(example));
  }

  @Test
  public void reminderZeroDeletesIt() throws Exception
  {
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(tomorrow, 0);
    example.create(3600);
    example.update(D4wAppCalendarCallBackExample.reminder(0));
    assertEquals(0, example.reminders().length);
  }

  @Test
  public void repeatingAppointmentRemindsBeforeItsNextStart() throws Exception
  {
    // weekly on Mondays at 9:00, since 2020
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(D4wAppCalendarCallBackExample.FORMAT.parse("2020-01-06T09:00:00"), 2);
    // 2020-01-06 is a Monday; the reminder is 900 s, so adding 900,000 ms to its date gives the
    // start it precedes.
    example.create(900);
    long now = System.currentTimeMillis();
    Calendar next = Calendar.getInstance();
    next.setTimeInMillis(reminderDate(example) + 900000);
    // If a start is less than 15 minutes away, its reminder is already past, so the next start may
    // lie up to 7 days plus 15 minutes ahead.
    assertTrue(reminderDate(example) > now && next.getTimeInMillis() <= now + 7 * 24 * HOUR + 900000);
    assertEquals(Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));
    assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
    assertEquals(0, next.get(Calendar.MINUTE));
  }

  @Test
  public void snoozeRemindsAgainFromNow() throws Exception
  {
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(tomorrow, 0);
    example.create(3600);
    long before = System.currentTimeMillis();
    example.update(D4wAppCalendarCallBackExample.snooze("300"));
    // The bounds bracket now plus 300 s, measured before and after the update, so the snooze
    // counts from now and not from the start.
    assertTrue(reminderDate(example) >= before + 300000 && reminderDate(example) <= System.currentTimeMillis() + 300000);
  }

  @Test
  public void reminderInThePastIsNotCreated() throws Exception
  {
    // A start 10 minutes ahead with a one-hour reminder puts the reminder 50 minutes in the past.
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(new Date(System.currentTimeMillis() + 600000), 0);
    example.create(3600);
    assertEquals(0, example.reminders().length);
    // a series with no further start, begun in the past
    example = new D4wAppCalendarCallBackExample(D4wAppCalendarCallBackExample.FORMAT.parse("2020-01-06T09:00:00"), 5);
    // Repeat type 5 is above the four repeat fields, so getNextDateFromAppointment gives null for
    // this past series.
    example.create(3600);
    assertEquals(0, example.reminders().length);
  }

  @Test
  public void classChangeAloneLeavesTheReminder() throws Exception
  {
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(tomorrow, 0);
    example.create(3600);
    GlobalObjectClientBeanDefinition def = new GlobalObjectClientBeanDefinition();
    // Only the class changes; the callback must set no appReminderDone option and must leave the
    // reminder date as it was.
    def.setAttribute(GlobalObjectEntity.CLASS_ID, AttributeValue.newAttributeValueObject("D4wAppCalendarUserAppDone"));
    example.update(def);
    assertNull(def.getSystemOption("appReminderDone"));
    assertEquals(tomorrow.getTime() - HOUR, reminderDate(example));
  }

  @Test
  public void repeatRules() throws Exception
  {
    // from Saturday 2026-01-31 10:00: repeat type, search date, next start
    String[][] rows = { { "1", "2026-03-05T10:00:01", "2026-03-06T10:00:00" }, { "1", "2026-02-02T10:00:00", "2026-02-02T10:00:00" },
        { "2", "2026-03-05T10:00:00", "2026-03-07T10:00:00" }, { "3", "2026-02-01T00:00:00", "2026-02-28T10:00:00" },
        { "3", "2026-03-01T00:00:00", "2026-03-31T10:00:00" }, { "4", "2026-02-01T00:00:00", "2027-01-31T10:00:00" },
        { "0", "2026-02-01T00:00:00", null } };
    // Daily trace: step 33 gives 2026-03-05T10:00:00, one second before the search date, so step
    // 34 gives the 6th; a start equal to the search date counts. Weekly: five weeks after the 31st
    // is Saturday, March 7.
    for (String[] row : rows)
    {
      D4wAppCalendarAppClientBean app = new D4wAppCalendarAppClientBean();
      app.setAttribute("APPSTARTDATE", D4wAppCalendarCallBackExample.FORMAT.parse("2026-01-31T10:00:00"));
      app.setAttribute("APPREPEATTYPE", Integer.valueOf(row[0]));
      // Monthly steps always add to January 31: one month gives February 28, since Calendar clips
      // to the month's last day, and two months give March 31, not the 28th; type 0 gives null.
      Date next = new D4wAppCalendarUtils(null, null).getNextDateFromAppointment(app, D4wAppCalendarCallBackExample.FORMAT.parse(row[1]), null);
      assertEquals(row[0] + " " + row[1], row[2], next == null ? null : D4wAppCalendarCallBackExample.FORMAT.format(next));
    }
  }
}
