/*
 * Carries a "hidden_assetproof" request built from a user id and a session id; getRepVO supplies a
 * new HiddenAssetHintRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.HiddenAssetHintRepVO;

public class HiddenAssetHintReqVO extends ReqVO
{
  private String U;
  private String SI;
  
  @Override
	protected void setProtocolName()
	{
		protocolName = "hidden_assetproof";
	}

	@Override
	public RepVO getRepVO()
	{
		return new HiddenAssetHintRepVO();
	}

	/**
	 * The two setters can be called in any order, since each one only overwrites its own field.
	 */
	public void setUserID(String userID){
    this.U = userID;
  }
  
  public void setSessionID(String sessionID){
    this.SI = sessionID;
  }

}
