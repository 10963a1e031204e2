// Stand-in for the ROI object server's GlobalObjectClientBean: a named object with an owner, filed in a folder.
package valdator.roi.ejb.client.beans;

public class GlobalObjectClientBean extends SuperObjectClientBean
{
  public static final String OWNER_ATTRIBUTE = "OWNER";

  public static final String LASTMODIFIER_ATTRIBUTE = "LASTMODIFIER";

  public static final String NAME_ATTRIBUTE = "NAME";

  private GlobalObjectClientBean folder;

  public GlobalObjectClientBean getOwner()
  {
    return (GlobalObjectClientBean)getAttribute(OWNER_ATTRIBUTE);
  }

  public GlobalObjectClientBean getFolder()
  {
    return folder;
  }

  public void setFolder(GlobalObjectClientBean folder)
  {
    this.folder = folder;
  }

  public void delete()
  {
    sc.remove(this);
  }
}
