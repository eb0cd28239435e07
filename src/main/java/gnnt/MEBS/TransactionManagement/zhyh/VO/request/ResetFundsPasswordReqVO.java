/*
 * Builds a "reset_fundspwd" request from a user id, a session id, a code and a new password, and
 * passes the password through the bankinterfacem6 EncryptUtil before storing it; the reply goes to
 * a new ResetFundsPasswordRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetFundsPasswordRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.util.EncryptUtil;

public class ResetFundsPasswordReqVO extends ReqVO
{
  private String U;
  private String NPWD;
  private String IC;
  private String SI;
  
  public void setUserID(String userID){
    this.U = userID;
  }
  
  public void setSessionID(String sessionID){
    this.SI = sessionID;
  }
  
  /**
   * NPWD holds only the result of EncryptUtil.encode, so the plain password is never kept in a
   * field of this object.
   */
  public void setNewPassword(String newPassword){
    String password = newPassword;
    this.NPWD = EncryptUtil.encode(password);
  }
  
  public void setCode(String code){
    this.IC = code;
  }
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "reset_fundspwd";
	}

	@Override
	public RepVO getRepVO()
	{
		return new ResetFundsPasswordRepVO();
	}

}
