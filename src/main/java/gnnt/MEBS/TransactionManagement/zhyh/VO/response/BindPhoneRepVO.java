/*
 * Holds the reply to binding or changing a phone number; its nested result converts the return
 * code string to long on each call and passes the message through.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

// 绑定、更换手机号响应VO
public class BindPhoneRepVO extends RepVO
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
