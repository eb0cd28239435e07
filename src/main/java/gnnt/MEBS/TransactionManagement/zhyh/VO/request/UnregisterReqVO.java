/*
 * Sends a "demise_user" request built from a user id and a session id, and reads the reply into a
 * new OnlyMessagRepVO from the bankinterfacem6 package rather than a response type of its own.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

public class UnregisterReqVO extends ReqVO
{
  private String U;
  private String SI;
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "demise_user";
	}

	@Override
	public RepVO getRepVO()
	{
		return new OnlyMessagRepVO();
	}

	public void setUserId(String userId){
    this.U = userId;
  }
  
  public void setSessionId(String sessionId){
    this.SI = sessionId;
  }

}
