/*
 * Request for the CustomMarket protocol carrying the market ID, a daily check string, the device
 * type and the HTTP type; its reply is a CustomMarketResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 定制市场信息：市场、交易模式及其服务器、行情服务器、文件/资讯/认证等地址、关于我们、版本信息。
 * JYMM为当日校验串：市场号+yyyyMMdd
 */
public class CustomMarketRequestVO extends ReqVO {
	private String MARKETID;
	private String JYMM;
	private String DEVICETYPE;
	private String HTTPTYPE;

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public void setJYMM(String jymm) {
		// The caller builds this string and this setter stores it as given; for market 12 it is
		// "12" followed by the day's yyyyMMdd.
		this.JYMM = jymm;
	}

	/**
	 * @param deviceType 2 Android
	 */
	public void setDeviceType(String deviceType) {
		this.DEVICETYPE = deviceType;
	}

	/**
	 * @param httpType 1 http，2 https
	 */
	public void setHttpType(int httpType) {
		// Stored as text, so 2 is sent as "2".
		this.HTTPTYPE = String.valueOf(httpType);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "CustomMarket";
	}

	@Override
	public RepVO getRepVO() {
		return new CustomMarketResponseVO();
	}
}
