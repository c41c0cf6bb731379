// Stand-in for the Kuaishou ad SDK's Base64Codec: standard Base64 encoder and decoder.
package com.kwad.sdk.core.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Codec {
    private static final Decoder DECODER = new Decoder();
    private static final Encoder ENCODER = new Encoder();

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static class Decoder {
        public byte[] decode(String data) {
            return Base64.getDecoder().decode(data);
        }

        public byte[] decode(byte[] data) {
            return Base64.getDecoder().decode(data);
        }
    }

    public static class Encoder {
        public byte[] encode(byte[] data) {
            return Base64.getEncoder().encode(data);
        }

        public String encodeToString(byte[] data) {
            return new String(encode(data), StandardCharsets.US_ASCII);
        }
    }
}
