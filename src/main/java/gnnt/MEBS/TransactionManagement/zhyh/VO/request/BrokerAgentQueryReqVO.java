/*
 * Sends a "broker_agent_query" request that has no fields of its own: it only names the protocol
 * and supplies a new BrokerAgentQueryRepVO for each reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.BrokerAgentQueryRepVO;

public class BrokerAgentQueryReqVO extends ReqVO
{

  @Override
  protected void setProtocolName(){
    protocolName = "broker_agent_query";
  }

  /**
   * 返回类
   */
  @Override
  public RepVO getRepVO(){
    return new BrokerAgentQueryRepVO();
  }
  
}
