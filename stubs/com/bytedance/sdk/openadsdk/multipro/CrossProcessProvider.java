// Stand-in for the Pangle ad SDK's CrossProcessProvider (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.multipro;

public interface CrossProcessProvider {
    default void attach(android.content.Context context) {}
    int delete(android.net.Uri uri, String string, String[] strings);
    default String getAuthority() { return null; }
    default String getBaseUri() { return null; }
    default String getType(android.net.Uri uri) { return null; }
    default String handleUri(android.net.Uri uri) { return null; }
    default void init(android.content.Context context) {}
    android.net.Uri insert(android.net.Uri uri, android.content.ContentValues contentValues);
    default void onCreate() {}
    android.database.Cursor query(android.net.Uri uri, String[] strings, String string, String[] strings2, String string2);
    default void release() {}
    default void setContext(android.content.Context context) {}
    int update(android.net.Uri uri, android.content.ContentValues contentValues, String string, String[] strings);
}
