package com.telmetix.ayg.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The issuing bank of a card from its first six digits (its BIN), for the common debit cards of
 * the big banks. Other cards give "" and the caller asks the card-info service instead.
 */
public class BankNameUtils {

    private static final Map<String, String> BANKS = new HashMap<>();

    static {
        add("中国工商银行", "622202", "622208", "955880");
        add("中国农业银行", "622848");
        add("中国建设银行", "436742", "622700", "621700");
        add("中国银行", "456351", "601382", "621661");
        add("招商银行", "622588", "621483", "621485", "621486");
        add("交通银行", "622262", "601428");
        add("中国邮政储蓄银行", "621799", "622188");
        add("中国光大银行", "622660");
        add("浦发银行", "622521");
    }

    private static void add(String name, String... bins) {
        for (String bin : bins) {
            BANKS.put(bin, name);
        }
    }

    /** The bank of the card number starting at offset; "" if unknown or shorter than six digits. */
    public static String getNameOfBank(char[] cardNo, int offset) {
        if (cardNo == null || cardNo.length - offset < 6) {
            return "";
        }
        String name = BANKS.get(new String(cardNo, offset, 6));
        return name == null ? "" : name;
    }
}
