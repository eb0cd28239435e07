/*
 * Describes one list column: its data key, width, header text, alignment, colour, a Format, and an
 * optional per-cell callback. getFormatResult turns any cell value into display text according to
 * that Format.
 */
package gnnt.MEBS.RHVListView;

import java.math.BigDecimal;

import gnnt.MEBS.RHVListView.util.StrConvertTool;

/**
 * 列信息：数据名、宽度(dp)、表头显示名、对齐、颜色(-1为默认)、格式及属性回调
 */
public class ColItemInfo {
	private String name;
	private int width;
	private String displayName;
	private int gravity;
	private int color;
	private Format format;
	private IInvokeSetTextViewPro invokeSetTextViewPro;

	public ColItemInfo(String name, int width, String displayName, int gravity, int color, Format format) {
		// Same as the full constructor with no cell callback.
		this(name, width, displayName, gravity, color, format, null);
	}

	public ColItemInfo(String name, int width, String displayName, int gravity, int color, Format format,
			IInvokeSetTextViewPro invokeSetTextViewPro) {
		this.name = name;
		this.width = width;
		this.displayName = displayName;
		this.gravity = gravity;
		this.color = color;
		this.format = format;
		this.invokeSetTextViewPro = invokeSetTextViewPro;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getGravity() {
		return gravity;
	}

	public int getColor() {
		return color;
	}

	public IInvokeSetTextViewPro getInvokeSetTextViewPro() {
		return invokeSetTextViewPro;
	}

	/**
	 * 按列格式格式化值；null或空串显示"--"，非数字按0处理
	 */
	public String getFormatResult(Object value) {
		// The value is checked before any format applies, so even NONE columns show "--" for null
		// or empty values.
		if (value == null || value.toString().length() == 0) {
			return "--";
		}
		String str = value.toString();
		if (format == null || format == Format.NONE) {
			return str;
		} else if (format == Format.DOUBLE) {
			// 去掉末尾的0，不用科学计数法
			return BigDecimal.valueOf(StrConvertTool.strToDouble(str)).stripTrailingZeros().toPlainString();
		} else if (format == Format.INTEGER) {
			// An Integer is passed as is; any other value is parsed, so "42" prints 42.
			return String.format(format.getInfo(), value instanceof Integer ? value : StrConvertTool.strToInt(str));
		} else if (format == Format.PERCENT && value instanceof Integer) {
			// An Integer percentage prints without decimals; for example, 5 gives "5%".
			return String.format(format.getInfo(), value);
		}
		// The remaining formats parse the text as a double. For example, DOUBLE2 with "3.456"
		// gives "3.46", and PERCENT with 12.5 gives "12.5%".
		return String.format(format.getInfo(), StrConvertTool.strToDouble(str));
	}
}
