// Stand-in for the Wire ProtoAdapter that the Sigmob ad SDK's protobuf models carry (ADAPTER): no protobuf decoder
// is included, so decoding a server answer fails with an IOException that the requests turn into a parse error.
package com.sigmob.sdk.common.models;

import java.io.IOException;

public class ProtoAdapter<E> {
    private final Class<E> type;

    public ProtoAdapter(Class<E> type) {
        this.type = type;
    }

    public E decode(byte[] bytes) throws IOException {
        throw new IOException("no protobuf decoder for " + type.getSimpleName());
    }
}
