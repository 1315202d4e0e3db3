/*
 * Holds typed references for the fragment_home_tab layout: a button, a result text, a distance
 * text, a phone number input and a CameraX PreviewView. Either inflate overload inflates the
 * layout and passes its root to bind. bind resolves the five children in order and constructs the
 * binding only when all exist. A missing child produces a NullPointerException naming its resource
 * id, and a root that is not a ConstraintLayout fails the cast in bind.
 */
package com.quaberix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaberix.app.R;

public final class FragmentHomeTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button checkPhoneNumberDB;

  @NonNull
  public final TextView checkResult;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final EditText phoneNumber;

  /**
   * A CameraX PreviewView, so this binding needs the androidx.camera.view library on the
   * classpath.
   */
  @NonNull
  public final PreviewView viewFinder;

  private FragmentHomeTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button checkPhoneNumberDB, @NonNull TextView checkResult,
      @NonNull TextView distanceText, @NonNull EditText phoneNumber,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.checkPhoneNumberDB = checkPhoneNumberDB;
    this.checkResult = checkResult;
    this.distanceText = distanceText;
    this.phoneNumber = phoneNumber;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by addView below, so bind always gets the layout root. Passing true
    // for attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported. With both phoneNumber and viewFinder absent, the
    // break happens at phoneNumber and viewFinder is never checked.
    missingId: {
      id = R.id.checkPhoneNumberDB;
      Button checkPhoneNumberDB = ViewBindings.findChildViewById(rootView, id);
      if (checkPhoneNumberDB == null) {
        break missingId;
      }

      id = R.id.checkResult;
      TextView checkResult = ViewBindings.findChildViewById(rootView, id);
      if (checkResult == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      return new FragmentHomeTabBinding((ConstraintLayout) rootView, checkPhoneNumberDB,
          checkResult, distanceText, phoneNumber, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
