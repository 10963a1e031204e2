// Stand-in for the ROI object server's SuperObjectClientBeanDefinition: the attributes and system options of a create or update.
package valdator.roi.ejb.client.beans;

import java.util.HashMap;

import valdator.roi.ejb.common.AttributeValue;

public class SuperObjectClientBeanDefinition
{
  protected final HashMap<String, AttributeValue> attributes = new HashMap<String, AttributeValue>();

  private final HashMap<String, Object> systemOptions = new HashMap<String, Object>();

  public AttributeValue getAttribute(String name)
  {
    return attributes.get(name);
  }

  public void setAttribute(String name, AttributeValue value)
  {
    attributes.put(name, value);
  }

  public Object getSystemOption(String name)
  {
    return systemOptions.get(name);
  }

  public void setSystemOption(String name, Object value)
  {
    systemOptions.put(name, value);
  }
}
