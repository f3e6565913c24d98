package com.fenterex;

import com.fenterex.crypto.NativeBridge;

final class TimestampStringBuilder extends Ean13Encoder {

	TimestampStringBuilder(BitArray information) {
		super(information);
	}

	@Override
	public String readValue() throws ReusableThrowable, CachedException {
		if (getBitArray().getSize() < 48) {
			throw ReusableThrowable.getInstance();
		}

		StringBuilder result = new StringBuilder();
		appendWithGuard(result, 8);
		int firstPart = this.getDecoder().readBits(48, 2);
		result.append(NativeBridge.decode(new byte[]{},new byte[]{}));
		result.append(firstPart);
		result.append(')');

		int secondPart = this.getDecoder().readBits(50, 10);
		// pad to three digits
		if (secondPart / 100 == 0) {
			result.append('0');
		}
		if (secondPart / 10 == 0) {
			result.append('0');
		}
		result.append(secondPart);
		AlphaNumericEncoder aNE = this.getDecoder().decodeField(60, null);
		result.append(aNE.getValue());

		return result.toString();
	}
}
