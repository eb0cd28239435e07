/*
 * Builds a paged advertisement query from a page number, a page size and a plate ID, all kept as
 * strings. getRepVO pairs it with MallAdvertResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MallAdvertResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class MallAdvertRequestVO extends ReqVO {
	private String PN; // 页码
	private String PS; // 每页记录数
	private String NPI;

	@Override
	protected void setProtocolName() {
		protocolName = "advert_query";
	}

	@Override
	public RepVO getRepVO() {
		return new MallAdvertResponseVO();
	}

	public void setPageNum(String pageNum) {
		this.PN = pageNum;
	}

	public void setPageSize(String pageSize) {
		this.PS = pageSize;
	}

	public void setPlateID(String plateID) {
		// Stored as NPI.
		this.NPI = plateID;
	}

}
