/*
 * Binds SerializationSuper to order records, supplying an empty M_OrderInfo for each record read
 * from the buffer file.
 */
package gnnt.MEBS.Sale.m6.util;

import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;

public class OrderSerialization extends SerializationSuper<OrderQueryRepVO.M_OrderInfo> {

	@Override
	protected OrderQueryRepVO.M_OrderInfo getObject() {
		return new OrderQueryRepVO().new M_OrderInfo();
	}

}
