/*
 * Holds the views of the activity_user_options layout as typed, final fields. Callers get an
 * instance from one of the inflate methods, which inflate and then call bind, or they call bind on
 * a root they already have. bind walks seventeen required IDs under the root in a fixed order and
 * throws on the first it cannot find. Only then does it cast the root and build the binding, so
 * every field of a returned instance refers to a view in that one tree.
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

public final class ActivityUserOptionsBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, after it is cast to ConstraintLayout once all lookups have
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backuoptBtn;

  /**
   * Both nested layouts are resolved by ID, so each must be the root or one of its descendants.
   * View.findViewById also matches the view it is called on.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final Button logoutBtn;

  /**
   * Each of the four EditText fields is looked up separately. ocNewPswd1_edt and ocNewPswd2_edt
   * are distinct IDs, so the layout must contain both.
   */
  @NonNull
  public final EditText ocCurrPswdEdt;

  @NonNull
  public final Button ocDeleteBtn;

  @NonNull
  public final EditText ocNewPswd1Edt;

  @NonNull
  public final EditText ocNewPswd2Edt;

  @NonNull
  public final EditText ocNomeEdt;

  @NonNull
  public final Button ocSaveBtn;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  /**
   * Private, and within this class called only from bind once every lookup has returned a view, so
   * no field is null.
   */
  private ActivityUserOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backuoptBtn, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView imageView7,
      @NonNull Button logoutBtn, @NonNull EditText ocCurrPswdEdt, @NonNull Button ocDeleteBtn,
      @NonNull EditText ocNewPswd1Edt, @NonNull EditText ocNewPswd2Edt, @NonNull EditText ocNomeEdt,
      @NonNull Button ocSaveBtn, @NonNull TextView textView24, @NonNull TextView textView35,
      @NonNull TextView textView41, @NonNull TextView textView42, @NonNull TextView textView43,
      @NonNull TextView textView44) {
    this.rootView = rootView;
    this.backuoptBtn = backuoptBtn;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.imageView7 = imageView7;
    this.logoutBtn = logoutBtn;
    this.ocCurrPswdEdt = ocCurrPswdEdt;
    this.ocDeleteBtn = ocDeleteBtn;
    this.ocNewPswd1Edt = ocNewPswd1Edt;
    this.ocNewPswd2Edt = ocNewPswd2Edt;
    this.ocNomeEdt = ocNomeEdt;
    this.ocSaveBtn = ocSaveBtn;
    this.textView24 = textView24;
    this.textView35 = textView35;
    this.textView41 = textView41;
    this.textView42 = textView42;
    this.textView43 = textView43;
    this.textView44 = textView44;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets its layout parameters. Attaching is done by addView
    // below, so inflate returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_user_options, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or NullPointerException is thrown.
      // The view is added before bind checks it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // IDs are checked in this order. If both backuopt_btn and logout_btn are missing, the
      // message names backuopt_btn, the first one reached.
      id = R.id.backuopt_btn;
      // The assignment casts to Button. A view of another type under this ID throws
      // ClassCastException rather than the missing-view error.
      Button backuoptBtn = rootView.findViewById(id);
      if (backuoptBtn == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      Button logoutBtn = rootView.findViewById(id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.ocCurrPswd_edt;
      EditText ocCurrPswdEdt = rootView.findViewById(id);
      if (ocCurrPswdEdt == null) {
        break missingId;
      }

      id = R.id.ocDelete_btn;
      Button ocDeleteBtn = rootView.findViewById(id);
      if (ocDeleteBtn == null) {
        break missingId;
      }

      id = R.id.ocNewPswd1_edt;
      EditText ocNewPswd1Edt = rootView.findViewById(id);
      if (ocNewPswd1Edt == null) {
        break missingId;
      }

      id = R.id.ocNewPswd2_edt;
      EditText ocNewPswd2Edt = rootView.findViewById(id);
      if (ocNewPswd2Edt == null) {
        break missingId;
      }

      id = R.id.ocNome_edt;
      EditText ocNomeEdt = rootView.findViewById(id);
      if (ocNomeEdt == null) {
        break missingId;
      }

      id = R.id.ocSave_btn;
      Button ocSaveBtn = rootView.findViewById(id);
      if (ocSaveBtn == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = rootView.findViewById(id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = rootView.findViewById(id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = rootView.findViewById(id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = rootView.findViewById(id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = rootView.findViewById(id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = rootView.findViewById(id);
      if (textView44 == null) {
        break missingId;
      }

      // The root cast happens only here, after all seventeen lookups, so a missing view is
      // reported ahead of a root of the wrong type.
      return new ActivityUserOptionsBinding((ConstraintLayout) rootView, backuoptBtn,
          constraintLayout2, constraintLayout3, imageView7, logoutBtn, ocCurrPswdEdt, ocDeleteBtn,
          ocNewPswd1Edt, ocNewPswd2Edt, ocNomeEdt, ocSaveBtn, textView24, textView35, textView41,
          textView42, textView43, textView44);
    }
    // getResourceName turns the numeric id kept at the break into a package:type/entry name for
    // the message, for example one ending in id/ocSave_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
