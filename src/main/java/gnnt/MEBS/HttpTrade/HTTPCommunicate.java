/*
 * Sends requests by POST over HTTP or HTTPS to one configured address and fills response objects
 * from the replies. The XML path runs from getResponseVO(ReqVO) to commute and then sendPost,
 * which encodes the request text in GBK, reads the whole body and decodes it with the same
 * charset. The binary path writes the request object straight to the connection and lets the
 * response object read the reply stream. Both paths share session_value: after a 200 reply they
 * keep a JSESSIONID cookie and send it as the Cookie header on later requests from the same
 * instance. Most failures are caught and turned into codes and messages on the response object.
 */
package gnnt.MEBS.HttpTrade;

import gnnt.MEBS.HttpTrade.Exception.CommunicateException;
import gnnt.MEBS.HttpTrade.VO.BinaryRepVO;
import gnnt.MEBS.HttpTrade.VO.BinaryReqVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Http通讯类
 * 
 *
 */
public class HTTPCommunicate {
	/**
	 * Target of every request; commute throws IllegalArgumentException for null or empty before
	 * any connection is opened.
	 */
	private String url;
	private String tag = HTTPCommunicate.class.getName();
	/**
	 * Milliseconds, used as both connect and read timeout on each main connection; the empty-reply
	 * probe uses its own 5000.
	 */
	private int timeout = 10000;
	private boolean includeNullTag = true;
	/**
	 * Null until a 200 reply carries a JSESSIONID; then holds "JSESSIONID=" plus the upper-cased
	 * value, and it is replaced on each later 200 reply that carries one.
	 */
	private String session_value;
    public static final String ENCODING = "GBK";

	/**
	 * Http通讯类构造方法
	 * 
	 * 
	 * @param url
	 *            通讯地址
	 * @param timeout
	 *            超时时间 单位毫秒
	 */
	public HTTPCommunicate(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Http通讯类构造方法(使用默认超时时间10秒)
	 * 
	 * 
	 * @param url
	 *            通讯地址
	 */
	public HTTPCommunicate(String url) {
		this(url, 10000);
	}

	/**
	 * 设置超时时间
	 * 
	 * 
	 * @param timeout
	 *            超时时间 单位毫秒
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 设置是否包含null的标签，默认包含
	 * 
	 * 
	 * @param includeNullTag
	 */
	public void setIncludeNullTag(boolean includeNullTag) {
		this.includeNullTag = includeNullTag;
	}

	/**
	 * 获取通讯方式下的返回VO
	 * 
	 * 
	 * @param requestVO
	 *            请求VO
	 * @return
	 */
	public RepVO getResponseVO(ReqVO requestVO) {
		// A request with no response object returns null without any network call.
		RepVO repVO = requestVO.getRepVO();
		if (repVO == null) {
			return repVO;
		}
		String xml_send = "";
		try {
			xml_send = requestVO.toXmlString(includeNullTag);
			GnntLog.d(tag, "请求内容：" + xml_send);
			// commute turns any transport error or non-200 status into CommunicateException, which
			// is handled by the catches below.
			String xml_receive = commute(xml_send);
			GnntLog.d(tag, "返回内容：" + xml_receive);
			// On an empty reply a fixed external address is probed with 5-second timeouts; if it
			// answers 200 the network is up, so the empty reply is reported with code -12345678,
			// otherwise the empty string goes on to be parsed.
			if (xml_receive == null || xml_receive.length() == 0) {
				URL u = new URL("http://www.baidu.com");
				HttpURLConnection urlConnection = (HttpURLConnection) u
						.openConnection();
				urlConnection.setReadTimeout(5000);
				urlConnection.setConnectTimeout(5000);
				try {
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						repVO.setValueByReflect("-12345678", "获取失败，请稍后重试");
						return repVO;
					}
				} finally {
					// Disconnecting in finally releases the probe connection even when
					// getResponseCode throws.
					urlConnection.disconnect();
				}
			}
			repVO.setValueFromXmlStr(requestVO, xml_receive);
		} catch (SocketTimeoutException e) {
			repVO.setValueByReflect("-87654321", "网络异常，请检查网络设置！");
		} catch (ConnectException e) {
			repVO.setValueByReflect("-87654321", "网络异常，请检查网络设置！");
		} catch (UnknownHostException e) {//未连接到网络
			// Mostly reached from the probe, because commute wraps exceptions from sendPost into
			// CommunicateException.
			repVO.setValueByReflect("-87654321", "获取失败，请稍后重试");
		} catch (MalformedURLException e) {
			repVO.setValueByReflect("-87654321", "网络异常，请检查网络设置！");
		} catch (IOException e) {
			repVO.setValueByReflect("-87654321", "网络异常，请检查网络设置！");
		} catch (CommunicateException e) {
			repVO.setValueByReflect("-87654321", "网络异常，请检查网络设置！");
		} catch (Exception e) {
			GnntLog.e(tag, "获取返回包发生异常，请求内容:" + xml_send + "；异常信息："
					+ e.getMessage());
			repVO.setValueByReflect("-12345678", "获取失败，请稍后重试");
		}

		return repVO;
	}
	 
