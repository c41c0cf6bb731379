package com.ss.android.downloadlib.a.b;

/**
 * The outcome of opening an app for a download, thrown to end the attempt: a() the kind (1 opened by link,
 * 2 opened the app, 3 opened the market, 4 failed, 0 nothing), b() the detail code, c() the package.
 */
public class a extends Exception {
    private final int kind;
    private final int detail;
    private final String packageName;

    public a(int kind) {
        this(kind, 0, null);
    }

    public a(int kind, int detail, String packageName) {
        super(String.valueOf(kind));
        this.kind = kind;
        this.detail = detail;
        this.packageName = packageName;
    }

    public int a() {
        return kind;
    }

    public int b() {
        return detail;
    }

    public String c() {
        return packageName;
    }
}
