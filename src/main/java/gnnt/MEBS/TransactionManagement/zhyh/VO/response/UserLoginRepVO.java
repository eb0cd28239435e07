/*
 * Carries the login reply in one nested result, and most of its fields come back as raw strings.
 * The return code is converted to long. Three flags become booleans by matching literals: the two
 * change-password flags match "1", while the old-password flag matches "Y". Only the push id has a
 * setter, so it is the one field callers can overwrite after the reply is read.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class UserLoginRepVO extends RepVO
{

  /**
   * 返回信息
   */
  private UserLoginResult RESULT;

  public UserLoginResult getResult()
  {
    return RESULT;
  }

  public class UserLoginResult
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
     * 模块id
     */
    private String MODULE_ID;
    /**
     * 上次登录时间
     */
    private String LAST_TIME;
    /**
     * 上次登录ip
     */
    private String LAST_IP;
    /**
     * 是否需要修改交易密码
     */
    private String CHG_PWD;
    /**
     * 交易员真实姓名
     */
    private String NAME;
    /**
     * 是否需要输入原密码
     */
    private String INOP;
    /**
     * 交易员是否有交易密码
     */
    private String HAS_P;
    /**
     * 交易员ID
     */
    private String U;
    /**
     * 加密的生成key
     */
    private String RANDOM_KEY;
    /**
     * 是否要修改资金账户密码
     */
    private String CFP;
    /**
     * 用户类型(0.商品交易员;1.金融交易员;2.非交易用户)
     */
    private String UT;
    /**
     * jpush id
     */
    private String JSI;
    /**
     * 手机号码
     */
    private String MO;
    /**
     * 登录帐号
     */
    private String LU;

    public long getRetcode()
    {
      return StrConvertTool.strToLong(RETCODE);
    }

    /**
     * Named getMessage here, rather than the getRetMessage used by the other replies shown.
     */
    public String getMessage()
    {
      return MESSAGE;
    }

    public String getModuleID()
    {
      return MODULE_ID;
    }

    public String getLastTime()
    {
      return LAST_TIME;
    }

    public String getLastIP()
    {
      return LAST_IP;
    }

    /** 是否需要修改交易密码 */
    public boolean isChangeTradePwd()
    {
      // Only the exact string "1" asks for a change; "Y", "true", null or any other value returns
      // false.
      if ("1".equals(CHG_PWD))
      {
        return true;
      }
      return false;
    }

    /** 是否需要输入原密码 */
    public boolean isNeedOldPassword()
    {
      return "Y".equals(INOP);
    }

    public String getTraderName()
    {
      return NAME;
    }

    /**
     * Returned as raw text with no boolean conversion, so callers must compare the value
     * themselves.
     */
    public String getHasPwd()
    {
      return HAS_P;
    }

    public String getTraderId()
    {
      return U;
    }

    public String getRandomKey()
    {
      return RANDOM_KEY;
    }

    /** 是否要修改资金账户密码 */
    public boolean isChangeFundPwd()
    {
      if ("1".equals(CFP))
      {
        return true;
      }
      return false;
    }

    /**
     * Returned unconverted, so callers must match the user-type codes as strings such as "1".
     */
    public String getUserType()
    {
      return UT;
    }

    public String getJSI()
    {
      return JSI;
    }

    public void setJSI(String jSI)
    {
      JSI = jSI;
    }

    public String getMobilePhone()
    {
      return MO;
    }

    public String getLoginName()
    {
      return LU;
    }

  }
}
