/*
 * Holds the member list reply: MemberResult has a return code, a message and an update time, and
 * MemberResultList holds MemberInfo records. MemberInfo keeps every field as a string and converts
 * id and sort to int through StrConvertTool. It orders records by sort, then by id, and implements
 * Parcelable so a record can cross between Android components.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import android.os.Parcel;
import android.os.Parcelable;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 会员列表。MemberInfo以JSON保存在本地（SharedPreferenceUtils.getAllMemberInfoJson），
 * 并通过Intent传给会员主页（Parcelable）
 */
public class MemberResponseVO extends RepVO {
	private MemberResult RESULT;
	private MemberResultList RESULTLIST;

	public MemberResult getResult() {
		return RESULT;
	}

	public MemberResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Static, unlike the other nested classes, so CREATOR can build one with new MemberInfo()
	 * without an outer MemberResponseVO instance.
	 */
	public static class MemberInfo implements Comparable<MemberInfo>, Parcelable {
		private String ID;
		/** 简称 */
		private String NAME;
		/** 全称 */
		private String FULLNAME;
		private String LOGO;
		/** 简介 */
		private String TITLE;
		/** 会员在各市场的会员号：市场号|会员号;... */
		private String MIDS;
		/** 是否显示：Y/N */
		private String ISSHOW;
		/** 状态：Y 正常 */
		private String ST;
		/** 宣传图片地址 */
		private String XCTPDZ;
		private String SORT;
		/** 评分（本地计算，不在应答中） */
		private String SCORE;

		public MemberInfo() {
		}

		public int getMemberID() {
			return StrConvertTool.strToInt(ID);
		}

		public String getName() {
			return NAME;
		}

		public String getFullName() {
			return FULLNAME;
		}

		public String getLogo() {
			return LOGO;
		}

		public String getTitle() {
			return TITLE;
		}

		public String getMarketIds() {
			// A null MIDS reads as an empty string, so callers can split it without a null check.
			return MIDS == null ? "" : MIDS;
		}

		public void setMarketIds(String marketIds) {
			this.MIDS = marketIds;
		}

		public String getIsShow() {
			return ISSHOW;
		}

		public String getState() {
			return ST;
		}

		public String getXCTPDZ() {
			return XCTPDZ;
		}

		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		public String getScore() {
			return SCORE;
		}

		public void setScore(String score) {
			this.SCORE = score;
		}

		/**
		 * 按SORT升序，相同时按会员号
		 */
		@Override
		public int compareTo(MemberInfo another) {
			// Sort decides first: sorts 1 and 4 give -1 whatever the member ids are.
			if (getSort() != another.getSort()) {
				return getSort() < another.getSort() ? -1 : 1;
			}
			// Equal sorts fall back to member id, so ids 9 and 3 give 1. Only equal sort and equal
			// id give 0.
			return getMemberID() < another.getMemberID() ? -1 : (getMemberID() == another.getMemberID() ? 0 : 1);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes all eleven fields in a fixed order, and createFromParcel must read them back
			// in that same order; adding a field means changing both.
			dest.writeString(ID);
			dest.writeString(NAME);
			dest.writeString(FULLNAME);
			dest.writeString(LOGO);
			dest.writeString(TITLE);
			dest.writeString(MIDS);
			dest.writeString(ISSHOW);
			dest.writeString(ST);
			dest.writeString(XCTPDZ);
			dest.writeString(SORT);
			dest.writeString(SCORE);
		}

		public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
			@Override
			public MemberInfo createFromParcel(Parcel in) {
				// Reads the strings in exactly the order writeToParcel wrote them; any mismatch
				// shifts every later field.
				MemberInfo info = new MemberInfo();
				info.ID = in.readString();
				info.NAME = in.readString();
				info.FULLNAME = in.readString();
				info.LOGO = in.readString();
				info.TITLE = in.readString();
				info.MIDS = in.readString();
				info.ISSHOW = in.readString();
				info.ST = in.readString();
				info.XCTPDZ = in.readString();
				info.SORT = in.readString();
				info.SCORE = in.readString();
				return info;
			}

			@Override
			public MemberInfo[] newArray(int size) {
				return new MemberInfo[size];
			}
		};
	}

	public class MemberResult {
		private String RETCODE;
		private String MESSAGE;
		private String UPTIME;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public long getUpTime() {
			return StrConvertTool.strToLong(UPTIME);
		}
	}

	public class MemberResultList {
		private ArrayList<MemberInfo> REC;

		public ArrayList<MemberInfo> getRecords() {
			return REC;
		}
	}
}
