// Stand-in for the ROI object server's SessionController: the session's objects, held in memory.
package valdator.roi.ejb.common;

import java.util.ArrayList;

import valdator.roi.ejb.beans.GlobalObjectEntity;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;

public class SessionController
{
  private final ArrayList<SuperObjectClientBean> objects = new ArrayList<SuperObjectClientBean>();

  private long lastId = 0;

  /** Stores the object and gives it the next id. */
  public void store(SuperObjectClientBean object)
  {
    object.stored(this, ++lastId);
    objects.add(object);
  }

  public void remove(SuperObjectClientBean object)
  {
    objects.remove(object);
  }

  public ClassObjectClientBean getClassObject(String name)
  {
    return new ClassObjectClientBean(name);
  }

  public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sc, String attribute, Object value, boolean exact, ClassObjectClientBean classObject)
  {
    ArrayList<SuperObjectClientBean> found = new ArrayList<SuperObjectClientBean>();
    for (SuperObjectClientBean object : objects)
    {
      if (classObject.getName().equals(object.getAttribute(GlobalObjectEntity.CLASS_ID)) && value.equals(object.getAttribute(attribute)))
      {
        found.add(object);
      }
    }
    return found.toArray(new SuperObjectClientBean[found.size()]);
  }
}
