/*
 * Builds a "verify_changebind_icode" request from a user id, a session id, a mobile number and a
 * code; getRepVO supplies a new VerifyPhoneRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.VerifyPhoneRepVO;

/**
 * Holds the same four fields and setters as BindPhoneReqVO and differs only in its protocol name
 * and reply type.
 */
public class VerifyPhoneReqVO extends ReqVO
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
  
  public void setCode(String code){
    this.IC = code;
  }
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "verify_changebind_icode";
	}

	@Override
	public RepVO getRepVO()
	{
		return new VerifyPhoneRepVO();
	}

}
