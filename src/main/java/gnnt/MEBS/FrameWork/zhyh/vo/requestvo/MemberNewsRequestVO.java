/*
 * Request for the MemberNews protocol with a member ID, a reference news ID and a count; it is
 * answered by a MemberNewsResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 会员要闻：COUNT为0时取NEWSID之后的新要闻，小于0时取NEWSID之前的-COUNT条
 */
public class MemberNewsRequestVO extends ReqVO {
	private String MEMBERID;
	private String NEWSID;
	private String COUNT;

	public void setMemberID(int memberID) {
		this.MEMBERID = String.valueOf(memberID);
	}

	public void setNewsID(long newsID) {
		this.NEWSID = String.valueOf(newsID);
	}

	public void setCount(int count) {
		// Following the class comment, a count of -20 with news ID 500 asks for the 20 items
		// before 500.
		this.COUNT = String.valueOf(count);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "MemberNews";
	}

	@Override
	public RepVO getRepVO() {
		return new MemberNewsResponseVO();
	}
}
