/*
 * Builds a "get_changebind_icode" request: four setters fill the string fields, setProtocolName
 * supplies the protocol name, and getRepVO hands back an empty BindPhoneCodeRepVO to receive the
 * reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.BindPhoneCodeRepVO;

public class BindPhoneCodeReqVO extends ReqVO
{
  /**
   * The setters write straight into these fields without any checks, so a field that is never set
   * stays null.
   */
  private String U;
  private String SI;
  private String T;
  private String MO;

  public void setUserId(String userId){
    this.U = userId;
  }
  
  public void setSessionId(String sessionId){
    this.SI = sessionId;
  }
  
  public void setType(String type){
    this.T = type;
  }
  
  public void setMobile(String mobile){
    this.MO = mobile;
  }
  
	@Override
	protected void setProtocolName()
	{
		protocolName = "get_changebind_icode";
	}

	@Override
	public RepVO getRepVO()
	{
		return new BindPhoneCodeRepVO();
	}

}
