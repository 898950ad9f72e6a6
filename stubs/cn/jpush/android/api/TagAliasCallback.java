// Stand-in for the JPush SDK (cn.jpush), which no registry serves: see JPushInterface.
package cn.jpush.android.api;

import java.util.Set;

/** The answer to an alias or tags set: code 0 when it was set. */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
