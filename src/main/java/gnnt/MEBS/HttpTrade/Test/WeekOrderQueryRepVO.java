/*
 * Test reply for the week order query. RESULT carries the return code, the total record count and
 * the last update time. RESULTLIST holds one WeekOrderInfo per REC node, with sixteen text fields
 * of which only the commodity code has a getter.
 */
package gnnt.MEBS.HttpTrade.Test;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/*
 * 周委托查询返回
 */
public class WeekOrderQueryRepVO extends RepVO
{
	private WeekOrderResult RESULT;
	private WeekOrderResultList RESULTLIST;

	public WeekOrderResult getResult()
	{
		return RESULT;
	}

	public WeekOrderResultList getResultList()
	{
		return RESULTLIST;
	}

	/**
	 * TTLREC and UT are filled by RepVO but have no getter here; only the return code is exposed.
	 */
	public class WeekOrderResult
	{
		private String RETCODE; //返回码
		private String MESSAGE; //返回信息
		private String TTLREC; //总记录数
		private String UT; //最后更新时间

		public long getRetCode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
	}

	/**
	 * REC is created on the first REC node and appended to for each further one, keeping reply
	 * order.
	 */
	public class WeekOrderResultList
	{
		private ArrayList<WeekOrderInfo> REC;

		public ArrayList<WeekOrderInfo> getWeekOrderList()
		{
			return REC;
		}
	}

	public class WeekOrderInfo
	{
		private String OR_N; //委托单号
		private String TIME; //委托时间
		private String STA; //状态
		private String TYPE; //买卖方向
		private String SE_F; //开平仓标志
		private String TR_I; //交易员代码
		private String FI_I; //交易商代码
		private String CU_I; //客户代码
		private String CO_I; //商品代码
		private String PRI; //委托价格
		private String QTY; //委托数量
		private String BAL; //未成交数量
		private String L_P; //指定价
		private String WD_T; //撤单时间
		private String C_F; //强平标志
		private String B_T_T; //交易类型

		public String getCommodityID()
		{
			return CO_I;
		}
	}
}
