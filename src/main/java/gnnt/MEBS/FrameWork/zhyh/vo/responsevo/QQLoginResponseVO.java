/*
 * Reuses the activation reply, redeclaring RESULT with a subclass of ZyhActiveResponseVO.Result
 * whose getPinsCode forwards to the inherited getPinCode.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

/**
 * QQ登录的应答：同激活的应答，成功（0）时带pins码
 */
public class QQLoginResponseVO extends ZyhActiveResponseVO {
	private Result RESULT;

	@Override
	public Result getResult() {
		return RESULT;
	}

	public class Result extends ZyhActiveResponseVO.Result {
		public String getPinsCode() {
			return getPinCode();
		}
	}
}
