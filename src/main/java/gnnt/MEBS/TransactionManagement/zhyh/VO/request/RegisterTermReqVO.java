/*
 * Queries "open_agreement_query" with a single type field set through setType, and sends the reply
 * to a new RegisterTermRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RegisterTermRepVO;

public class RegisterTermReqVO extends ReqVO
{
  /**
   * Stays null until setType is called.
   */
  private String T;

	@Override
	protected void setProtocolName()
	{
		protocolName = "open_agreement_query";
	}

	@Override
	public RepVO getRepVO()
	{
		return new RegisterTermRepVO();
	}

  public void setType(String type)
  {
    this.T = type;
  }

}
