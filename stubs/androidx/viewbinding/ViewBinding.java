/*
 * Stand-in for androidx.viewbinding:viewbinding, which no registry reachable here serves: only the
 * members that the binding classes in com.quaberix.app.databinding call.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class generated from a layout, holding its root view and the views that have ids. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
