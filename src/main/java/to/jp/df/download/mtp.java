package to.jp.df.download;

import java.io.File;
import java.io.FileNotFoundException;

import okio.Okio;
import okio.Sink;

/** Okio's factory (obfuscated names): ffk opens a file sink, fff buffers a sink; okio does the work. */
public final class mtp {
    private mtp() {
    }

    public static Sink ffk(File file) throws FileNotFoundException {
        return Okio.sink(file);
    }

    public static mtg fff(Sink sink) {
        return new mtg(Okio.buffer(sink));
    }
}
