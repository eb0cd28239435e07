/*
 * Builds a "reset_fundspwd_icode" request from a user id and a session id, with a new
 * ResetFundsCodeRepVO to receive the reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetFundsCodeRepVO;

/**
 * Unlike ResetCodeReqVO, this request carries no mobile number, only the user id and session id.
 */
public class ResetFundsCodeReqVO extends ReqVO
{
  private String U;
  private String SI;
  
  public void setUserID(String userID){
    this.U = userID;
  }
  
  public void setSessionID(String sessionID){
    this.SI = sessionID;
  }
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "reset_fundspwd_icode";
	}

	@Override
	public RepVO getRepVO()
	{
		return new ResetFundsCodeRepVO();
	}

}
