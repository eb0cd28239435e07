/*
 * Holds one piece of text to draw: its string, position, colour and optional size.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一段要绘制的文字：内容、基线坐标、颜色
 */
public class TextPaintUnit {
    public String text;
    public float x;
    public float y;
    public int color;
    /**
     * 大于0时用此字号绘制，否则沿用画笔的字号
     */
    public float textSize;
}
