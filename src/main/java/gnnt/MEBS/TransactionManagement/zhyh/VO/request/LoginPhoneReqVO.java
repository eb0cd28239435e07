/*
 * Forms a "mobile_code_login" request from a mobile number, a code and a recommend number, and
 * reads the reply into a new UserLoginRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;

public class LoginPhoneReqVO extends ReqVO
{
  private String MO;
  private String MC;
  private String RMNO;

  public void setMobile(String mobile){
    this.MO = mobile;
  }
  
  public void setCode(String code){
    this.MC = code;
  }
  
  public void setRecommendNO(String recommendNO){
    this.RMNO = recommendNO;
  }
  
	@Override
	protected void setProtocolName()
	{
		  protocolName = "mobile_code_login";
	}

	@Override
	public RepVO getRepVO()
	{
		  // The reply type is UserLoginRepVO rather than a class made for this protocol.
		  return new UserLoginRepVO();
	}

}
