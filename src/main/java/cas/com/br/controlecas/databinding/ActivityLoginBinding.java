/*
 * Gives typed, non-null references to the views of the activity_login layout that the class
 * declares as fields. inflate builds the hierarchy, optionally adds it to a parent, and hands the
 * root to bind. bind checks each ID in turn and constructs the binding only when every one is
 * found. A missing view stops binding with a NullPointerException that carries the ID's resource
 * name.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final Button enterBtn;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final EditText lemailEdt;

  @NonNull
  public final EditText lpswdEdt;

  /**
   * newpswdBtn and registernowBtn are typed TextView, and bind looks them up as TextView. Only
   * TextView methods are therefore available on them without a cast.
   */
  @NonNull
  public final TextView newpswdBtn;

  @NonNull
  public final TextView registernowBtn;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of these arguments is
   * null. The argument order in bind must match this parameter list, because several parameters
   * share the TextView type.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull Button enterBtn,
      @NonNull ImageView imageView8, @NonNull ImageView imageView9, @NonNull EditText lemailEdt,
      @NonNull EditText lpswdEdt, @NonNull TextView newpswdBtn, @NonNull TextView registernowBtn,
      @NonNull TextView textView12, @NonNull TextView textView15, @NonNull TextView textView17,
      @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.constraintLayout3 = constraintLayout3;
    this.enterBtn = enterBtn;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.lemailEdt = lemailEdt;
    this.lpswdEdt = lpswdEdt;
    this.newpswdBtn = newpswdBtn;
    this.registernowBtn = registernowBtn;
    this.textView12 = textView12;
    this.textView15 = textView15;
    this.textView17 = textView17;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing. The returned binding's root stays detached
    // until the caller places it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so inflate returns the layout's own
    // root rather than parent. Attaching is done on the next lines.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Here parent must be non-null whenever attachToParent is true, otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // For instance, if lpswd_edt is absent, the first five lookups pass and id becomes
    // R.id.lpswd_edt. break then skips the constructor, and the throw below reports that ID.
    missingId: {
      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(R.id.constraintLayout3);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.enter_btn;
      Button enterBtn = rootView.findViewById(R.id.enter_btn);
      if (enterBtn == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = rootView.findViewById(R.id.imageView8);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = rootView.findViewById(R.id.imageView9);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.lemail_edt;
      EditText lemailEdt = rootView.findViewById(R.id.lemail_edt);
      if (lemailEdt == null) {
        break missingId;
      }

      id = R.id.lpswd_edt;
      EditText lpswdEdt = rootView.findViewById(R.id.lpswd_edt);
      if (lpswdEdt == null) {
        break missingId;
      }

      id = R.id.newpswd_btn;
      TextView newpswdBtn = rootView.findViewById(R.id.newpswd_btn);
      if (newpswdBtn == null) {
        break missingId;
      }

      id = R.id.registernow_btn;
      TextView registernowBtn = rootView.findViewById(R.id.registernow_btn);
      if (registernowBtn == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(R.id.textView12);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(R.id.textView15);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(R.id.textView17);
      if (textView17 == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with a ClassCastException, but only after all lookups have passed.
      return new ActivityLoginBinding((ConstraintLayout) rootView, constraintLayout3, enterBtn,
          imageView8, imageView9, lemailEdt, lpswdEdt, newpswdBtn, registernowBtn, textView12,
          textView15, textView17, textView6, textView7);
    }
    // Resolves the failing int ID to its resource name so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
