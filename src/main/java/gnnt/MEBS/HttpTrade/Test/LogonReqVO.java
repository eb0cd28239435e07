/*
 * Test logon request. Its setters fill the four request fields, setProtocolName sets the inherited
 * protocolName, and getRepVO supplies an empty LogonRepVO for the reply to be parsed into.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/*
 * 登录请求
 */
public class LogonReqVO extends ReqVO
{
	private String USER_ID; //用户代码
	private String PASSWORD; //密码
	private String REGISTER_WORD; //注册码
	private String VERSIONINFO; //版本信息

	@Override
	public void setProtocolName()
	{
		protocolName="logon";
	}

	/**
	 * Pairs this request with its reply type. Each call returns a fresh LogonRepVO, so replies
	 * never share state.
	 */
	@Override
	public RepVO getRepVO()
	{
		return new LogonRepVO();
	}

	public void setUserID(String UserID)
	{
		this.USER_ID=UserID;
	}

	public void setPassword(String Password)
	{
		this.PASSWORD=Password;
	}

	public void setRegisterWord(String RegisterWord)
	{
		this.REGISTER_WORD=RegisterWord;
	}

	public void setVersionInfo(String VersionInfo)
	{
		this.VERSIONINFO=VersionInfo;
	}
}
