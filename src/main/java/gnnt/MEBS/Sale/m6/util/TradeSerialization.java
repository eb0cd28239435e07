/*
 * Binds SerializationSuper to trade records, supplying an empty M_TradeInfo for each record read
 * from the buffer file.
 */
package gnnt.MEBS.Sale.m6.util;

import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;

public class TradeSerialization extends SerializationSuper<TradeQueryRepVO.M_TradeInfo> {

	@Override
	protected TradeQueryRepVO.M_TradeInfo getObject() {
		return new TradeQueryRepVO().new M_TradeInfo();
	}

}
