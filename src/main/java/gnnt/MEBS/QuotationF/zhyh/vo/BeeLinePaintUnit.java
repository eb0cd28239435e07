/*
 * Plain holder for one line segment's endpoints, colour and dashed flag.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一条直线段：起点、终点、颜色，是否画成虚线
 */
public class BeeLinePaintUnit {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public int color;
    public boolean isDot;
}
