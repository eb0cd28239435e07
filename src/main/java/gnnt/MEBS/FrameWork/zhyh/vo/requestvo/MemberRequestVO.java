/*
 * Request for the Member protocol with member ID and update time sent as strings; its reply is a
 * MemberResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 会员列表：MEMBERID小于0时查询全部会员；UPTIME为本地数据的更新时间，0为全部
 */
public class MemberRequestVO extends ReqVO {
	private String MEMBERID;
	private String UPTIME;

	public void setMemberID(int memberID) {
		// ZyhBmiUtil fills this from MemoryData's member ID, and a negative value asks for every
		// member.
		this.MEMBERID = String.valueOf(memberID);
	}

	public void setUptime(long uptime) {
		this.UPTIME = String.valueOf(uptime);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "Member";
	}

	@Override
	public RepVO getRepVO() {
		return new MemberResponseVO();
	}
}
