/*
 * Builds the binary quotation request. BinaryReqVO.sendRequest writes the protocol type
 * QUERY_QUOTATION (16) and then calls the override below to write the six fields, and getRepVO
 * supplies the BQuotationResponseVO that reads the reply.
 */
package gnnt.MEBS.HttpTrade.Test.BinaryRequestVO;

import gnnt.MEBS.HttpTrade.Test.BinaryResponseVO.BQuotationResponseVO;
import gnnt.MEBS.HttpTrade.VO.BinaryReqVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.io.DataOutputStream;
import java.io.IOException;

public class BQuotationRequestVO extends BinaryReqVO {
	private String userID;// 用户ID
	private String commodityID;// 商品ID
	private long sessionID;
	private String agencyNO;
	private String agencyPWD;
	private String updateTime;

	/**
	 * The write order is the wire format: three UTF strings, the session ID as an 8-byte long,
	 * then three more UTF strings. writeUTF throws NullPointerException on null, so each string
	 * passes through delNull and an unset field goes out as an empty string.
	 */
	@Override
	protected void sendRequest(DataOutputStream outputArray) throws IOException {
		outputArray.writeUTF(delNull(userID));
		outputArray.writeUTF(delNull(commodityID));
		outputArray.writeLong(sessionID);
		outputArray.writeUTF(delNull(agencyNO));
		outputArray.writeUTF(delNull(agencyPWD));
		outputArray.writeUTF(delNull(updateTime));
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommodityID() {
		return commodityID;
	}

	public void setCommodityID(String commodityID) {
		this.commodityID = commodityID;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getAgencyNO() {
		return agencyNO;
	}

	public void setAgencyNO(String agencyNO) {
		this.agencyNO = agencyNO;
	}

	public String getAgencyPWD() {
		return agencyPWD;
	}

	public void setAgencyPWD(String agencyPWD) {
		this.agencyPWD = agencyPWD;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public RepVO getRepVO() {
		return new BQuotationResponseVO();
	}

	@Override
	public short getProtocolType() {
		return BinaryReqVO.QUERY_QUOTATION;
	}
}
