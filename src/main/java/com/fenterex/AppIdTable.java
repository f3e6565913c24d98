package com.fenterex;

/**
 * The GS1 application identifiers that an expanded RSS code's general-purpose data may hold, and how
 * long each one's value is: "AI=n" a fixed n digits or characters, "AI<n" up to n (the field ends at
 * an FNC1 or the data's end). An x in an AI stands for any digit.
 */
final class AppIdTable {
    private static final String[] ENTRIES = (
            "00=18 01=14 02=14 10<20 11=6 12=6 13=6 15=6 16=6 17=6 20=2 21<20 22<29 30<8 37<8 9x<30 "
            + "240<30 241<30 242<6 250<30 251<30 253<17 254<20 400<30 401<30 402=17 403<30 "
            + "410=13 411=13 412=13 413=13 414=13 420<20 421<15 422=3 423<15 424=3 425=3 426=3 "
            + "310x=6 311x=6 312x=6 313x=6 314x=6 315x=6 316x=6 32xx=6 330x=6 331x=6 332x=6 333x=6 "
            + "334x=6 335x=6 336x=6 337x=6 34xx=6 350x=6 351x=6 352x=6 353x=6 354x=6 355x=6 356x=6 "
            + "357x=6 36xx=6 390x<15 391x<18 392x<15 393x<18 703x<30 "
            + "7001=13 7002<30 7003=10 8001=14 8002<20 8003<30 8004<30 8005=6 8006=18 8007<30 "
            + "8008<12 8018=18 8020<25 8100=6 8101=10 8102=2 8110<70 8200<70").split(" ");

    private AppIdTable() {
    }

    // The fields of raw as "(AI)value..."; null for no data
    static String parse(String raw) throws ReusableThrowable {
        if (raw.isEmpty()) {
            return null;
        }
        for (String entry : ENTRIES) {
            int mark = Math.max(entry.indexOf('='), entry.indexOf('<'));
            if (raw.length() < mark || !matches(entry, raw, mark)) {
                continue;
            }
            int length = Integer.parseInt(entry.substring(mark + 1));
            int end = mark + length;
            if (entry.charAt(mark) == '<') {
                end = Math.min(raw.length(), end);
            } else if (raw.length() < end) {
                throw ReusableThrowable.getInstance();
            }
            String rest = parse(raw.substring(end));
            String field = '(' + raw.substring(0, mark) + ')' + raw.substring(mark, end);
            return rest == null ? field : field + rest;
        }
        throw ReusableThrowable.getInstance();
    }

    private static boolean matches(String entry, String raw, int length) {
        for (int i = 0; i < length; i++) {
            char c = entry.charAt(i);
            if (c != raw.charAt(i) && (c != 'x' || !Character.isDigit(raw.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
}
