/*
 * Orders members by score, highest first, and falls back to the members' own ordering when two
 * scores are equal.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Comparator;

/**
 * 会员按评分从高到低排序，评分相同时按默认顺序
 */
public class MemberScoreCompare implements Comparator<MemberResponseVO.MemberInfo> {
    @Override
    public int compare(MemberResponseVO.MemberInfo lhs, MemberResponseVO.MemberInfo rhs) {
        // Both sides go through the same StrConvertTool.strToDouble conversion with 5 as its
        // second argument.
        double l = StrConvertTool.strToDouble(lhs.getScore(), 5);
        double r = StrConvertTool.strToDouble(rhs.getScore(), 5);
        if (l != r) {
            // Returning -1 when the left score is larger puts it first: scores 4.5 and 3.0 give
            // -1.
            return l > r ? -1 : 1;
        }
        return lhs.compareTo(rhs);
    }
}
