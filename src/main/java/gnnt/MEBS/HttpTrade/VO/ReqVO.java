/*
 * Base for all requests: the constructor asks the subclass for a protocol name, and toXmlString
 * turns the subclass's own fields into child elements of a REQ element named by that protocol,
 * inside MEBS_MOBILE.
 */
package gnnt.MEBS.HttpTrade.VO;

import android.text.TextUtils;
import android.util.Xml;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.StringWriter;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlSerializer;

public abstract class ReqVO {
	private String tag = getClass().getName();
	protected String protocolName;

	/**
	 * setProtocolName runs before subclass field initializers, so it must not rely on subclass
	 * fields.
	 */
	public ReqVO() {
		super();
		setProtocolName();
	}

	public String toXmlString() {
		return toXmlString(true);
	}

	public String toXmlString(boolean isFillNullElement) {
		if (protocolName == null || protocolName.length() == 0)
			throw new IllegalArgumentException("请求包的协议名称不能为空！");
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "MEBS_MOBILE");
			serializer.startTag("", "REQ");
			serializer.attribute("", "name", protocolName);
			// getDeclaredFields covers only fields declared by the runtime class itself, not
			// inherited ones such as protocolName; each value is written with toString, so a long
			// 0 becomes "0".
			Field[] fields = getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (!fields[i].isAccessible()) {
					fields[i].setAccessible(true);
					Object value = fields[i].get(this);
					// An empty value becomes an empty element by default and is omitted when
					// isFillNullElement is false.
					if (!isEmptyValue(value)) {
						serializer.startTag("", fields[i].getName());
						serializer.text(value.toString());
						serializer.endTag("", fields[i].getName());
					} else if (isFillNullElement) {
						serializer.startTag("", fields[i].getName());
						serializer.text("");
						serializer.endTag("", fields[i].getName());
					}
				}
			}
			serializer.text("");// 写入空文本，使REQ节点不以自闭合形式输出
			serializer.endTag("", "REQ");
			serializer.endTag("", "MEBS_MOBILE");
			serializer.endDocument();
		} catch (Exception e) {
			GnntLog.e(tag, "将请求包转换为xml字符串时出现问题，问题原因：" + e.getMessage());
		}
		// On failure the partial XML is returned. Only the first "utf-8", in the XML declaration,
		// is replaced.
		return writer.toString().replaceFirst("utf-8", "GBK");
	}

	private boolean isEmptyValue(Object value) {
		return value == null || TextUtils.isEmpty(value.toString());
	}

	protected abstract void setProtocolName();

	public abstract RepVO getRepVO();
}