	/**
	 * 获取通讯方式下的返回VO
	 * 
	 * 
	 * @param requestVO
	 *            请求VO
	 * @return
	 */
	public BinaryRepVO getResponseVO(BinaryReqVO requestVO) {
		if (requestVO == null) {
			return null;
		}
		// The cast sits outside the try, so a response object that is not a BinaryRepVO raises
		// ClassCastException to the caller.
		BinaryRepVO repVO = (BinaryRepVO) requestVO.getRepVO();
		HttpURLConnection httpUrlConn = null;
		OutputStream os = null;
		DataInputStream dis = null;
		try {
			try {
				URL url = new URL(this.url);
				// A new CookieManager records this response's cookies, so the
				// JSESSIONID lookup below reads what this response stored.
				CookieManager cookieManager = new CookieManager();
				if (!url.getProtocol().toLowerCase().equals("https")) {
					httpUrlConn = (HttpURLConnection) url.openConnection();
				} else {
					SSLContext sc = SSLContext.getInstance("SSL");
					// Null key and trust managers make the context use the default ones of the
					// installed providers.
					sc.init(null, null, new SecureRandom());
					httpUrlConn = (HttpsURLConnection) url.openConnection();
					((HttpsURLConnection) httpUrlConn).setSSLSocketFactory(sc
							.getSocketFactory());
				}
				httpUrlConn.setRequestProperty("accept", "*/*");
				httpUrlConn
						.setRequestProperty("Content-Type", "application/octet-stream");
				httpUrlConn.setRequestMethod("POST");
				httpUrlConn.setConnectTimeout(timeout);
				httpUrlConn.setReadTimeout(timeout);

				// 拨开输入输出开关
				httpUrlConn.setDoOutput(true);
				httpUrlConn.setDoInput(true);
				if (session_value != null) {
	                GnntLog.d(tag, "session_value is set");
					httpUrlConn.setRequestProperty("Cookie", session_value);
				}
				os = httpUrlConn.getOutputStream();
				// sendRequest writes the body; the request is completed by the getResponseCode
				// call below.
				requestVO.sendRequest(os);

				if (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 在一次连接中可多次调用httpUrlconnection.getResponseCode()而只请求一次网络，即可从repvo中获取多个变量信息。
					dis = new DataInputStream(httpUrlConn.getInputStream());
					// The reply is read before cookies are looked at, so if setValue throws, the
					// catch sets -1000 and session_value stays unchanged.
					repVO.setValue(dis);
					cookieManager.put(url.toURI(), httpUrlConn.getHeaderFields());

					List<HttpCookie> cookies = cookieManager.getCookieStore()
							.getCookies();
					// Scanning from the end makes the last stored JSESSIONID win; the name compare
					// ignores case by upper-casing it.
					for (int i = cookies.size() - 1; i >= 0; i--) {
						HttpCookie cookie = cookies.get(i);
						if (cookie.getName().toUpperCase().equals("JSESSIONID")) {
							this.session_value = String.format("JSESSIONID=%s",
									cookie.getValue().toUpperCase(Locale.ENGLISH));
							break;
						}
					}
				} else {
					String errMsg = "通讯错误返回码不正确，错误码："
							+ httpUrlConn.getResponseCode();
					GnntLog.e(tag, errMsg);
					// Thrown into the inner catch below, so a non-200 status ends up as code
					// -1000.
					throw new CommunicateException(errMsg);
				}

			} catch (Exception e) {
				String errMsg = "通讯时发生异常，异常信息："+e.toString();
				GnntLog.e(tag, errMsg );
				// Every failure inside the inner try, including the non-200 case, gives -1000 with
				// the protocol type printed as an int.
				repVO.setRetCode(-1000);
				repVO.setRetMessage("获取返回包发生通讯异常，请求协议:"+(int) requestVO.getProtocolType());
			} finally {
				try {
					// A close failure is only logged, so it cannot replace the result already set
					// on repVO.
					if (httpUrlConn != null)
						httpUrlConn.disconnect();
					if (os != null)
						os.close();
					if (dis != null)
						dis.close();
				} catch (IOException e) {
					GnntLog.w(tag, "通讯时关闭流发生异常，异常信息："+e.getMessage());
				}
			}
		} catch (Exception e) {
			GnntLog.e(tag, "获取返回包发生异常，请求协议:" + (int) requestVO.getProtocolType()
					+ "；异常信息：" + e.getMessage());
			// Reached only when the inner catch or finally blocks throw; it sets -1001.
			repVO.setRetCode(-1001);
			repVO.setRetMessage("获取返回包发生异常，请求协议:" + (int) requestVO.getProtocolType());
		}

		return repVO;
	}

