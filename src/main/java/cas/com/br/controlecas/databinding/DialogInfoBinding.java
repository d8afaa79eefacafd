/*
 * Holds the views of the dialog_info layout as typed, final fields. An instance is made by
 * inflating through either inflate method or by passing an existing root to bind. bind looks up
 * six IDs under the root in order and throws on the first missing one. infoWindow is not looked
 * up: bind fills it with the root, so infoWindow and getRoot are the same object.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyTextTxt;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  /**
   * Same object as rootView. bind sets it from the cast root.
   */
  @NonNull
  public final ConstraintLayout infoWindow;

  /**
   * Typed as TextView, so any TextView, including a Button, satisfies the lookups for opt1_btn and
   * opt2_btn.
   */
  @NonNull
  public final TextView opt1Btn;

  @NonNull
  public final TextView opt2Btn;

  @NonNull
  public final TextView titleTextTxt;

  private DialogInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyTextTxt,
      @NonNull ConstraintLayout constraintLayout8, @NonNull ConstraintLayout constraintLayout9,
      @NonNull ConstraintLayout infoWindow, @NonNull TextView opt1Btn, @NonNull TextView opt2Btn,
      @NonNull TextView titleTextTxt) {
    this.rootView = rootView;
    this.bodyTextTxt = bodyTextTxt;
    this.constraintLayout8 = constraintLayout8;
    this.constraintLayout9 = constraintLayout9;
    this.infoWindow = infoWindow;
    this.opt1Btn = opt1Btn;
    this.opt2Btn = opt2Btn;
    this.titleTextTxt = titleTextTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is returned. Attaching is left to
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // If bodyText_txt is missing, the block is left at once with id set to R.id.bodyText_txt,
      // and no other ID is checked.
      id = R.id.bodyText_txt;
      TextView bodyTextTxt = rootView.findViewById(id);
      if (bodyTextTxt == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = rootView.findViewById(id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = rootView.findViewById(id);
      if (constraintLayout9 == null) {
        break missingId;
      }

      // Uses the root instead of a lookup, so id still holds R.id.constraintLayout9. A root that
      // is not a ConstraintLayout throws ClassCastException here, before opt1_btn is checked.
      ConstraintLayout infoWindow = (ConstraintLayout) rootView;

      id = R.id.opt1_btn;
      TextView opt1Btn = rootView.findViewById(id);
      if (opt1Btn == null) {
        break missingId;
      }

      id = R.id.opt2_btn;
      TextView opt2Btn = rootView.findViewById(id);
      if (opt2Btn == null) {
        break missingId;
      }

      id = R.id.titleText_txt;
      TextView titleTextTxt = rootView.findViewById(id);
      if (titleTextTxt == null) {
        break missingId;
      }

      return new DialogInfoBinding((ConstraintLayout) rootView, bodyTextTxt, constraintLayout8,
          constraintLayout9, infoWindow, opt1Btn, opt2Btn, titleTextTxt);
    }
    // Reached only by a break. The message carries the resource name of the first ID whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
