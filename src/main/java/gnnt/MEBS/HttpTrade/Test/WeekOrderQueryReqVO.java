/*
 * A request for the "my_weekorder_query" protocol. getRepVO supplies the WeekOrderQueryRepVO that
 * parses the reply. Numeric values are stored as strings: setters convert the boxed argument with
 * toString, and getters parse it back with StrConvertTool. A null argument to any numeric setter
 * therefore throws NullPointerException.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/*
 * 周委托查询请求
 */
public class WeekOrderQueryReqVO extends ReqVO
{
	private String USER_ID; //用户代码
	private String SESSION_ID;
	private String BUY_SELL; //委托买卖方向
	private String ORDER_NO; //定位委托单号（需要定位的委托单号）
	private String COMMODITY_ID; //商品代码
	private String STARTNUM; //查询起始位置
	private String RECCNT; //查询记录数
	private String UT; //最后更新时间
	private String MARKET_ID;

	@Override
	public void setProtocolName()
	{
		// Sets the protocolName field inherited from ReqVO for this protocol.
		protocolName="my_weekorder_query";
	}
	
	@Override
	public RepVO getRepVO() 
	{
		// Returns a new empty reply object on each call. MainActivity keeps the one it gets and
		// fills it repeatedly.
		return new WeekOrderQueryRepVO();
	}
	
	public void setUserID(String UserID)
	{
		this.USER_ID=UserID;
	}
	
	public String getUserID()
	{
		return USER_ID;
	}

	/**
	 * Stores the value as text, so setBuySell((short)1) keeps "1" and getBuySell parses it back to
	 * 1.
	 */
	public void setBuySell(Short BuySell)
	{
		this.BUY_SELL=BuySell.toString();
	}
	
	public short getBuySell()
	{
		return StrConvertTool.strToShort(BUY_SELL);
	}

	/**
	 * The order number is kept as text, so any long round-trips unchanged through getOrderNO.
	 */
	public void setOrderNO(Long OrderNO)
	{
		this.ORDER_NO=OrderNO.toString();
	}

	public long getOrderNO()
	{
		return StrConvertTool.strToLong(ORDER_NO);
	}
	
	public void setCommodityID(String CommodityID)
	{
		this.COMMODITY_ID=CommodityID;
	}
	
	public String getCommodityID()
	{
		return COMMODITY_ID;
	}

	/**
	 * STARTNUM and RECCNT (setRecordCount below) go through the same toString and strToInt round
	 * trip.
	 */
	public void setStartNum(Integer StartNUM)
	{
		this.STARTNUM=StartNUM.toString();
	}
	
	public int getStartNum()
	{
		return StrConvertTool.strToInt(STARTNUM);
	}

	public void setRecordCount(Integer RecordCount)
	{
		this.RECCNT=RecordCount.toString();
	}

	public int getRecordCount()
	{
		return StrConvertTool.strToInt(RECCNT);
	}

	/**
	 * The session ID is stored as text and parsed back to a long by getSessionID.
	 */
	public void setSessionID(Long SessionID)
	{
		this.SESSION_ID=SessionID.toString();
	}

	public long getSessionID()
	{
		return StrConvertTool.strToLong(SESSION_ID);
	}
	
	public void setUpdateTime(Long UpdateTime)
	{
		this.UT=UpdateTime.toString();
	}
	
	public long getUpdateTime()
	{
		return StrConvertTool.strToLong(UT);
	}

	
	public void setMarketID(String marketID)
	{
		this.MARKET_ID=marketID;
	}
	public String getMarketID()
	{
		return MARKET_ID;
	}
}
