package com.mibevo.internal.utilities;

import com.mibevo.internal.logging.Logger;
import com.google.a.a.a.a_2;
import com.google.a.a.f;
import com.google.a.a.g;
import com.google.a.a.h;

import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;

/**
 * Utility to get phone number Parsed.
 *
 */
public class PhoneNumberUtils {

    /**
     * Parses the number with default region country_code and reports whether it is valid for its
     * region. Null, overlong or unparseable input yields false rather than an exception.
     */
    public static boolean isPhoneNumberValid(String phone,String country_code)
    {
        boolean valid;
        try {
            g util = g.a();
            h.a_2 number = new h.a_2();
            if (phone == null) {
                throw new f(f.a_2.NOT_A_NUMBER, "The phone number supplied was null.");
            }
            // Inputs longer than 250 characters are rejected before any regex work.
            if (phone.length() > 250) {
                throw new f(f.a_2.TOO_LONG, "The string supplied was too long to parse.");
            }

            // extract the part of the input that holds the number
            StringBuilder numberToParse = new StringBuilder();
            int phoneContextIndex = phone.indexOf(";phone-context=");
            // RFC 3966 form, for example "tel:1234;phone-context=+44". The global context prefix
            // is placed before the local part, giving "+441234".
            if (phoneContextIndex > 0) {
                // 15 is the length of ";phone-context=".
                int contextStart = phoneContextIndex + 15;
                if (phone.charAt(contextStart) == '+') {
                    int contextEnd = phone.indexOf(';', contextStart);
                    if (contextEnd > 0) {
                        numberToParse.append(phone.substring(contextStart, contextEnd));
                    } else {
                        numberToParse.append(phone.substring(contextStart));
                    }
                }
                int telIndex = phone.indexOf("tel:");
                if (telIndex >= 0) {
                    // Skip the four characters of "tel:".
                    telIndex += 4;
                } else {
                    telIndex = 0;
                }
                numberToParse.append(phone.substring(telIndex, phoneContextIndex));
            } else {
                // Otherwise cut from the first possible number start, then drop trailing junk and
                // anything after a second number.
                Matcher startMatcher = g.d.matcher(phone);
                String candidate;
                if (startMatcher.find()) {
                    candidate = phone.substring(startMatcher.start());
                    Matcher trailingMatcher = g.f_3.matcher(candidate);
                    if (trailingMatcher.find()) {
                        candidate = candidate.substring(0, trailingMatcher.start());
                        g.b.log(Level.FINER, "Stripped trailing characters: " + candidate);
                    }
                    Matcher secondNumberMatcher = g.e.matcher(candidate);
                    if (secondNumberMatcher.find()) {
                        candidate = candidate.substring(0, secondNumberMatcher.start());
                    }
                } else {
                    candidate = "";
                }
                numberToParse.append(candidate);
            }
            // The ISDN subaddress is not part of the number.
            int isubIndex = numberToParse.indexOf(";isub=");
            if (isubIndex > 0) {
                numberToParse.delete(isubIndex, numberToParse.length());
            }
            if (!g.a(numberToParse.toString())) {
                throw new f(f.a_2.NOT_A_NUMBER, "The string supplied did not seem to be a phone number.");
            }
            String candidateNumber = numberToParse.toString();
            // Without a usable default region, the number must start with a plus sign so its
            // country code can be read.
            if (!util.b(country_code) && (candidateNumber == null || candidateNumber.length() == 0
                    || !g.c.matcher(candidateNumber).lookingAt())) {
                throw new f(f.a_2.INVALID_COUNTRY_CODE, "Missing or invalid default region.");
            }
            // Removes any extension from numberToParse and records it on the number.
            String extension = g.b(numberToParse);
            if (extension.length() > 0) {
                number.d = true;
                number.e = extension;
            }

            // determine the country code and the national number
            a_2.b_2 regionMetadata = util.c(country_code);
            StringBuilder nationalNumber = new StringBuilder();
            int countryCode;
            try {
                countryCode = util.a(numberToParse.toString(), regionMetadata, nationalNumber, number);
            } catch (f exp) {
                // When the country code is invalid but the text starts with a plus, retry once on
                // the text after the plus. Any other failure is rethrown.
                Matcher plusMatcher = g.c.matcher(numberToParse.toString());
                if (exp.a != f.a_2.INVALID_COUNTRY_CODE || !plusMatcher.lookingAt()) {
                    throw new f(exp.a, exp.getMessage());
                }
                countryCode = util.a(numberToParse.substring(plusMatcher.end()), regionMetadata, nationalNumber, number);
                if (countryCode == 0) {
                    throw new f(f.a_2.INVALID_COUNTRY_CODE, "Could not interpret numbers after plus-sign.");
                }
            }
            // A nonzero code may belong to another region. In that case switch to that region's
            // metadata, falling back to "ZZ" when the code is unknown.
            if (countryCode != 0) {
                List<String> regions = util.i.get(countryCode);
                String numberRegion;
                if (regions == null) {
                    numberRegion = "ZZ";
                } else {
                    numberRegion = regions.get(0);
                }
                regionMetadata = !numberRegion.equals(country_code) ? util.a(countryCode, numberRegion) : regionMetadata;
            } else {
                // No country code was found, so the whole normalized input is the national number
                // and the default region's code is used.
                g.a(numberToParse);
                nationalNumber.append(numberToParse);
                if (country_code != null) {
                    number.a(regionMetadata.r);
                }
            }
            if (nationalNumber.length() < 2) {
                throw new f(f.a_2.TOO_SHORT_NSN, "The string supplied is too short to be a phone number.");
            }
            StringBuilder significantNumber;
            if (regionMetadata != null) {
                StringBuilder carrierCode = new StringBuilder();
                significantNumber = new StringBuilder(nationalNumber);
                util.a(significantNumber, regionMetadata, carrierCode);
                String strippedNumber = significantNumber.toString();
                // If stripping the national prefix would leave too short a number, the unstripped
                // form is kept.
                if (g.a(util.j.a(regionMetadata.a.b), strippedNumber) == g.b_2.c) {
                    significantNumber = nationalNumber;
                }
            } else {
                significantNumber = nationalNumber;
            }
            int length = significantNumber.length();
            if (length < 2) {
                throw new f(f.a_2.TOO_SHORT_NSN, "The string supplied is too short to be a phone number.");
            }
            // National significant numbers must be 2 to 17 digits long, which also keeps
            // Long.parseLong from overflowing.
            if (length > 17) {
                throw new f(f.a_2.TOO_LONG, "The string supplied is too long to be a phone number.");
            }
            // Records Italian-style leading zeros before the digits are turned into a long and
            // lose them.
            g.a(significantNumber.toString(), number);
            long parsedNumber = Long.parseLong(significantNumber.toString());
            number.b = true;
            number.c = parsedNumber;

            // validate the parsed number against its region
            g validator = g.a();
            int numberCountryCode = number.a;
            List<String> regionCodes = validator.i.get(numberCountryCode);
            String numberRegionCode;
            if (regionCodes == null) {
                String significant = g.a(number);
                g.b.log(Level.INFO, "Missing/invalid country_code (" + numberCountryCode + ") for number " + significant);
                numberRegionCode = null;
            } else if (regionCodes.size() == 1) {
                numberRegionCode = regionCodes.get(0);
            } else {
                // A code shared by several regions is resolved to the region whose patterns match
                // the number.
                numberRegionCode = validator.a(number, regionCodes);
            }
            int callingCode = number.a;
            a_2.b_2 numberMetadata = validator.a(callingCode, numberRegionCode);
            if (numberMetadata != null) {
                // "001" marks non-geographic entities, which are validated against their own
                // metadata alone.
                if ("001".equals(numberRegionCode)) {
                    return validator.a(g.a(number), numberMetadata) != g.a_2.l;
                }
                a_2.b_2 regionCodeMetadata = validator.c(numberRegionCode);
                if (regionCodeMetadata == null) {
                    throw new IllegalArgumentException("Invalid region code: " + numberRegionCode);
                }
                // The number is valid only if the region's calling code matches and its type is
                // not the unknown result.
                if (callingCode == regionCodeMetadata.r) {
                    return validator.a(g.a(number), numberMetadata) != g.a_2.l;
                }
            }
            valid = false;
        }catch (f exp){
            Logger.error("Phone Number Utils","Parsing Number");
            valid = false;
        }
        return valid;
    }
}
