/*
 * Validates a phone number with libphonenumber, parsing it against a region code so that numbers
 * without a leading plus sign can be read as national numbers.
 */
package com.mibevo.internal.utilities;

import com.mibevo.internal.logging.Logger;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Utility to get phone number Parsed.
 *
 */
public class PhoneNumberUtils {

    public static boolean isPhoneNumberValid(String phone,String country_code)
    {
        boolean valid;
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            valid = util.isValidNumber(util.parse(phone, country_code));
        }catch (NumberParseException exp){
            // A number that cannot be parsed counts as invalid instead of throwing to the caller.
            Logger.error("Phone Number Utils","Parsing Number");
            valid = false;
        }
        return valid;
    }
}
