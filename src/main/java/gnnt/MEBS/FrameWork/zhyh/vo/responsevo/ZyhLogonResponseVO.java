/*
 * Holds the logon reply. It keeps the pins-check user fields, adds PINSCODE, and declares its own
 * RESULT and Result so getResult returns the extended type.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

/**
 * 登录的应答：用户信息同pins码校验的应答（返回码>0为登录会话号），另带本设备的pins码（未激活时为空）
 */
public class ZyhLogonResponseVO extends ZyhCheckPinsResponseVO {
	/**
	 * Hides the inherited RESULT. RepVO's field search starts at the runtime class, so this field
	 * is filled and the inherited one stays null.
	 */
	private Result RESULT;

	@Override
	public Result getResult() {
		return RESULT;
	}

	public class Result extends ZyhCheckPinsResponseVO.Result {
		private String PINSCODE;

		public String getPinsCode() {
			return PINSCODE;
		}
	}
}
