/*
 * Keeps one reminder object in step with a user's appointment entry as that entry is created and
 * updated, using a reminder offset in seconds. Before creation, a set reminder value copies the
 * owner into the last-modifier attribute. After creation and before most updates,
 * createOrUpdateReminder creates, updates or deletes the linked reminder. The reminder time is now
 * plus the offset when "isNextTimeReminder" is set; otherwise it is the appointment start, or for
 * repeating appointments the next occurrence, minus the offset. Each hook does its own work first
 * and then calls the superclass hook.
 */
package valdator.desk4web.appcalendar.ejb.callback;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarReminderClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarUserAppClientBean;
import valdator.desk4web.appcalendar.ejb.common.D4wAppCalendarUtils;
import valdator.desk4web.appcalendar.sessionfacade.beans.D4wAppCalendarReminderSessionFacade;
import valdator.roi.ejb.beans.GlobalObjectEntity;
import valdator.roi.ejb.callback.CustomGlobalObjectCallBack;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class D4wAppCalendarUserAppCallBack extends CustomGlobalObjectCallBack
{


  public void executeBeforeCreate(SessionController sc, SuperObjectClientBeanDefinition soDef) throws Exception
  {
    AttributeValue remAV = soDef.getAttribute("APPUSERREMINDER");
    if(remAV != null && remAV.getAttributeValue() != null)
    {
      AttributeValue ownerAV = soDef.getAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE);
      if(ownerAV != null && ownerAV.getAttributeValue() != null)
      {
        // The cast assumes the owner attribute resolves to a directory user object.
        DirectoryUserObjectClientBean owner = (DirectoryUserObjectClientBean)ownerAV.getGlobalObjectClientBean(sc);
        soDef.setAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE, AttributeValue.newAttributeValueObject(owner));
      }
    }
    super.executeBeforeCreate(sc, soDef);
  }
  
  @Override
  public void executeAfterCreate(SessionController sc, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
  {
    createOrUpdateReminder(sc, def, clientBean);
    super.executeAfterCreate(sc, def, clientBean);
  }

  @Override
  public void executeBeforeUpdate(SessionController sc, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
  {
    // reine Klassenwechsel-Updates loesen keine Erinnerung aus
    if(((GlobalObjectClientBeanDefinition)def).getAttributes().size() != 1 || !((GlobalObjectClientBeanDefinition)def).getAttributes().containsKey(GlobalObjectEntity.CLASS_ID)
        || def.getSystemOption("appReminderDone") != null
        || def.getSystemOption("isNextTimeReminder") != null)
    {
      // Reminder handling is skipped only when the update touches CLASS_ID alone and neither
      // system option is set: a definition holding just CLASS_ID skips it, while CLASS_ID plus
      // NAME runs it.
      createOrUpdateReminder(sc, def, clientBean);
    }
    super.executeBeforeUpdate(sc, def, clientBean);
  }
  

  private void createOrUpdateReminder(SessionController sc, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
  {
    // Setting the option before any other work means later calls with this same definition skip
    // the whole block, so the reminder is handled at most once per definition.
    if (def.getSystemOption("appReminderDone") == null)
    {
      def.setSystemOption("appReminderDone", "true");
      AttributeValue remAV = def.getAttribute("APPUSERREMINDER");
      String nextTimeRemind = (String)def.getSystemOption("isNextTimeReminder");
      if (nextTimeRemind != null || (remAV != null && remAV.getAttributeValue() != null))
      {
        int reminder = 0;
        // The last modifier is set to the appointment owner whether the reminder is later created,
        // updated or deleted.
        def.setAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE, AttributeValue.newAttributeValueObject(((GlobalObjectClientBean)clientBean).getOwner()));

        if (remAV != null && remAV.getAttributeValue() != null)
        {
          reminder = remAV.getInteger();
        }
        else
        {
          // With no reminder attribute, the offset comes from "nextTimeReminder"; Integer.parseInt
          // throws NumberFormatException if that option is missing or not numeric.
          reminder = Integer.parseInt((String)def.getSystemOption("nextTimeReminder"));
        }
        // The cast to long comes before the multiplication so large second counts cannot overflow
        // int; 900 seconds becomes 900000 ms.
        long reminderMS = (long)reminder * 1000;
        
        ClassObjectClientBean remCO = sc.getClassObject(D4wAppCalendarReminderClientBean.CLASS_NAME);
        
        SuperObjectClientBean[] remObjs = sc.getSuperObjectByAttribute(sc, "APPCALENDARUSERAPP", clientBean, true, remCO);
        GlobalObjectClientBean updateObj = null;
        // Only exactly one linked reminder counts as existing; with none or several, a new one is
        // created.
        if (remObjs != null && remObjs.length == 1)
        {
          updateObj = (GlobalObjectClientBean)remObjs[0];
        }
        // A zero offset deletes the existing reminder; with a zero offset and no reminder found,
        // nothing happens.
        if (updateObj != null && reminder == 0)
        {
          System.err.println("Reminder deleted");
          updateObj.delete();
        }
        else if (reminder != 0)
        {
          D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean)((D4wAppCalendarUserAppClientBean)clientBean).getAppCalendarApp();
          
          Date remindDate = null;
          if (def.getSystemOption("isNextTimeReminder") != null)
          {
            remindDate = new Date(new Date().getTime() + reminderMS);
          }
          else
          {
            Date startDate = app.getAppStartDate();
            if (app.getAppRepeatType() != 0)
            {
              System.err.println("Is a repeat appointment");
              
              D4wAppCalendarUtils calUtils = new D4wAppCalendarUtils(sc, (D4wAppCalendarClientBean)app.getAppCalendar());
              // The search starts at now plus the offset, so the occurrence found still leaves the
              // full lead time; an offset of 3600 seconds looks for occurrences at least an hour
              // ahead.
              Date searchDate = new Date(new Date().getTime() + reminderMS);
              startDate = calUtils.getNextDateFromAppointment(app, searchDate, ((D4wAppCalendarUserAppClientBean)clientBean).getOwner());
              // With no later occurrence, the original start is used only if it is still in the
              // future; otherwise startDate stays null and no reminder is made.
              if (startDate == null)
              {
                long appStart = app.getAppStartDate().getTime();
                if (appStart > (new Date()).getTime())
                {
                  startDate = new Date(appStart);
                }
              }
              System.err.println("  next Date: " + startDate);
            }
            // For a start at 10:00 with an offset of 900 seconds, the reminder falls at 09:45.
            remindDate = startDate == null ? null : new Date(startDate.getTime() - reminderMS);
          }
          if (remindDate != null && System.currentTimeMillis() < remindDate.getTime()) // Erinnerung darf nicht in der Vergangenheit liegen
          {
            System.err.println("Reminder at: " + remindDate);
            D4wAppCalendarReminderSessionFacade sf = new D4wAppCalendarReminderSessionFacade(sc);
            // Passing the found object makes the facade work on that reminder, so update changes
            // it in place.
            if (updateObj != null)
            {
              sf.setGlobalObject(updateObj);
            }        
            sf.setNameWithId(true);
            sf.setWithTransaction(true);
            sf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAppCalendarReminderClientBean.CLASS_NAME + "_$$ID$$");
            sf.setDestinationFolder(app);
            sf.setAttribute("REMINDERDATE", remindDate);
            // This back-link is the attribute that the lookup above searches by, so a later call
            // finds this reminder again.
            sf.setAttribute("APPCALENDARUSERAPP", clientBean);
  
            if (updateObj != null)
            {
              System.err.println("  updating");
              sf.update();
            }
            else
            {
              System.err.println("  creating");
              sf.create();
            }
          }
          else
          {
            // Also reached when remindDate is null, for example a repeating appointment with no
            // future occurrence.
            System.err.println("Appointment out of Date, no Reminder created");
          }
        }
      }
    }
  }
}
