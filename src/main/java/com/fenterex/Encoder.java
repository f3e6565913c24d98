package com.fenterex;

/**
 * One encodation mode of the Data Matrix encoder: it writes the context's characters as codewords.
 */
abstract class Encoder {

    public abstract int getEncodingType();

    public abstract void encode(EncoderContext context);

    abstract int encodeChar(char c, StringBuilder sb);

    abstract void finishBlock(EncoderContext context, StringBuilder buffer);

    // Packs the first three values of the buffer (each below 40) into two codewords and drops them
    static void writeNextTriplet(EncoderContext context, StringBuilder buffer) {
        int packed = 1600 * buffer.charAt(0) + 40 * buffer.charAt(1) + buffer.charAt(2) + 1;
        context.writeChar((char) (packed / 256));
        context.writeChar((char) (packed % 256));
        buffer.delete(0, 3);
    }
}
