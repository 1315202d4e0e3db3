/*
 * Binds the fragment_mine_tab layout, rooted in a LinearLayout, to eleven typed fields: a button,
 * a check box, a nested LinearLayout and eight text views. Callers create it through either
 * inflate overload, which inflates the layout and delegates to bind, or by calling bind on a tree
 * they already have. bind searches for the eleven children one by one in declaration order, stops
 * at the first that is absent and reports its resource name in a NullPointerException. Only when
 * all are found does it call the private constructor, so every public field of a returned binding
 * is non-null.
 */
package com.quaberix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaberix.app.R;

public final class FragmentMineTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, not Button, so only TextView members are available without a cast. The same
   * holds for helpButton and resetButton.
   */
  @NonNull
  public final TextView calibrateButton;

  @NonNull
  public final Button closeAndExist;

  @NonNull
  public final TextView distanceThresholdInput;

  @NonNull
  public final TextView helpButton;

  /**
   * Bound as a whole LinearLayout; this binding holds no field for anything inside it.
   */
  @NonNull
  public final LinearLayout llSwitchCamera;

  @NonNull
  public final CheckBox optionCheckBox;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvVersion;

  private FragmentMineTabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calibrateButton, @NonNull Button closeAndExist,
      @NonNull TextView distanceThresholdInput, @NonNull TextView helpButton,
      @NonNull LinearLayout llSwitchCamera, @NonNull CheckBox optionCheckBox,
      @NonNull TextView resetButton, @NonNull TextView tvCustomer, @NonNull TextView tvPrivacy,
      @NonNull TextView tvProtocol, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.calibrateButton = calibrateButton;
    this.closeAndExist = closeAndExist;
    this.distanceThresholdInput = distanceThresholdInput;
    this.helpButton = helpButton;
    this.llSwitchCamera = llSwitchCamera;
    this.optionCheckBox = optionCheckBox;
    this.resetButton = resetButton;
    this.tvCustomer = tvCustomer;
    this.tvPrivacy = tvPrivacy;
    this.tvProtocol = tvProtocol;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the LinearLayout root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root, which bind casts to LinearLayout. A
    // given parent still supplies layout parameters, and addView below needs it non-null when
    // attaching.
    View root = inflater.inflate(R.layout.fragment_mine_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Eleven searches run in declaration order. For example, if optionCheckBox is absent, the
    // first five pass, id stays R.id.optionCheckBox, and resetButton through tvVersion are never
    // searched.
    missingId: {
      id = R.id.calibrateButton;
      TextView calibrateButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrateButton == null) {
        break missingId;
      }

      id = R.id.closeAndExist;
      Button closeAndExist = ViewBindings.findChildViewById(rootView, id);
      if (closeAndExist == null) {
        break missingId;
      }

      id = R.id.distanceThresholdInput;
      TextView distanceThresholdInput = ViewBindings.findChildViewById(rootView, id);
      if (distanceThresholdInput == null) {
        break missingId;
      }

      id = R.id.helpButton;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.llSwitchCamera;
      LinearLayout llSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchCamera == null) {
        break missingId;
      }

      id = R.id.optionCheckBox;
      CheckBox optionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (optionCheckBox == null) {
        break missingId;
      }

      id = R.id.resetButton;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.tvCustomer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvProtocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Constructed only after all eleven lookups succeed. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentMineTabBinding((LinearLayout) rootView, calibrateButton, closeAndExist,
          distanceThresholdInput, helpButton, llSwitchCamera, optionCheckBox, resetButton,
          tvCustomer, tvPrivacy, tvProtocol, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
