/*
 * Represents the password check reply: one nested result whose getters turn the return code string
 * into a long on each call and pass the message through unchanged.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

// 验证密码响应VO
public class VerifyPasswordRepVO extends RepVO
{

  /**
   * 返回信息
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

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    public String getRetMessage()
    {
      return MESSAGE;
    }
  }
}
