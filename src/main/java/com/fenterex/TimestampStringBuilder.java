/*
 * Builds a text value from a bit array through the base class helper: a guarded append, a decoded
 * label, a value read at bit 48 followed by ')', a value read at bit 50 padded to three digits,
 * and the message of a field decoded from bit 60.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.common.BitArray;

final class TimestampStringBuilder extends Ean13Encoder {

	TimestampStringBuilder(BitArray information) {
		super(information);
	}

	@Override
	public String readValue() throws ReusableThrowable, CachedException {
		// Arrays shorter than 48 bits throw the shared ReusableThrowable instance.
		if (getBitArray().getSize() < 48) {
			throw ReusableThrowable.getInstance();
		}

		StringBuilder result = new StringBuilder();
		appendWithGuard(result, 8);
		int firstPart = this.getHelper().readBits(48, 2);
		result.append(NativeBridge.decode(new byte[]{},new byte[]{}));
		result.append(firstPart);
		result.append(')');

		int secondPart = this.getHelper().readBits(50, 10);
		// pad to three digits
		if (secondPart / 100 == 0) {
			result.append('0');
		}
		if (secondPart / 10 == 0) {
			result.append('0');
		}
		result.append(secondPart);
		ServiceError aNE = this.getHelper().decodeField(60, null);
		result.append(aNE.getMessage());

		return result.toString();
	}
}
