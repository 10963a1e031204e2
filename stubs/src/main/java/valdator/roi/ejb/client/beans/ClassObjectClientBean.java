// Stand-in for the ROI object server's ClassObjectClientBean: a class of objects, by its name.
package valdator.roi.ejb.client.beans;

public class ClassObjectClientBean
{
  private final String name;

  public ClassObjectClientBean(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
