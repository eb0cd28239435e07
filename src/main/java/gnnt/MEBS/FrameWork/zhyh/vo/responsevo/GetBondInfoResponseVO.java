/*
 * Holds the bond-info reply. The only typed content here is GetBondInfoResult's message and its
 * return code, converted to long through StrConvertTool.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 债券信息；结果保存在MemoryData（setBondInfoResult）
 */
public class GetBondInfoResponseVO extends RepVO {
	private GetBondInfoResult RESULT;

	public GetBondInfoResult getResult() {
		return RESULT;
	}

	public class GetBondInfoResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
