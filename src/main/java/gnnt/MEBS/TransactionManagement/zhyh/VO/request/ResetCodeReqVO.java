/*
 * Requests "get_resetpwd_icode" holding only a mobile number, and supplies a new ResetCodeRepVO
 * for the reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetCodeRepVO;

public class ResetCodeReqVO extends ReqVO
{
  private String MO;
  
  /**
   * Stores the number unchanged, with no trimming or validation here.
   */
  public void setMobile(String mobile){
    this.MO = mobile;
  }
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "get_resetpwd_icode";
	}

	@Override
	public RepVO getRepVO()
	{
		return new ResetCodeRepVO();
	}

}
