/*
 * Gives typed, non-null handles to the views of the activity_newuser layout that the class
 * declares as fields: two Buttons, two EditTexts, six TextViews, an ImageView and a
 * ConstraintLayout. inflate creates the view tree from that layout and passes the root to bind.
 * bind checks each ID in a fixed order and only then builds the instance. Any missing ID stops
 * binding with a NullPointerException naming it, so every field of a returned binding is set.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

public final class ActivityNewuserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelUserBtn;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final Button newUserBtn;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final EditText uEmailEdt;

  /**
   * A plain TextView. This class never sets its text or visibility.
   */
  @NonNull
  public final TextView uMailMsgTxt;

  @NonNull
  public final EditText uNomeEdt;

  /**
   * Private, and called only from bind once every lookup has passed. The root is stored as given,
   * and getRoot returns it unchanged.
   */
  private ActivityNewuserBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelUserBtn,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView imageView10,
      @NonNull Button newUserBtn, @NonNull TextView textView26, @NonNull TextView textView29,
      @NonNull TextView textView30, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull EditText uEmailEdt, @NonNull TextView uMailMsgTxt, @NonNull EditText uNomeEdt) {
    this.rootView = rootView;
    this.cancelUserBtn = cancelUserBtn;
    this.constraintLayout3 = constraintLayout3;
    this.imageView10 = imageView10;
    this.newUserBtn = newUserBtn;
    this.textView26 = textView26;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.uEmailEdt = uEmailEdt;
    this.uMailMsgTxt = uMailMsgTxt;
    this.uNomeEdt = uNomeEdt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewuserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewuserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs.
    // Attaching to parent happens separately, right after.
    View root = inflater.inflate(R.layout.activity_newuser, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewuserBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // If uEmail_edt is absent, the nine lookups before it pass and id becomes R.id.uEmail_edt.
    // break then sends control to the throw, whose message ends with id/uEmail_edt.
    missingId: {
      id = R.id.cancelUser_btn;
      Button cancelUserBtn = rootView.findViewById(R.id.cancelUser_btn);
      if (cancelUserBtn == null) {
        break missingId;
      }

      // constraintLayout3, textView6 and textView7 are the same R.id constants the login binding
      // uses. findViewById searches only below this rootView, so the shared IDs resolve to this
      // layout's views.
      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(R.id.constraintLayout3);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = rootView.findViewById(R.id.imageView10);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.newUser_btn;
      Button newUserBtn = rootView.findViewById(R.id.newUser_btn);
      if (newUserBtn == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = rootView.findViewById(R.id.textView26);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = rootView.findViewById(R.id.textView29);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = rootView.findViewById(R.id.textView30);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(R.id.textView6);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(R.id.textView7);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.uEmail_edt;
      EditText uEmailEdt = rootView.findViewById(R.id.uEmail_edt);
      if (uEmailEdt == null) {
        break missingId;
      }

      id = R.id.uMailMsg_txt;
      TextView uMailMsgTxt = rootView.findViewById(R.id.uMailMsg_txt);
      if (uMailMsgTxt == null) {
        break missingId;
      }

      id = R.id.uNome_edt;
      EditText uNomeEdt = rootView.findViewById(R.id.uNome_edt);
      if (uNomeEdt == null) {
        break missingId;
      }

      // Casting rootView requires this layout's root to be a ConstraintLayout. Another root type
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivityNewuserBinding((ConstraintLayout) rootView, cancelUserBtn,
          constraintLayout3, imageView10, newUserBtn, textView26, textView29, textView30, textView6,
          textView7, uEmailEdt, uMailMsgTxt, uNomeEdt);
    }
    // id holds the ID whose lookup returned null, and getResourceName gives it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
