/*
 * Base for binary requests, framing each as a big-endian short protocol type followed by the
 * subclass body.
 */
package gnnt.MEBS.HttpTrade.VO;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BinaryReqVO extends ReqVO {
	private String tag = getClass().getName();
	public static final short QUERY_QUOTATION = 16;// 行情请求码
	public static final short QUERY_SYSTIME = 17;// 交易系统时间请求码
	public static final short QUERY_MEMBER_QUOTATION = 18;

	/**
	 * The request is buffered and then written in one piece; for type 16 the bytes start 0x00
	 * 0x10. An exception from the body is logged, not rethrown, and what was buffered is still
	 * sent. The passed stream is closed, so callers cannot reuse it.
	 */
	public void sendRequest(OutputStream outputStream) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream outputArray = new DataOutputStream(byteArrayOutputStream);
		try {
			outputArray.writeShort(getProtocolType());
			sendRequest(outputArray);
		} catch (Exception e) {
			GnntLog.e(tag, e.toString());
		} finally {
			outputArray.flush();
			outputStream.write(byteArrayOutputStream.toByteArray());
			outputStream.flush();
			byteArrayOutputStream.close();
			outputArray.close();
			outputStream.close();
		}
	}

	protected abstract void sendRequest(DataOutputStream outputArray) throws IOException;

	@Override
	protected void setProtocolName() {
		protocolName = "binary";
	}

	protected String delNull(String s) {
		if (s == null)
			return "";
		return s;
	}

	public abstract short getProtocolType();
}
