// Stand-in for the ROI object server's GlobalObjectEntity: the name of the attribute that holds an object's class.
package valdator.roi.ejb.beans;

public class GlobalObjectEntity
{
  public static final String CLASS_ID = "CLASS_ID";
}
