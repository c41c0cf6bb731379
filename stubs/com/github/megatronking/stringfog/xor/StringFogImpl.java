// Stand-in for StringFog's xor StringFogImpl: decodes nothing, hands the argument back unchanged.
package com.github.megatronking.stringfog.xor;

public final class StringFogImpl {
    public String decrypt(String data, String key) {
        return data;
    }
}
