/*
 * The constructor stores a user, a calendar and the appointment in an in-memory session. create
 * and update pass a definition to the callback's hooks and copy its attributes onto the user's
 * share. reminders looks up the reminder objects that point at that share. main runs a create, a
 * reminder change, a snooze and a reminder of 0, printing the reminders after each step.
 */
package valdator.desk4web.appcalendar.ejb.callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarReminderClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarUserAppClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

/**
 * Does the ROI object server's part for the callback: a session with a user, a calendar and an appointment,
 * and the user's share of the appointment created and updated as the server does it.
 * Arguments: start (yyyy-MM-dd'T'HH:mm:ss), repeat type, reminder, changed reminder, snooze, all in seconds.
 */
public class D4wAppCalendarCallBackExample
{
  /**
   * Parses and prints in the default time zone, so a start such as 2020-01-06T09:00:00 is local
   * time.
   */
  static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

  final SessionController sc = new SessionController();

  final D4wAppCalendarUserAppCallBack callBack = new D4wAppCalendarUserAppCallBack();

  final DirectoryUserObjectClientBean user = new DirectoryUserObjectClientBean();

  final D4wAppCalendarAppClientBean app = new D4wAppCalendarAppClientBean();

  final D4wAppCalendarUserAppClientBean userApp = new D4wAppCalendarUserAppClientBean();

  /**
   * In the fresh session, storing in this order gives the user id 1, the calendar id 2 and the
   * appointment id 3.
   */
  D4wAppCalendarCallBackExample(Date start, int repeatType)
  {
    D4wAppCalendarClientBean calendar = new D4wAppCalendarClientBean();
    calendar.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "calendar");
    app.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "appointment");
    app.setAttribute("APPSTARTDATE", start);
    app.setAttribute("APPREPEATTYPE", repeatType);
    app.setAttribute("APPCALENDAR", calendar);
    sc.store(user);
    sc.store(calendar);
    sc.store(app);
  }

  /** An update of the user's reminder, in seconds before the start. */
  static GlobalObjectClientBeanDefinition reminder(int seconds)
  {
    GlobalObjectClientBeanDefinition def = new GlobalObjectClientBeanDefinition();
    def.setAttribute("APPUSERREMINDER", AttributeValue.newAttributeValueObject(seconds));
    return def;
  }

  /** A snooze, as the calendar sends it: remind again in so many seconds. */
  static GlobalObjectClientBeanDefinition snooze(String seconds)
  {
    GlobalObjectClientBeanDefinition def = new GlobalObjectClientBeanDefinition();
    def.setSystemOption("isNextTimeReminder", "true");
    def.setSystemOption("nextTimeReminder", seconds);
    return def;
  }

  /**
   * apply runs after the before hook, so any attribute the hook adds to the definition reaches the
   * share; the share is stored before the after hook so that it already has its id there.
   */
  void create(int reminder) throws Exception
  {
    GlobalObjectClientBeanDefinition def = reminder(reminder);
    def.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, AttributeValue.newAttributeValueObject(user));
    def.setAttribute("APPCALENDARAPP", AttributeValue.newAttributeValueObject(app));
    callBack.executeBeforeCreate(sc, def);
    apply(def);
    sc.store(userApp);
    callBack.executeAfterCreate(sc, def, userApp);
  }

  void update(GlobalObjectClientBeanDefinition def) throws Exception
  {
    // An update has only the before hook here, because the share is already stored.
    callBack.executeBeforeUpdate(sc, def, userApp);
    apply(def);
  }

  private void apply(GlobalObjectClientBeanDefinition def)
  {
    // Only attributes are copied, unwrapped from their AttributeValue; system options such as a
    // snooze's reach only the callback.
    for (Map.Entry<String, AttributeValue> attribute : def.getAttributes().entrySet())
    {
      userApp.setAttribute(attribute.getKey(), attribute.getValue().getAttributeValue());
    }
  }

  SuperObjectClientBean[] reminders()
  {
    return sc.getSuperObjectByAttribute(sc, "APPCALENDARUSERAPP", userApp, true, sc.getClassObject(D4wAppCalendarReminderClientBean.CLASS_NAME));
  }

  private void print(String step)
  {
    System.out.println(step + ":");
    for (SuperObjectClientBean reminder : reminders())
    {
      // Each line names a reminder, gives its REMINDERDATE and names the folder it is filed in.
      System.out.println("  " + reminder.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE) + " at " + FORMAT.format(reminder.getAttribute("REMINDERDATE"))
          + " in " + ((GlobalObjectClientBean)reminder).getFolder().getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE));
    }
  }

  public static void main(String[] args) throws Exception
  {
    // For example, the arguments 2026-03-01T10:00:00 0 3600 900 300 give a single appointment with
    // a one-hour reminder, then a 15-minute one, then a 5-minute snooze.
    D4wAppCalendarCallBackExample example = new D4wAppCalendarCallBackExample(FORMAT.parse(args[0]), Integer.parseInt(args[1]));
    example.create(Integer.parseInt(args[2]));
    example.print("created");
    example.update(reminder(Integer.parseInt(args[3])));
    example.print("reminder changed");
    example.update(snooze(args[4]));
    example.print("snoozed");
    example.update(reminder(0));
    example.print("reminder 0");
  }
}
