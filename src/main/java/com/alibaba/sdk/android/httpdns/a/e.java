/*
 * Host record read and written by d.java: id is its row id, a holds its IP records (g), and j, k
 * and l hold the three stored strings. After a read, l is in seconds form.
 */
package com.alibaba.sdk.android.httpdns.a;

import java.util.ArrayList;
import java.util.Iterator;

import to.jp.df.download.StringDecoder;

public class e {
    public ArrayList<g> a;
    public long id;
    public String j;
    public String k;
    public String l;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.id).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.j).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.k).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.l).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        if (this.a != null && this.a.size() > 0) {
            Iterator<g> it = this.a.iterator();
            while (it.hasNext()) {
                g ipRecord = it.next();
                sb.append(ipRecord);
            }
        }
        sb.append(StringDecoder.decode(""));
        return sb.toString();
    }
}
