// Stand-in for the JPush SDK (cn.jpush.android.api): no registry serves it and a push service is
// not rebuilt here. Written from the app's callers.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of a tag or alias call; responseCode 0 is success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
