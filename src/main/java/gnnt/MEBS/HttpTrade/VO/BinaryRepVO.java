package gnnt.MEBS.HttpTrade.VO;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class BinaryRepVO extends RepVO {
	protected String tag = getClass().getName();
	private short protocolType;// 协议类型
	private long retCode;// 返回代码
	private String retMessage;// 返回消息

	protected abstract void setFieldValue(DataInputStream reader) throws IOException;

	/**
	 * The header is a short protocol type, a long return code and a UTF message, followed by the
	 * subclass fields. A reply that ends early or is malformed is not taken for a success: unless
	 * it already carries an error code, it gets code -1000, as HTTPCommunicate reports a failed
	 * exchange.
	 */
	public void setValue(DataInputStream reader) {
		try {
			protocolType = reader.readShort();
			setRetCode(reader.readLong());
			setRetMessage(reader.readUTF());
			// A nonzero code with no message takes its text from the cached message map. A null
			// lookup result leaves the message as it is.
			if (getRetCode() != 0 && TextUtils.isEmpty(getRetMessage())) {
				Object message = HttpCommunicateMemoryData.getInstance().getMessageMap(retCode + "");
				if (message != null)
					setRetMessage(message + "");
			}
			setFieldValue(reader);
		} catch (IOException e) {
			GnntLog.e(this.getClass().getName(), e.toString());
			if (getRetCode() >= 0) {
				setRetCode(-1000);
				setRetMessage("获取返回包发生通讯异常，请求协议:" + protocolType);
			}
		}
	}

	public short getProtocolType() {
		return protocolType;
	}

	public long getRetCode() {
		return retCode;
	}

	public void setRetCode(long retCode) {
		this.retCode = retCode;
	}

	public String getRetMessage() {
		return retMessage;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}
}
