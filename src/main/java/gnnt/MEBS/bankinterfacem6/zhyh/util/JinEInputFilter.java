/*
 * Limits an amount field to digits and at most one decimal point, refuses a third digit typed
 * after the point, and caps the value at Integer.MAX_VALUE. filter returns the text that replaces
 * dest's range from dstart to dend, or an empty string to reject the typed text. isMatches
 * separately checks a finished amount string.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额输入的过滤器
 */
public class JinEInputFilter implements InputFilter {
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) return "";
        //原内容为空时直接接受输入
        if (destText.length() == 0) return sourceText;
        /**
         * 需要处理首位不能直接输入.
         * 1、首位会出现0，需要处理连续输入0的情况；
         * 2、处理只能先输入0或0.其他情况不允许输入
         */
        if (destText.length() == 1 && destText.equals(ZERO)) {
            // When dest is a lone 0, only a point may follow, so entries such as 00 or 05 are
            // refused.
            if (sourceText.equals(POINTER)) {
                return sourceText;
            } else {
                return "";
            }
        }
        //验证是否为数字
        Matcher matcher = mPattern.matcher(source);
        // mPattern allows any run of digits and points, so pasted text containing letters is
        // rejected in either branch.
        if (destText.contains(POINTER)) {//有小数点的情况
            if (!matcher.matches()) return "";
            if (POINTER.equals(sourceText)) {//只能输入一个小数点
                return "";
            }
            // Example: with dest 1.23 and the cursor at the end, dend 4 minus point index 1 gives
            // 3. That is over 2, so the replaced range is returned unchanged and the new digit is
            // dropped.
            if (dend - destText.indexOf(POINTER) > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
            }
        } else {//没有小数点的情况
            //验证是否为数字
            if (!matcher.matches()) return "";
            if (POINTER.equals(source) || ZERO.equals(source)) {
                if (TextUtils.isEmpty(destText)) {
                    return "";
                }
            }
        }
        //验证是否超过最大值的情况
        try {
            // For this check, source is appended to the whole of dest, wherever the cursor is. A
            // value above 2147483647, or text that does not parse, keeps only the replaced range.
            if (Double.parseDouble(destText + sourceText) > MAX_VALUE)
                return dest.subSequence(dstart, dend);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        // Returns the replaced range followed by source, so any selected text stays and source is
        // inserted after it.
        return dest.subSequence(dstart, dend) + sourceText;
    }

    public static boolean isMatches(String strPrice) {
        // Accepts 0, or 1 to 10 digits without a leading zero, optionally followed by a point and
        // one or two decimals. 12.5 and 0.05 match; 012 and 3. do not.
        Pattern pattern = Pattern.compile("^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$");//最多10位数，最多两位小数

        Matcher matcher = pattern.matcher(strPrice);
        return matcher.matches();

    }

}
