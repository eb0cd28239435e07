/*
 * Builds a "verify_password" request from a user id, a session id and a password, and supplies a
 * new VerifyPasswordRepVO for the reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.VerifyPasswordRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt.EncryptUtil;

public class VerifyPasswordReqVO extends ReqVO
{
  private String U;
  private String P;
  private String SI;
  
  @Override
  protected void setProtocolName()
  {
    protocolName = "verify_password";
  }

  @Override
  public RepVO getRepVO()
  {
    return new VerifyPasswordRepVO();
  }

  public void setUserID(String userID){
    this.U = userID;
  }
  
  public void setSessionID(String sessionID){
    this.SI = sessionID;
  }

  /**
   * Stores only the result of EncryptUtil.encode in P, using the same m6Encrpt EncryptUtil that
   * ResetPasswordReqVO uses.
   */
  public void setPassword(String password){
    String passwd = password;
    this.P = EncryptUtil.encode(passwd);
  }

}
