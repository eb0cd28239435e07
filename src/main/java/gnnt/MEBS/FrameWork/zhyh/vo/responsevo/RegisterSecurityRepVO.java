/*
 * Reply to device registration; it reuses the activation reply's fields and adds getPINSCODE as
 * another name for getPinCode.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

/**
 * 注册的应答：同激活的应答，成功时带本设备的pins码
 */
public class RegisterSecurityRepVO extends ZyhActiveResponseVO {
	/**
	 * Hides the superclass's private RESULT. RepVO's field lookup starts at the runtime class, so
	 * this field is filled and the inherited one stays null.
	 */
	private Result RESULT;

	@Override
	public Result getResult() {
		return RESULT;
	}

	public class Result extends ZyhActiveResponseVO.Result {
		public String getPINSCODE() {
			return getPinCode();
		}
	}
}
