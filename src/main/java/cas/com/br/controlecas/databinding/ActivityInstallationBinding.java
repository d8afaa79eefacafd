/*
 * Gives an activity typed, non-null handles to the views of the activity_installation layout that
 * the class declares as fields, so callers never cast or search by ID themselves. The path runs
 * from inflate, which builds the hierarchy from the layout resource and can attach it to a parent,
 * into bind. bind looks up each ID in a fixed order under the given root and calls the private
 * constructor only after all of them succeed. So each field of a returned instance refers to a
 * real view. A missing view stops binding with a NullPointerException that names its resource ID,
 * and a root that is not a ConstraintLayout stops it with a ClassCastException.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

/**
 * Instances never change: every field is final and set once in the constructor. The constructor is
 * private and is called only from bind, so bind is the only way to obtain an instance.
 */
public final class ActivityInstallationBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot. It is the same
   * object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout formLayout;

  /**
   * The class only stores references to these buttons and text fields. It attaches no listeners
   * and sets no text or state on any view.
   */
  @NonNull
  public final Button installCancelBtn;

  @NonNull
  public final EditText installDateEdt;

  @NonNull
  public final Button installOkBtn;

  @NonNull
  public final Button installOutBtn;

  @NonNull
  public final EditText installSerialEdt;

  @NonNull
  public final Button installSubmitBtn;

  @NonNull
  public final EditText installerCodeEdt;

  @NonNull
  public final EditText installerEdt;

  @NonNull
  public final TextView installerTitleTxt;

  @NonNull
  public final EditText ownerAddressEdt;

  @NonNull
  public final EditText ownerAddressExtrasEdt;

  @NonNull
  public final EditText ownerAddressNumberEdt;

  @NonNull
  public final EditText ownerCityEdt;

  @NonNull
  public final EditText ownerEdt;

  @NonNull
  public final EditText ownerNeighborhoodEdt;

  @NonNull
  public final EditText ownerPostalCodeEdt;

  @NonNull
  public final EditText ownerUFEdt;

  @NonNull
  public final ConstraintLayout passLayout;

  /**
   * Each numbered TextView field holds the view found under the R.id constant of the same name, as
   * bind shows. Renaming one of these IDs in the layout therefore changes which lookup bind
   * performs.
   */
  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  /**
   * Arguments arrive in the order bind passes them. Many parameters share a type, so swapping two
   * EditText or TextView arguments would still compile but bind the wrong views. The call in bind
   * must stay in step with this parameter list.
   */
  private ActivityInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout formLayout, @NonNull Button installCancelBtn,
      @NonNull EditText installDateEdt, @NonNull Button installOkBtn,
      @NonNull Button installOutBtn, @NonNull EditText installSerialEdt,
      @NonNull Button installSubmitBtn, @NonNull EditText installerCodeEdt,
      @NonNull EditText installerEdt, @NonNull TextView installerTitleTxt,
      @NonNull EditText ownerAddressEdt, @NonNull EditText ownerAddressExtrasEdt,
      @NonNull EditText ownerAddressNumberEdt, @NonNull EditText ownerCityEdt,
      @NonNull EditText ownerEdt, @NonNull EditText ownerNeighborhoodEdt,
      @NonNull EditText ownerPostalCodeEdt, @NonNull EditText ownerUFEdt,
      @NonNull ConstraintLayout passLayout, @NonNull TextView textView20,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23,
      @NonNull TextView textView27, @NonNull TextView textView28, @NonNull TextView textView31,
      @NonNull TextView textView32, @NonNull TextView textView33, @NonNull TextView textView34,
      @NonNull TextView textView36, @NonNull TextView textView37, @NonNull TextView textView38,
      @NonNull TextView textView39) {
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.formLayout = formLayout;
    this.installCancelBtn = installCancelBtn;
    this.installDateEdt = installDateEdt;
    this.installOkBtn = installOkBtn;
    this.installOutBtn = installOutBtn;
    this.installSerialEdt = installSerialEdt;
    this.installSubmitBtn = installSubmitBtn;
    this.installerCodeEdt = installerCodeEdt;
    this.installerEdt = installerEdt;
    this.installerTitleTxt = installerTitleTxt;
    this.ownerAddressEdt = ownerAddressEdt;
    this.ownerAddressExtrasEdt = ownerAddressExtrasEdt;
    this.ownerAddressNumberEdt = ownerAddressNumberEdt;
    this.ownerCityEdt = ownerCityEdt;
    this.ownerEdt = ownerEdt;
    this.ownerNeighborhoodEdt = ownerNeighborhoodEdt;
    this.ownerPostalCodeEdt = ownerPostalCodeEdt;
    this.ownerUFEdt = ownerUFEdt;
    this.passLayout = passLayout;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView39 = textView39;
  }

  /**
   * Returns the layout's top view. Its type is ConstraintLayout because bind casts the root to
   * that type before constructing the binding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the root's layout_ attributes
   * produce no LayoutParams, and the root stays detached until the caller places it.
   */
  @NonNull
  public static ActivityInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout_ attributes become LayoutParams of the parent's type.
    // attachToRoot is still false, so LayoutInflater returns the layout's own root rather than the
    // parent, and that root is the view bind needs to search and cast.
    View root = inflater.inflate(R.layout.activity_installation, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching. If a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInstallationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Each step records the ID before its lookup, so when a lookup returns null and break leaves
    // the block, id still holds the ID that failed. For example, if installOk_btn is absent, the
    // checks for constraintLayout4 through installDate_edt pass. id is then set to
    // R.id.installOk_btn, the lookup returns null, and control skips the constructor and goes to
    // the throw after the block.
    missingId: {
      id = R.id.constraintLayout4;
      // findViewById searches rootView itself and all its descendants. A view with this ID
      // anywhere in the inflated hierarchy therefore satisfies the check.
      ConstraintLayout constraintLayout4 = rootView.findViewById(R.id.constraintLayout4);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = rootView.findViewById(R.id.constraintLayout5);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.form_layout;
      ConstraintLayout formLayout = rootView.findViewById(R.id.form_layout);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.installCancel_btn;
      Button installCancelBtn = rootView.findViewById(R.id.installCancel_btn);
      if (installCancelBtn == null) {
        break missingId;
      }

      id = R.id.installDate_edt;
      EditText installDateEdt = rootView.findViewById(R.id.installDate_edt);
      if (installDateEdt == null) {
        break missingId;
      }

      id = R.id.installOk_btn;
      Button installOkBtn = rootView.findViewById(R.id.installOk_btn);
      if (installOkBtn == null) {
        break missingId;
      }

      id = R.id.installOut_btn;
      Button installOutBtn = rootView.findViewById(R.id.installOut_btn);
      if (installOutBtn == null) {
        break missingId;
      }

      id = R.id.installSerial_edt;
      EditText installSerialEdt = rootView.findViewById(R.id.installSerial_edt);
      if (installSerialEdt == null) {
        break missingId;
      }

      id = R.id.installSubmit_btn;
      Button installSubmitBtn = rootView.findViewById(R.id.installSubmit_btn);
      if (installSubmitBtn == null) {
        break missingId;
      }

      id = R.id.installerCode_edt;
      EditText installerCodeEdt = rootView.findViewById(R.id.installerCode_edt);
      if (installerCodeEdt == null) {
        break missingId;
      }

      id = R.id.installer_edt;
      EditText installerEdt = rootView.findViewById(R.id.installer_edt);
      if (installerEdt == null) {
        break missingId;
      }

      id = R.id.installerTitle_txt;
      TextView installerTitleTxt = rootView.findViewById(R.id.installerTitle_txt);
      if (installerTitleTxt == null) {
        break missingId;
      }

      id = R.id.ownerAddress_edt;
      EditText ownerAddressEdt = rootView.findViewById(R.id.ownerAddress_edt);
      if (ownerAddressEdt == null) {
        break missingId;
      }

      id = R.id.ownerAddressExtras_edt;
      EditText ownerAddressExtrasEdt = rootView.findViewById(R.id.ownerAddressExtras_edt);
      if (ownerAddressExtrasEdt == null) {
        break missingId;
      }

      id = R.id.ownerAddressNumber_edt;
      EditText ownerAddressNumberEdt = rootView.findViewById(R.id.ownerAddressNumber_edt);
      if (ownerAddressNumberEdt == null) {
        break missingId;
      }

      id = R.id.ownerCity_edt;
      EditText ownerCityEdt = rootView.findViewById(R.id.ownerCity_edt);
      if (ownerCityEdt == null) {
        break missingId;
      }

      id = R.id.owner_edt;
      EditText ownerEdt = rootView.findViewById(R.id.owner_edt);
      if (ownerEdt == null) {
        break missingId;
      }

      id = R.id.ownerNeighborhood_edt;
      EditText ownerNeighborhoodEdt = rootView.findViewById(R.id.ownerNeighborhood_edt);
      if (ownerNeighborhoodEdt == null) {
        break missingId;
      }

      id = R.id.ownerPostalCode_edt;
      EditText ownerPostalCodeEdt = rootView.findViewById(R.id.ownerPostalCode_edt);
      if (ownerPostalCodeEdt == null) {
        break missingId;
      }

      id = R.id.ownerUF_edt;
      EditText ownerUFEdt = rootView.findViewById(R.id.ownerUF_edt);
      if (ownerUFEdt == null) {
        break missingId;
      }

      id = R.id.pass_layout;
      ConstraintLayout passLayout = rootView.findViewById(R.id.pass_layout);
      if (passLayout == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = rootView.findViewById(R.id.textView20);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = rootView.findViewById(R.id.textView21);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = rootView.findViewById(R.id.textView22);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = rootView.findViewById(R.id.textView23);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = rootView.findViewById(R.id.textView27);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = rootView.findViewById(R.id.textView28);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = rootView.findViewById(R.id.textView31);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = rootView.findViewById(R.id.textView32);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = rootView.findViewById(R.id.textView33);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = rootView.findViewById(R.id.textView34);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = rootView.findViewById(R.id.textView36);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = rootView.findViewById(R.id.textView37);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = rootView.findViewById(R.id.textView38);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = rootView.findViewById(R.id.textView39);
      if (textView39 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast of rootView happens here,
      // after all lookups, so a root of another type throws ClassCastException rather than a
      // missing-view error.
      return new ActivityInstallationBinding((ConstraintLayout) rootView, constraintLayout4,
          constraintLayout5, formLayout, installCancelBtn, installDateEdt, installOkBtn,
          installOutBtn, installSerialEdt, installSubmitBtn, installerCodeEdt, installerEdt,
          installerTitleTxt, ownerAddressEdt, ownerAddressExtrasEdt, ownerAddressNumberEdt,
          ownerCityEdt, ownerEdt, ownerNeighborhoodEdt, ownerPostalCodeEdt, ownerUFEdt, passLayout,
          textView20, textView21, textView22, textView23, textView27, textView28, textView31,
          textView32, textView33, textView34, textView36, textView37, textView38, textView39);
    }
    // getResourceName turns the int ID into its full name in package:type/entry form. The message
    // then reads like "Missing required view with ID: cas.com.br.controlecas:id/installOk_btn".
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, so any binding it does return is complete. A caller
    // that wants to tolerate a missing view has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
