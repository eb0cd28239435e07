/*
 * Holds the member news reply: Result has a return code and a message, and ResultList's REC holds
 * MemberNewsInfo entries. Each entry keeps its number, title, summary, time, detail address and
 * image address as strings, and only the news number is converted, to long, on read. The setters
 * allow entries to be built locally.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 会员要闻（经济观察）
 */
public class MemberNewsResponseVO extends RepVO {
	private Result RESULT;
	private ResultList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public ResultList getResultList() {
		return RESULTLIST;
	}

	public class MemberNewsInfo {
		/** 要闻序号 */
		private String NID;
		private String TITLE;
		/** 简介 */
		private String JJ;
		private String TIME;
		/** 详情地址 */
		private String ADDR;
		/** 图片地址 */
		private String IMG;

		public long getNewsID() {
			return StrConvertTool.strToLong(NID);
		}

		/**
		 * Stores the long as text, so 305 becomes "305", which getNewsID converts back.
		 */
		public void setNewsID(long newsID) {
			this.NID = String.valueOf(newsID);
		}

		public String getTitle() {
			return TITLE;
		}

		/**
		 * Sets TITLE despite the spelling of the method name; getTitle reads the same field.
		 */
		public void setTiele(String title) {
			this.TITLE = title;
		}

		public String getJianJie() {
			return JJ;
		}

		public void setJianJie(String jianJie) {
			this.JJ = jianJie;
		}

		public String getTime() {
			return TIME;
		}

		public void setTime(String time) {
			this.TIME = time;
		}

		public String getAddress() {
			return ADDR;
		}

		public void setAddress(String address) {
			this.ADDR = address;
		}

		public String getImageUrl() {
			return IMG;
		}

		public void setImageUrl(String imageUrl) {
			this.IMG = imageUrl;
		}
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
		private ArrayList<MemberNewsInfo> REC;

		/**
		 * The list getter here is named getMemberNewsInfoList, not getRecords as in the other
		 * replies.
		 */
		public ArrayList<MemberNewsInfo> getMemberNewsInfoList() {
			return REC;
		}
	}
}
