/*
 * Exposes the views of the dialog_modify_safe_distance layout as typed fields: a distance input,
 * cancel and modify text views, title and unit labels, and the views v1 and v2. Either inflate
 * overload inflates the layout and delegates to bind. bind checks all seven children in a fixed
 * order and builds the object only when all are found; otherwise it throws a NullPointerException
 * naming the first missing id. The root is cast to ConstraintLayout, so the layout must keep that
 * root type.
 */
package com.quaberix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaberix.app.R;

public final class DialogModifySafeDistanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as EditText, the only editable view type in this binding.
   */
  @NonNull
  public final EditText etDistance;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  private DialogModifySafeDistanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etDistance, @NonNull TextView tvCancel, @NonNull TextView tvModify,
      @NonNull TextView tvTitle, @NonNull TextView tvUnit, @NonNull View v1, @NonNull View v2) {
    this.rootView = rootView;
    this.etDistance = etDistance;
    this.tvCancel = tvCancel;
    this.tvModify = tvModify;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifySafeDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifySafeDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout's own root, which bind needs; attaching
    // here would make it return the parent instead. Attachment happens afterwards through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_modify_safe_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifySafeDistanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seven lookups run in field order. For example, with tvUnit missing, the first four succeed,
    // id is left at R.id.tvUnit, v1 and v2 are never searched, and the exception names tvUnit's
    // resource.
    missingId: {
      id = R.id.etDistance;
      EditText etDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDistance == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvModify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      // Reached only after all seven checks pass, so every constructor argument is non-null.
      return new DialogModifySafeDistanceBinding((ConstraintLayout) rootView, etDistance, tvCancel,
          tvModify, tvTitle, tvUnit, v1, v2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
