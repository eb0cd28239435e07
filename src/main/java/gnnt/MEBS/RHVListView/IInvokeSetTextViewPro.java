package gnnt.MEBS.RHVListView;

import android.widget.TextView;

import java.util.Map;

/**
 * 单元格TextView属性设置回调（如按值设置颜色）
 */
public interface IInvokeSetTextViewPro {
	/**
	 * @param rowIndex 行号
	 * @param rowData  行数据，单元格单独更新时为null
	 * @param value    单元格的值
	 * @param colName  列名
	 * @param textView 显示该值的TextView
	 */
	void setTextViewProperty(int rowIndex, Map<String, Object> rowData, Object value, String colName, TextView textView);
}
