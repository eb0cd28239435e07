/*
 * Builds a "mobile_changebind" request from a mobile number, a code, a user id and a session id,
 * and pairs it with a fresh BindPhoneRepVO for the reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.BindPhoneRepVO;

public class BindPhoneReqVO extends ReqVO
{
  private String MO;
  private String IC;
  private String U;
  private String SI;
  
  public void setUserID(String userID){
    this.U = userID;
  }
  
  public void setSessionID(String sessionID){
    this.SI = sessionID;
  }
  
  public void setMobile(String mobile){
    this.MO = mobile;
  }
  
  /**
   * The code goes into IC exactly as given, with no format or length check.
   */
  public void setCode(String code){
    this.IC = code;
  }
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "mobile_changebind";
	}

	@Override
	public RepVO getRepVO()
	{
		return new BindPhoneRepVO();
	}

}
