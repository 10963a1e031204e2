// Stand-in for the ROI object server's SuperObjectClientBean: an object with its attributes, held in memory.
package valdator.roi.ejb.client.beans;

import java.util.HashMap;

import valdator.roi.ejb.common.SessionController;

public class SuperObjectClientBean
{
  private final HashMap<String, Object> attributes = new HashMap<String, Object>();

  SessionController sc;

  private long id;

  /** Called by the session that stores the object. */
  public void stored(SessionController sc, long id)
  {
    this.sc = sc;
    this.id = id;
  }

  public long getId()
  {
    return id;
  }

  public Object getAttribute(String name)
  {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value)
  {
    attributes.put(name, value);
  }
}
