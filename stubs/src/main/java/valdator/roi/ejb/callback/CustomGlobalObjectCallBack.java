// Stand-in for the ROI object server's CustomGlobalObjectCallBack: the base of the callbacks that the server calls.
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class CustomGlobalObjectCallBack
{
  public void executeBeforeCreate(SessionController sc, SuperObjectClientBeanDefinition def) throws Exception
  {
  }

  public void executeAfterCreate(SessionController sc, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
  {
  }

  public void executeBeforeUpdate(SessionController sc, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
  {
  }
}
