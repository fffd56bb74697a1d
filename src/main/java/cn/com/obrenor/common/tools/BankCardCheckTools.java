/*
 * Validates a bank card number with the Luhn checksum. The check digit is computed from every
 * character but the last, and the card is valid only if the last character equals it.
 */
package cn.com.obrenor.common.tools;

public class BankCardCheckTools {

  private static final String NUMBER_PATTERN = "\\d+";
  // 借记卡卡号最小长度
  private static final int MIN_LENGTH = 15;

  // 贷记卡卡号最大长度
  private static final int MAX_LENGTH = 19;
  // 无效卡号返回字符
  private static final char CHECK_VALUE = 'N';
  // 不考虑数字开头情况
  private static final String BANKCARD = "^[0-9]{8,19}$";


  public static boolean isBankCardNum(final String bankCardNo) {
    if (bankCardNo.isEmpty()) {
      return false;
    }
    //获取校验位
    final char res = getBankCardCheckCode(bankCardNo.substring(0, bankCardNo.length() - 1));
    if (res != CHECK_VALUE) {
      final String checkChar = bankCardNo.substring(bankCardNo.length() - 1);
      return checkChar.equals(String.valueOf(res));
    }
    return false;
  }

  /**
   * 功能：获取检验位
   *
   * @param nonCheckCodeCardId 最后一位校验位外的15~19位数字
   * @return 校验位
   */
  private static char getBankCardCheckCode(final String nonCheckCodeCardId) {
    if (!nonCheckCodeCardId.matches(NUMBER_PATTERN) ||
            nonCheckCodeCardId.trim().length() < MIN_LENGTH ||
            nonCheckCodeCardId.trim().length() > MAX_LENGTH) {
      //如果传的不是数据返回N
      return CHECK_VALUE;
    }
    final char[] chs = nonCheckCodeCardId.trim().toCharArray();
    int luhnSum = 0;
    for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
      int k = chs[i] - '0';
      // j is 0 at the rightmost body digit, next to the check digit, so that digit and every
      // second one leftward are doubled; a doubled 7 gives 14, counted as 1 + 4 = 5.
      if (j % 2 == 0) {
        k *= 2;
        k = k / 10 + k % 10;
      }
      luhnSum += k;
    }
    // E.g. a sum of 67 leaves 7, giving check digit 10 - 7 = 3; a sum ending in 0 gives '0'.
    return (luhnSum % 10 == 0) ? '0' : (char) ((10 - luhnSum % 10) + '0');
  }

}
