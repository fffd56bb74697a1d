/*
 * Masks phone numbers, ID card numbers, bank card numbers and email addresses inside free text.
 * HanLP segments the input once. Each term tagged as a numeral is tried as a phone, then as an ID
 * card, then as a bank card, and the first match is swapped for its SensitiveInfoTools masked
 * form. Emails are masked last, by a regex scan over the already-masked text.
 */
package cn.com.obrenor.common.tools;

import com.hankcs.hanlp.HanLP;
import com.hankcs.hanlp.corpus.tag.Nature;
import com.hankcs.hanlp.seg.Segment;
import com.hankcs.hanlp.seg.common.Term;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 敏感文本替换
 */
public class SensitiveTextReplaceTools {

    /**
     * 邮箱正则
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("([a-zA-Z0-9_\\-.]+@[a-zA-Z0-9_]+(\\.[a-zA-Z0-9_]+)+)");

    private static final Segment SEGMENT = HanLP.newSegment();

    /**
     * 对文本中的手机号、银行卡号、邮箱地址、身份证号替换成加密符号形式。
     */
    public static String replaceSensitive(final String text) {
        String content = text;
        // Segmentation runs on the original text, but each replace below swaps every occurrence of
        // the term anywhere in content, not only at the term's own position.
        List<Term> termList = SEGMENT.seg(content);
        for (Term term : termList) {
            String word = term.word;
            // 不处理邮箱：如果是邮箱特殊处理中间的符号系统默认切成三部分了，这里后面再处理
            // 数字
            if (Nature.m.equals(term.nature)) {
                if (PersonalInfoTools.isPhone(word)) {
                    content = content.replace(word, SensitiveInfoTools.mobilePhone(word));
                } else if (PersonalInfoTools.isIdCardNum(word)) {
                    String idCardNum;
                    if (word.length() == 17) {
                        idCardNum = SensitiveInfoTools.idCardNum(word + "X");
                        // The word was masked with an "X" appended, so one character is cut from
                        // the result to take back the character that was added.
                        idCardNum = idCardNum.substring(0, idCardNum.length() - 1);
                    } else {
                        idCardNum = SensitiveInfoTools.idCardNum(word);
                    }
                    content = content.replace(word, idCardNum);
                } else {
                    // 如果不是手机号、身份证，那就当作银行卡号处理。
                    content = replaceBankCardNum(content, word);
                }
            }
        }
        return replaceEmailText(content);
    }

    private static String replaceEmailText(String text) {
        Matcher matcher = EMAIL_PATTERN.matcher(text);
        // The matcher stays bound to the string it was created on, so reassigning text inside the
        // loop does not change what later find calls scan.
        while (matcher.find()) {
            String email = matcher.group(1);
            text = text.replace(email, SensitiveInfoTools.email(email));

        }
        return text;
    }

    private static String replaceBankCardNum(String text, String str) {
        boolean isBankCardNum = PersonalInfoTools.isBankCardNum(str);
        if (isBankCardNum) {
            text = text.replace(str, SensitiveInfoTools.bankCard(str));
        }
        return text;
    }

}
