// Stand-in for the ROI object server's DirectoryUserObjectClientBean: a user.
package valdator.roi.ejb.client.beans;

public class DirectoryUserObjectClientBean extends GlobalObjectClientBean
{
}
