/*
 * Turns intent extras into a set of BarcodeFormat values. parseCategories first tries a
 * separator-delimited list of enum constant names from one extra, then uses a second extra as a
 * key into setsByName. The static block builds the predefined sets once at class load, and
 * parseCategories only reads them.
 */
package com.fenterex;

import android.content.Intent;

import com.fenterex.crypto.NativeBridge;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Parses the set of barcode formats requested by an intent's extras.
 */
public final class IntentCategoryParser {

    /**
     * Splits the list extra into pieces, and each piece must match a BarcodeFormat constant name
     * exactly, including case, because valueOf is used on it.
     */
    private static final Pattern separatorPattern = Pattern.compile(NativeBridge.decrypt(new byte[]{

    },new byte[]{

    }));

    /**
     * parseCategories returns the Set instances stored here, not copies, so a caller that changes
     * a returned set changes what later lookups see.
     */
    private static final Map<String,Set<BarcodeFormat>> setsByName;

    static {

        Set<BarcodeFormat> AZTEC = EnumSet.of(BarcodeFormat.vwwvvwwvvv);
        Set<BarcodeFormat> PDF417 = EnumSet.of(BarcodeFormat.vwvwwwwwvw);
        Set<BarcodeFormat> SINGLE_FORMAT_SET = EnumSet.of(BarcodeFormat.wvvvwvvwww);
        Set<BarcodeFormat> OTHER_SINGLE_FORMAT_SET = EnumSet.of(BarcodeFormat.vwwvvwwvvw);

        Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.wwwvwvwwww,
                BarcodeFormat.wvwwvwvvwv,
        BarcodeFormat.vwvwwwvvwv,
        BarcodeFormat.vwvwwwvvww,
        BarcodeFormat.wwwvwvwwwv,
        BarcodeFormat.vvwvwwwvvw);
        Set<BarcodeFormat> QR_CODE_FORMATS =
                EnumSet.of(
                        BarcodeFormat.wvwwvwvvvw,
                        BarcodeFormat.vwwvvvvwwv,
                        BarcodeFormat.vvwvwvvwvv,
                        BarcodeFormat.wvvwvvwvww,
                        BarcodeFormat.wvvvwvvwwv);
        // ALL_FORMATS is the union of ONE_D_FORMATS and QR_CODE_FORMATS only; the AZTEC, PDF417
        // and two single-format sets are not included in it.
        Set<BarcodeFormat> ALL_FORMATS = EnumSet.copyOf(ONE_D_FORMATS);
        ALL_FORMATS.addAll(QR_CODE_FORMATS);


        setsByName = new HashMap<>();
        setsByName.put(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }), ALL_FORMATS);
        setsByName.put(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }), ONE_D_FORMATS);
        setsByName.put(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }), AZTEC);
        setsByName.put(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }), PDF417);
        setsByName.put(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }), SINGLE_FORMAT_SET);
        setsByName.put(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }), OTHER_SINGLE_FORMAT_SET);
    }

    public static Set<BarcodeFormat> parseCategories(Intent intent) {
        Iterable<String> scanFormats = null;
        String scanTypes = intent.getStringExtra(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }));
        if (scanTypes != null) {
            // The list extra wins over the key extra whenever it is present and every name in it
            // resolves.
            scanFormats = Arrays.asList(separatorPattern.split(scanTypes));
        }
        String justOneFormat = intent.getStringExtra(NativeBridge.decrypt(new byte[]{

        },new byte[]{

        }));
        if (scanFormats != null) {
            Set<BarcodeFormat> set;
            try {
                // Names are added one by one, and valueOf throws IllegalArgumentException on the
                // first unknown one; for example, a bad second name of three discards the first
                // name already added.
                set = EnumSet.noneOf(BarcodeFormat.class);
                for (String format : scanFormats) {
                    set.add(BarcodeFormat.valueOf(format));
                }
                return set;
            } catch (IllegalArgumentException ignored) {
                // Unknown format name: fall back to the named set below
            }
        }
        // Reached when the list extra is absent or held an unknown name; the result is null if the
        // key extra is absent or is not one of the six registered keys.
        if (justOneFormat != null) {
            return setsByName.get(justOneFormat);
        }
        return null;
    }

}
