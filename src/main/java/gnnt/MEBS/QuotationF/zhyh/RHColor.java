/*
 * Holds the color palette and icon resources for the quotation screens. The constructor fills
 * every color field from one of two fixed palettes and then sets the three icon fields, which are
 * the same for both palettes. Drawing code reads the public fields directly, so a change made
 * after construction is seen by everything that holds the same instance. Colors are ARGB ints, the
 * format Android's Canvas and Paint use.
 */
package gnnt.MEBS.QuotationF.zhyh;

/**
 * 行情界面的配色方案
 *
 * style 0：黑底（默认），style 1：白底；其他值按黑底处理
 */
public class RHColor {
    /** 配色方案编号 */
    public int style;

    public int clBackGround;            //背景
    public int clItem;                  //标题、项目名称
    public int clNumber;                //一般数字、坐标刻度
    public int clVolume;                //成交量
    public int clEqual;                 //平盘
    public int clIncrease;              //上涨
    public int clDecrease;              //下跌
    public int clDivider;               //分隔线
    public int clGrid;                  //图表边框、网格
    public int clProductName;           //商品名称
    public int clCode;                  //商品代码
    public int clReserve;               //订货量
    public int clMarketName;            //市场名称
    public int clMarketBackground;      //市场栏背景
    public int clDivider_list;          //列表分隔线
    public int clCursor;                //十字光标
    public int clButtonText;            //按钮文字
    public int clButtonBack;            //按钮背景
    public int clVolume_list;           //列表中的成交量
    public int clSlidingAreaBackGround; //可滑动区域背景
    public int clReserve_list;          //列表中的订货量
    public int clNormal;                //列表表头等一般文字
    public int clHighlight;             //买卖盘按下时的高亮
    public int clTitle;                 //标题
    public int clPageNumber;            //页码
    public int clMinLine;               //分时线、收盘价线
    public int clAverage;               //均价线
    /** 指标各条线的颜色，依次用于第1、2、3...条线 */
    public int[] clIndicator;

    public int iconToTop;               //置顶图标
    public int iconDrag;                //拖动图标
    public int iconCommodityDelete;     //删除图标

    public RHColor(int style) {
        this.style = style;
        // Only 1 selects the white palette; 0, negative and any other value fall back to black,
        // while style keeps the value passed in.
        if (style == 1) {
            setWhiteStyle();
        } else {
            setBlackStyle();
        }
        // Icon resource IDs are set after either palette, so they do not depend on style.
        iconToTop = R.drawable.hq_icon_to_top;
        iconDrag = R.drawable.hq_icon_drag;
        iconCommodityDelete = R.drawable.hq_icon_commodity_delete;
    }

    //黑底
    private void setBlackStyle() {
        clBackGround = 0xFF000000;
        clItem = 0xFFC8C8C8;
        clNumber = 0xFFD2D2D2;
        clVolume = 0xFFFFFF00;
        clEqual = 0xFFE6E6E6;
        clIncrease = 0xFFFF3C3C;
        clDecrease = 0xFF00C800;
        clDivider = 0xFF3C3C3C;
        clGrid = 0xFF8C1E1E;
        clProductName = 0xFFFFFFFF;
        clCode = 0xFF9A9A9A;
        clReserve = 0xFFFF80FF;
        clMarketName = 0xFFFFFFFF;
        clMarketBackground = 0xFF1E1E1E;
        clDivider_list = 0xFF2A2A2A;
        clCursor = 0xFFFFFFFF;
        clButtonText = 0xFFFFFFFF;
        clButtonBack = 0xFF3A3A3A;
        clVolume_list = 0xFFFFFF00;
        clSlidingAreaBackGround = 0xFF0C0C18;
        clReserve_list = 0xFFFF80FF;
        clNormal = 0xFFD2D2D2;
        // This is the only color here with alpha below 0xFF (0x66), so a pressed row stays
        // readable under the highlight.
        clHighlight = 0x6633B5E5;
        clTitle = 0xFFFFFFFF;
        clPageNumber = 0xFF9A9A9A;
        clMinLine = 0xFFFFFFFF;
        clAverage = 0xFFFFFF00;
        // Both palettes have six entries here, so they stay interchangeable for indicators with up
        // to six lines.
        clIndicator = new int[]{0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FF00, 0xFF00FFFF, 0xFFFF8000};
    }

    //白底
    private void setWhiteStyle() {
        clBackGround = 0xFFFFFFFF;
        clItem = 0xFF666666;
        clNumber = 0xFF333333;
        clVolume = 0xFF2E6AC8;
        clEqual = 0xFF333333;
        clIncrease = 0xFFE62E2E;
        clDecrease = 0xFF1AA34A;
        clDivider = 0xFFDDDDDD;
        clGrid = 0xFFC8C8C8;
        clProductName = 0xFF222222;
        clCode = 0xFF888888;
        clReserve = 0xFF9933CC;
        clMarketName = 0xFF333333;
        clMarketBackground = 0xFFF2F2F2;
        clDivider_list = 0xFFE5E5E5;
        clCursor = 0xFF333333;
        clButtonText = 0xFF333333;
        clButtonBack = 0xFFE8E8E8;
        clVolume_list = 0xFF2E6AC8;
        clSlidingAreaBackGround = 0xFFF6F8FC;
        clReserve_list = 0xFF9933CC;
        clNormal = 0xFF333333;
        // Semi-transparent like the black palette's highlight, with alpha 0x40.
        clHighlight = 0x402196F3;
        clTitle = 0xFF222222;
        clPageNumber = 0xFF888888;
        clMinLine = 0xFF1E5BD6;
        clAverage = 0xFFF0A000;
        clIndicator = new int[]{0xFF333333, 0xFFF0A000, 0xFFD020D0, 0xFF1AA34A, 0xFF1E90FF, 0xFFFF6600};
    }
}