	/**
	 * 通讯方法，实现了http发送和返回。
	 * 
	 * @param sendStr
	 *            发送的字符串
	 * @return 返回的字符串
	 */
	private String commute(String sendStr) {
		if (url == null || url.length() == 0) {
			throw new IllegalArgumentException("通讯地址为空！");
		}
		try {
			// The same GBK charset is used to encode the request and decode the reply.
			String result = sendPost(sendStr, Charset.forName(ENCODING));
			return result;
		} catch (Exception e) {
			// The message carries the full request text, so it can be large.
			throw new CommunicateException("通讯时发生异常，请求包内容:" + sendStr
					+ ";异常信息：" + e.getMessage());
		}
	}

	/**
	 * 
	 * 
	 * @param param
	 *            请求参数
	 * @return 返回内容
	 */
	private String sendPost(String param, Charset set) {
		OutputStream out = null;
		HttpURLConnection httpUrlConn = null;
		BufferedInputStream in = null;
		ByteArrayOutputStream bout = null;
		String result = null;

		try {
			URL url = new URL(this.url);
			// A new CookieManager records this response's cookies, so the JSESSIONID lookup below
			// reads what this response stored.
			CookieManager cookieManager = new CookieManager();
			if (!url.getProtocol().toLowerCase().equals("https")) {
				httpUrlConn = (HttpURLConnection) url.openConnection();
			} else {
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new SecureRandom());
				httpUrlConn = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) httpUrlConn).setSSLSocketFactory(sc
						.getSocketFactory());
			}

			// 以下是http通讯常规设置
			httpUrlConn.setRequestProperty("accept", "*/*");
			httpUrlConn.setRequestProperty("Content-Type", "text/xml");
			httpUrlConn.setRequestMethod("POST");
			httpUrlConn.setConnectTimeout(timeout);
			httpUrlConn.setReadTimeout(timeout);

			if (set == null) {
				// commute always passes GBK, so this default applies only to other callers.
				set = Charset.defaultCharset();
			}
			byte[] b = param.getBytes(set);

			// 拨开输入输出开关
			httpUrlConn.setDoOutput(true);
			httpUrlConn.setDoInput(true);
			if (session_value != null) {
                GnntLog.d(tag, "session_value is set");
				httpUrlConn.setRequestProperty("Cookie", session_value);
			}
			out = httpUrlConn.getOutputStream();
			// 写入数据
			out.write(b, 0, b.length);
			out.flush();
			// The stream is closed before getResponseCode so the body is complete; the finally
			// block closes it again.
			out.close();

			// 得到返回数据
			if (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The body is collected in 1024-byte chunks and decoded only once at the end, so a
				// multibyte GBK character split across two chunks still decodes correctly.
				byte[] buffer = new byte[1024];
				in = new BufferedInputStream(httpUrlConn.getInputStream());
				bout = new ByteArrayOutputStream();
				int count = -1;
				while ((count = in.read(buffer)) != -1) {
					bout.write(buffer, 0, count);
				}

				result = new String(bout.toByteArray(), set);
				// Cookies are read only after the whole body was received with status 200.
				cookieManager.put(url.toURI(), httpUrlConn.getHeaderFields());

				List<HttpCookie> cookies = cookieManager.getCookieStore()
						.getCookies();
				for (int i = cookies.size() - 1; i >= 0; i--) {
					HttpCookie cookie = cookies.get(i);
					if (cookie.getName().toUpperCase().equals("JSESSIONID")) {
						this.session_value = String.format("JSESSIONID=%s",
								cookie.getValue().toUpperCase(Locale.ENGLISH));
						break;
					}
				}
			} else {
				String errMsg = "通讯错误返回码不正确，错误码："
						+ httpUrlConn.getResponseCode();
				GnntLog.e(tag, errMsg);
				throw new CommunicateException(errMsg);
			}
		} catch (SocketTimeoutException e) {
			GnntLog.e(tag, "请求超时,请稍后重试!");
			// Timeout, refused connection and unknown host all give the same message, so callers
			// cannot tell them apart.
			throw new CommunicateException("请求超时,请稍后重试!");
		} catch (ConnectException e) {
			GnntLog.e(tag, "请求超时,请稍后重试!");
			throw new CommunicateException("请求超时,请稍后重试!");
		} catch (UnknownHostException e) {
			GnntLog.e(tag, "请求超时,请稍后重试!");
			throw new CommunicateException("请求超时,请稍后重试!");
		} catch (Exception e) {
			String errMsg = "通讯时发生异常，异常信息："+e.toString();
			GnntLog.e(tag, errMsg );
			// The CommunicateException thrown for a non-200 status also lands here; its status
			// code appears only in the log, not in the rethrown message.
			throw new CommunicateException("请求超时,请稍后重试!");
		} finally {
			try {
				// Each resource is closed only if it was created; an IOException here is logged
				// and does not replace the result or the exception being thrown.
				if (httpUrlConn != null)
					httpUrlConn.disconnect();
				if (out != null)
					out.close();
				if (bout != null)
					bout.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				GnntLog.w(tag, "通讯时关闭流发生异常，异常信息："+e.getMessage());
			}
		}
		return result;
	}
}
