package com.pelnenix.android.easycoach.messaging.data;

/**
 * Counts how much of an SMS a text takes. Text made only of GSM 03.38 characters is sent in the
 * 7-bit alphabet: 160 characters fit one SMS, 153 each part of a longer one, and characters of the
 * extension table (e.g. € or {) take two. Any other character makes the whole text Unicode (UCS-2):
 * 70 characters fit one SMS, 67 each part of a longer one.
 */
public final class SmsCharacterCounter {

    private static final String GSM_BASIC_CHARACTERS =
            "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?"
                    + "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà";

    private static final String GSM_EXTENSION_CHARACTERS = "\f^{}\\[~]|€";

    private static final int GSM_SINGLE_LENGTH = 160;
    private static final int GSM_PART_LENGTH = 153;
    private static final int UNICODE_SINGLE_LENGTH = 70;
    private static final int UNICODE_PART_LENGTH = 67;

    private SmsCharacterCounter() {
    }

    /**
     * Example: 10 GSM characters give 10 characters, 150 left and 1 SMS; 170 give 2 SMS, with 17
     * characters in the second part and 136 left in it. Empty or null text gives 0 SMS and the
     * whole single-SMS length left.
     */
    public static SmsCharacterCount calculateSmsCharacters(String text) {
        if (text == null) {
            text = "";
        }

        int gsmLength = 0;
        boolean unicode = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (GSM_BASIC_CHARACTERS.indexOf(c) >= 0) {
                gsmLength += 1;
            } else if (GSM_EXTENSION_CHARACTERS.indexOf(c) >= 0) {
                gsmLength += 2;
            } else {
                unicode = true;
                break;
            }
        }

        int length = unicode ? text.length() : gsmLength;
        int singleLength = unicode ? UNICODE_SINGLE_LENGTH : GSM_SINGLE_LENGTH;
        int partLength = unicode ? UNICODE_PART_LENGTH : GSM_PART_LENGTH;

        if (length <= singleLength) {
            return new SmsCharacterCount(length, singleLength - length, length == 0 ? 0 : 1);
        }

        int smsCount = (length + partLength - 1) / partLength;
        int charactersInLastPart = length - (smsCount - 1) * partLength;
        return new SmsCharacterCount(charactersInLastPart, partLength - charactersInLastPart, smsCount);
    }

    /**
     * characters are those in the current (last) part, charactersLeft what still fits in it, so
     * their sum is the size of one part.
     */
    public static class SmsCharacterCount {

        private final int characters;
        private final int charactersLeft;
        private final int smsCount;

        public SmsCharacterCount(int characters, int charactersLeft, int smsCount) {
            this.characters = characters;
            this.charactersLeft = charactersLeft;
            this.smsCount = smsCount;
        }

        public int getCharacters() {
            return characters;
        }

        public int getCharactersLeft() {
            return charactersLeft;
        }

        public int getSmsCount() {
            return smsCount;
        }
    }
}
