/*
 * Gives SerializationSuper a fresh, empty QuotationView.Quotation each time getObject is called.
 */
package gnnt.MEBS.Sale.m6.util;

import gnnt.MEBS.Widget.QuotationView;

/**
 * 历史行情缓存
 */
public class QuotationSerialization extends SerializationSuper<QuotationView.Quotation> {

	@Override
	protected QuotationView.Quotation getObject() {
		return new QuotationView.Quotation();
	}

}
