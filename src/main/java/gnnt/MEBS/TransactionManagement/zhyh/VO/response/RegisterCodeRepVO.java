/*
 * Wraps the registration code reply, whose nested result adds a new-user flag to the usual return
 * code and message.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

// 注册验证码响应VO
public class RegisterCodeRepVO extends RepVO
{
  /**
   * 返回结果
   */
  private MessageResult RESULT;

  public MessageResult getResult()
  {
    return RESULT;
  }

  public class MessageResult
  {
    /**
     * 返回码
     */
    private String RETCODE;
    /**
     * 返回信息
     */
    private String MESSAGE;
    /**
     * 是否新用户
     */
    private String IN;

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage()
    {
      return MESSAGE;
    }

    public boolean isNewUser()
    {
      // The check is case-sensitive and null-safe: only exactly "Y" counts as a new user, so "y",
      // "N" or a missing value all return false.
      return "Y".equals(IN);
    }
  }
}
