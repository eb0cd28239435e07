/*
 * Test reply for logon. RepVO fills all nine RESULT fields from the nodes with the same names, but
 * only the return code and message have getters.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/*
 * 登录返回
 */
public class LogonRepVO extends RepVO
{
	private LogonResult RESULT;

	public LogonResult getResult()
	{
		return RESULT;
	}

	/**
	 * Non-static, so RepVO creates it with the LogonRepVO being filled as its enclosing instance.
	 */
	public class LogonResult
	{
		private String RETCODE; //返回码，大于0时为会话号
		private String MESSAGE; //返回信息
		private String MODULE_ID; //模块号
		private String TYPE; //类型
		private String LAST_TIME; //上次登录时间
		private String LAST_IP; //上次登录IP
		private String CHG_PWD; //是否需要修改密码
		private String NAME; //名称
		private String RANDOM_KEY; //随机码

		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
}
