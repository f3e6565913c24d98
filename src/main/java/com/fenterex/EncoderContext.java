package com.fenterex;

/**
 * The state of one Data Matrix encoding: the message, the position in it, the codewords written, the
 * mode asked for next and the symbol size they fit.
 */
final class EncoderContext {
    private final String message;
    private final StringBuilder codewords = new StringBuilder();
    int pos;
    private int newEncoding = -1;
    private FrameSpec symbolInfo;

    EncoderContext(String message) {
        this.message = message;
    }

    String getMessage() {
        return message;
    }

    boolean hasMoreCharacters() {
        return pos < message.length();
    }

    char getCurrentChar() {
        return message.charAt(pos);
    }

    int getRemainingCharacters() {
        return message.length() - pos;
    }

    void writeChar(char codeword) {
        codewords.append(codeword);
    }

    int getCodewordCount() {
        return codewords.length();
    }

    int getNewEncoding() {
        return newEncoding;
    }

    void setNewEncoding(int encoding) {
        newEncoding = encoding;
    }

    FrameSpec getSymbolInfo() {
        return symbolInfo;
    }

    // Picks the smallest symbol, of either shape, that holds the codewords written so far
    void updateSymbolInfo() {
        if (symbolInfo == null || getCodewordCount() > symbolInfo.getTotal()) {
            symbolInfo = FrameSpec.find(getCodewordCount(), null, null, null, true);
        }
    }
}
