/*
 * Turns message characters into values 0–39 (CR, '*', '>', space, digits, uppercase letters) and
 * writes each full group of three with Encoder.writeNextTriplet. encode reads characters from the
 * shared EncoderContext, advancing its pos. After each triplet it asks HighLevelEncoder.lookAhead
 * whether to leave mode 3. finishBlock then rewinds pos by the number of values still in the
 * buffer, so the next mode encodes those characters.
 */
package com.fenterex;

final class C40Encoder extends Encoder {
    @Override
    public int getEncodingType() {
        return 3;
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.pos++;

            encodeChar(c, buffer);

            // Only full triplets are written; one or two pending values wait for later characters
            // or for finishBlock.
            if (buffer.length() % 3 != 0) {
                continue;
            }
            Encoder.writeNextTriplet(context, buffer);
            int newMode = HighLevelEncoder.lookAhead(context.getMessage(), context.pos, 3);
            if (newMode != 3) {
                // Switch to the mode suggested by the look-ahead
                context.setNewEncoding(newMode);
                break;
            }
        }
        finishBlock(context, buffer);
    }

    @Override
    int encodeChar(char c, StringBuilder sb) {
        if (c == '\r') {
            sb.append('\0');
        } else if (c == '*') {
            sb.append('\1');
        } else if (c == '>') {
            sb.append('\2');
        } else if (c == ' ') {
            sb.append('\3');
        } else if (c >= '0' && c <= '9') {
            // Digits become 4–13 and letters 14–39; for example '7' gives 55 - 48 + 4 = 11.
            sb.append((char) (c - 48 + 4));
        } else if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 65 + 14));
        } else {
            HighLevelEncoder.illegalCharacter(c);
            throw null;
        }
        return 1;
    }

    @Override
    void finishBlock(EncoderContext context, StringBuilder buffer) {
        context.updateSymbolInfo();
        int available = context.getSymbolInfo().getTotal() - context.getCodewordCount();
        int count = buffer.length();

        // encodeChar appends one value per character, so the buffer length is how many characters
        // to hand back.
        context.pos -= count;

        // 0xFE is skipped only when remaining characters equal free codewords and both are at most
        // one.
        if (context.getRemainingCharacters() > 1 ||
                available > 1 ||
                context.getRemainingCharacters() != available) {
            context.writeChar('\u00fe');
        }
        if (context.getNewEncoding() < 0) {
            context.setNewEncoding(0);
        }
    }
}
