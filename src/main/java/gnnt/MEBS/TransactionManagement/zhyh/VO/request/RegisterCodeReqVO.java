/*
 * Makes a "user_regist_icode" request whose only field is the mobile number passed to setMobile,
 * and replies into a new RegisterCodeRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RegisterCodeRepVO;

public class RegisterCodeReqVO extends ReqVO
{
  /**
   * Stays null until setMobile is called.
   */
  private String MO;
  
  public void setMobile(String mobile){
    this.MO = mobile;
  }
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "user_regist_icode";
	}

	@Override
	public RepVO getRepVO()
	{
		return new RegisterCodeRepVO();
	}

}
