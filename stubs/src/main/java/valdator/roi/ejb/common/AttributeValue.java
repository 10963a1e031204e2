// Stand-in for the ROI object server's AttributeValue: one attribute's value in a definition.
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class AttributeValue
{
  private final Object value;

  private AttributeValue(Object value)
  {
    this.value = value;
  }

  public static AttributeValue newAttributeValueObject(Object value)
  {
    return new AttributeValue(value);
  }

  public Object getAttributeValue()
  {
    return value;
  }

  public int getInteger()
  {
    return ((Number)value).intValue();
  }

  public GlobalObjectClientBean getGlobalObjectClientBean(SessionController sc)
  {
    return (GlobalObjectClientBean)value;
  }
}
