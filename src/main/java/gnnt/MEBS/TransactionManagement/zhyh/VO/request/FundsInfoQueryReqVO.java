/*
 * Asks for "mobile_totalfunds_query" with only a user id and a session id, and takes
 * FundsInfoQueryRepVO as its reply type.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.FundsInfoQueryRepVO;

public class FundsInfoQueryReqVO extends ReqVO
{
  private String U;
  private String SI;
  
  /**
   * 个人资产汇总查询
   */
  @Override
  protected void setProtocolName(){
    this.protocolName = "mobile_totalfunds_query";
  }

  /**
   * 返回类
   */
  @Override
  public RepVO getRepVO(){
    // Each call makes a new response object, so no two calls share one instance.
    return new FundsInfoQueryRepVO();
  }
  
  public void setUserId(String userId)
  {
    this.U = userId;
  }
  
  public void setSessionId(String sessionId)
  {
    this.SI = sessionId;
  }
  
}
