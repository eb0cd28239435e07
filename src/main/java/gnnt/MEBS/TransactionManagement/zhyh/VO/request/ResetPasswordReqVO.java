/*
 * Builds a "reset_userpwd" request from a mobile number, a code and a new password, with a new
 * ResetPasswordRepVO for the reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetPasswordRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt.EncryptUtil;

public class ResetPasswordReqVO extends ReqVO
{
  private String MO;
  private String IC;
  private String NPWD;
  
	public void setMobile(String mobile)
	{
		this.MO = mobile;
	}

	public void setCode(String code)
	{
		this.IC = code;
	}

	/**
	 * Encodes with the m6Encrpt EncryptUtil, which is a different class from the one
	 * ResetFundsPasswordReqVO imports.
	 */
	public void setPassword(String password)
	{
		this.NPWD = EncryptUtil.encode(password);
	}

	@Override
	protected void setProtocolName()
	{
		protocolName = "reset_userpwd";
	}

	@Override
	public RepVO getRepVO()
	{
		return new ResetPasswordRepVO();
	}

}
