/*
 * Holds a reply with a RESULT status and a RESULTLIST whose REC list holds one module number and
 * image address per entry. The return code is converted to long through StrConvertTool. RESULTLIST
 * and REC have no default value here, unlike MallAdvertResponseVO, so check them for null.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 各模块的图片地址；列表保存在MemoryData（setModelPhotoAddressInfoList）
 */
public class GetModelPhotoAddressResponseVO extends RepVO {
	private Result RESULT;
	private ResultList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public ResultList getResultList() {
		return RESULTLIST;
	}

	public class GetModelPhotoAddressInfo {
		/** 模块号 */
		private String MID;
		/** 图片地址 */
		private String ADDR;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class ResultList {
		private ArrayList<GetModelPhotoAddressInfo> REC;

		public ArrayList<GetModelPhotoAddressInfo> getRecords() {
			return REC;
		}
	}
}
