/*
 * Wraps the prevent_layout layout, a ConstraintLayout holding two buttons and an image view, in
 * typed fields. Both inflate overloads inflate the layout and pass its root to bind. bind finds
 * the three children in order and throws a NullPointerException naming the first one missing. The
 * private constructor runs only after all three are found.
 */
package com.quaberix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaberix.app.R;

public final class PreventLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ppDisableBlackScreenButton;

  @NonNull
  public final Button ppResetButton;

  @NonNull
  public final ImageView preventPopView;

  private PreventLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button ppDisableBlackScreenButton, @NonNull Button ppResetButton,
      @NonNull ImageView preventPopView) {
    // Reached only from bind, after its null checks, so none of these assignments stores null.
    this.rootView = rootView;
    this.ppDisableBlackScreenButton = ppDisableBlackScreenButton;
    this.ppResetButton = ppResetButton;
    this.preventPopView = preventPopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so bind gets the layout root, not the parent. When
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.prevent_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreventLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With ppResetButton missing, ppDisableBlackScreenButton passes, id stays R.id.ppResetButton,
    // preventPopView is not searched, and that resource name goes into the exception.
    missingId: {
      id = R.id.ppDisableBlackScreenButton;
      Button ppDisableBlackScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (ppDisableBlackScreenButton == null) {
        break missingId;
      }

      id = R.id.ppResetButton;
      Button ppResetButton = ViewBindings.findChildViewById(rootView, id);
      if (ppResetButton == null) {
        break missingId;
      }

      id = R.id.preventPopView;
      ImageView preventPopView = ViewBindings.findChildViewById(rootView, id);
      if (preventPopView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PreventLayoutBinding((ConstraintLayout) rootView, ppDisableBlackScreenButton,
          ppResetButton, preventPopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
