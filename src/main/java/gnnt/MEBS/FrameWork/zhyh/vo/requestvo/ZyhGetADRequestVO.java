/*
 * Requests adverts under protocol "ZyhGetAD" with the pins code, the session number and an int ad
 * type, the numbers turned into strings. ZyhGetADResponseVO receives the list.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 综合版广告，应答的JSON为广告列表
 */
public class ZyhGetADRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;
	private String TYPE;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * @param type 3 首页广告；4 新品申购、排行榜广告
	 */
	public void setType(int type) {
		// Only the type codes in the comment above are documented; any other int is converted and
		// stored unchanged.
		this.TYPE = String.valueOf(type);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ZyhGetAD";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetADResponseVO();
	}
}
