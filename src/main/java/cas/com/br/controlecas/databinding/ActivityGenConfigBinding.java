/*
 * Gives typed access to the views of the activity_gen_config layout. Either inflate overload
 * builds the view tree and passes its root to bind, which finds the eight child views by ID one
 * after another and hands them, with the root cast to ConstraintLayout, to the private
 * constructor. If any lookup fails, bind throws before an instance exists, so a caller gets either
 * a full binding or an exception. Instances hold no other state.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

/**
 * Typed references to the views of activity_gen_config. bind refuses to build an instance unless
 * every view is present, so each field is non-null for the binding's whole life.
 */
public final class ActivityGenConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch aVolNotSwt;

  @NonNull
  public final Button askoffBtn;

  @NonNull
  public final Button cgBackBtn;

  @NonNull
  public final Switch inAppNotSwt;

  @NonNull
  public final TextView notifTitleTxt;

  @NonNull
  public final Button offdrainBtn;

  @NonNull
  public final Button onlyoffBtn;

  @NonNull
  public final SeekBar volNotSkb;

  /**
   * Private, so bind is the only way in, and every reference it receives has already been checked
   * non-null.
   */
  private ActivityGenConfigBinding(@NonNull ConstraintLayout rootView, @NonNull Switch aVolNotSwt,
      @NonNull Button askoffBtn, @NonNull Button cgBackBtn, @NonNull Switch inAppNotSwt,
      @NonNull TextView notifTitleTxt, @NonNull Button offdrainBtn, @NonNull Button onlyoffBtn,
      @NonNull SeekBar volNotSkb) {
    this.rootView = rootView;
    this.aVolNotSwt = aVolNotSwt;
    this.askoffBtn = askoffBtn;
    this.cgBackBtn = cgBackBtn;
    this.inAppNotSwt = inAppNotSwt;
    this.notifTitleTxt = notifTitleTxt;
    this.offdrainBtn = offdrainBtn;
    this.onlyoffBtn = onlyoffBtn;
    this.volNotSkb = volNotSkb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one and is not attached; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, so the binding's root is the layout's
    // own top view; with attach set to true, LayoutInflater would return the parent instead. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gen_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenConfigBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several views are missing:
      // the earliest in this list wins.
      id = R.id.aVolNot_swt;
      Switch aVolNotSwt = rootView.findViewById(id);
      if (aVolNotSwt == null) {
        break missingId;
      }

      id = R.id.askoff_btn;
      Button askoffBtn = rootView.findViewById(id);
      if (askoffBtn == null) {
        break missingId;
      }

      id = R.id.cgBack_btn;
      Button cgBackBtn = rootView.findViewById(id);
      if (cgBackBtn == null) {
        break missingId;
      }

      id = R.id.inAppNot_swt;
      Switch inAppNotSwt = rootView.findViewById(id);
      if (inAppNotSwt == null) {
        break missingId;
      }

      id = R.id.notifTitle_txt;
      TextView notifTitleTxt = rootView.findViewById(id);
      if (notifTitleTxt == null) {
        break missingId;
      }

      id = R.id.offdrain_btn;
      Button offdrainBtn = rootView.findViewById(id);
      if (offdrainBtn == null) {
        break missingId;
      }

      id = R.id.onlyoff_btn;
      Button onlyoffBtn = rootView.findViewById(id);
      if (onlyoffBtn == null) {
        break missingId;
      }

      id = R.id.volNot_skb;
      SeekBar volNotSkb = rootView.findViewById(id);
      if (volNotSkb == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the top element is not a ConstraintLayout.
      return new ActivityGenConfigBinding((ConstraintLayout) rootView, aVolNotSwt, askoffBtn,
          cgBackBtn, inAppNotSwt, notifTitleTxt, offdrainBtn, onlyoffBtn, volNotSkb);
    }
    // getResourceName gives the full "package:id/entry" form, so a missing askoff_btn yields
    // "Missing required view with ID: cas.com.br.controlecas:id/askoff_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
