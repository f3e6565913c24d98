package com.fenterex.crypto;

import static org.junit.Assert.assertEquals;

import com.crypto.StringDecryptor;
import com.strings.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeBridgeTest {

    @Test
    public void twinsOfTheNativeDecoderAnswerEmptyForEmpty() {
        byte[] none = new byte[]{};
        String[] answers = {NativeBridge.oOoOo00Oo0Oo(none, none), NativeBridge.decode(none, none),
                NativeBridge.decrypt(none, none), NativeBridge.decodeString(none, none),
                NativeBridge.decryptString(none, none), NativeBridge.lookup(none, none),
                NativeBridge.resolve(none, none), NativeBridge.decodeText(none, none),
                C0892.oOoOo00Oo0Oo(none, none), StringDecryptor.decrypt(none, none), StringDecoder.decode(none, none),
                NativeBridge.encode(0, "")};
        for (String answer : answers) {
            assertEquals("", answer);
        }
    }
}
