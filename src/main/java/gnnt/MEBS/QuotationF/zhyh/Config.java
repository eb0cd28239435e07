/*
 * Holds constants for heartbeat, server heartbeat and data-polling intervals, cache size, price
 * and index precision, and display switches, plus two non-final statics for the font name and a
 * spot flag.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.graphics.Typeface;

public class Config {
	public static final int HEART_TIME_SPACE=10000;//发送心跳时间间隔
	public static final int SERVER_HEART_TIME_SPACE=20000;//服务器心跳时间间隔
	public static final int ASK_FOR_DATA_TIME_SPACE=1000;
	public static final int COMMODITY_CACHE_NUM=50;//缓存商品分时线数量
	 
	public static final int PRECISION=0;			// 报价行情方式价格精度，保留小数点后0位
	public static final int PRECISION_INDEX=2;		// 指数精度，保留小数点后2位
	
	public static final int GET_DATE_AND_CODE_TABLE_TIME_SPACE=60000;
	public static final int GET_MAIN_INDEX_DATA_TIME_SPACE=10000;
   public static final 	int SHOW_INDEX_AT_BOTTOM=0;
   public static final 	int SHOW_INDEX_AT_BOTTOM_SUM=1;
   public static final int SHOW_INDEX_KLINE=0;
   public static final int SHOWBUYSELLPRICE=5;

   public static final int MIN_LINE_INTERVAL = 60;// 分时线时间间隔
   /**
    * Not final, so any code in the program may change this font name at runtime.
    */
   public static String FONT_NAME=Typeface.SANS_SERIF.toString();
  /**
   * Also non-final, unlike the constants above, so its value can be reassigned at runtime.
   */
  public static int CONTINUOUSSPOT=1;
}
