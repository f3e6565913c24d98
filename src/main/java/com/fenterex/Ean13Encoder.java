/*
 * Builds a digit string from a bit row. appendWithGuard writes a prefix and the digit 9, then
 * appendChecksum reads four 10-bit groups as three-digit numbers and ends with a modulo-10 check
 * digit over those thirteen digits.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.common.BitArray;

abstract class Ean13Encoder extends ModeDecoder {
	Ean13Encoder(BitArray row) {
		super(row);
	}

	final void appendChecksum(
    final StringBuilder sb, final int sortOffset, final int checkOffset) {
		for (int group = 0, i = 0, iEnd = 4; i < iEnd; ++i, group += 10) {
            int bits = getHelper().readBits(sortOffset + group, 10);

            // Zero-pads each group to three digits, so 7 becomes 007 and 45 becomes 045.
            if (bits / 100 == 0) {
            	sb.append('0');
            }

            if (bits / 10 == 0) {
            	sb.append('0');
            }

            sb.append(bits);
        }

        // compute the check digit
        int sum = 0;
        for (int j = 0;j < 13; ++j) {
            int digit = sb.charAt(j + checkOffset) - '0';
            sum += (j & 0x01) == 0 ? digit * 3 : digit;
        }

        // Digits at even j weigh 3 and odd ones weigh 1. A sum of 47 gives 10 - 7 = 3, while a sum
        // ending in 0 gives 10, which is written as 0.
        sum = 10 - (sum % 10);
        
        sb.append(sum == 10 ? 0 : sum);
	}

	final void appendWithGuard(final StringBuilder sb, final int sortOffset) {
		sb.append(NativeBridge.decrypt(new byte[]{}, new byte[]{}));

        int checkOffset = sb.length();
        sb.append('9');
        appendChecksum(sb, sortOffset, checkOffset);
	}
}
