/*
 * Blocks emoji-like text from an Android text field. filter scans each inserted UTF-16 unit and,
 * on the first surrogate, other-symbol character or U+20E3, replaces the whole insertion with an
 * empty string. isEmojiUnicode is a separate range test on full code points, and filter does not
 * call it.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class EmojiFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String str = source.toString();
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Only the inserted range start..end is scanned. The existing text in dest is not checked.
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            char codePoint = source.charAt(i);
            // A character above U+FFFF arrives as two surrogate units, so any supplementary-plane
            // character, emoji or not, is caught here by its first unit.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL ) {
                // An empty result drops the entire insertion, not just the matching unit: pasting
                // "ab" followed by an emoji inserts nothing.
                return "";
            }else if(codePoint == 0x20e3) {
                return "";
            }
        }
        return source;
    }

    /**
     * 判断是否为emoji表情
     *
     * @param codePoint 字符码点
     * @return :true为表情字符
     */
    public static final boolean isEmojiUnicode(int codePoint) {
        // Expects a full code point, not a char, so values above 0xFFFF only match if the caller
        // joins surrogates first, for example with Character.codePointAt. The ranges overlap,
        // which is harmless because any match returns true.
        return (codePoint >= 0x1F601 && codePoint <= 0x1F64F)
                || (codePoint >= 0x2702 && codePoint <= 0x27B0)
                || (codePoint >= 0x1F680 && codePoint <= 0x1F6C0)
                || (codePoint >= 0x1F170 && codePoint <= 0x1F251)
                || (codePoint >= 0x2194 && codePoint <= 0x21AA)
                || (codePoint >= 0x23AA && codePoint <= 0x23F3)
                || (codePoint >= 0x25AA && codePoint <= 0x26FD)
                || (codePoint >= 0x2B05 && codePoint <= 0x2B55)
                || (codePoint >= 0x1F600 && codePoint <= 0x1F636)
                || (codePoint >= 0x1F681 && codePoint <= 0x1F6C5)
                || (codePoint >= 0x1F30D && codePoint <= 0x1F567)
                || codePoint == 0x24C2 || codePoint == 0xA9
                || codePoint == 0x203C || codePoint == 0x2049
                || codePoint == 0x20E3 || codePoint == 0x2122
                || codePoint == 0x2139 || codePoint == 0x2934
                || codePoint == 0x2935;
    }
}
