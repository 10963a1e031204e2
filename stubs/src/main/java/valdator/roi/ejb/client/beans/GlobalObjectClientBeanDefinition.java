// Stand-in for the ROI object server's GlobalObjectClientBeanDefinition: a definition whose attributes can be listed.
package valdator.roi.ejb.client.beans;

import java.util.Map;

import valdator.roi.ejb.common.AttributeValue;

public class GlobalObjectClientBeanDefinition extends SuperObjectClientBeanDefinition
{
  /** The attributes set, by name. */
  public Map<String, AttributeValue> getAttributes()
  {
    return attributes;
  }
}
