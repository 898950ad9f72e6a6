/*
 * Stand-in for androidx.viewbinding (the view binding runtime, which no registry here serves):
 * the type that PermissionX's generated bindings (its explain dialog) implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /** The root view of the bound layout. */
    View getRoot();
}
