/*
 * Binds the views of the activity_tubadd layout to typed, final fields so callers can use them
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root to bind directly. bind
 * resolves every required ID under the root in a fixed order. It either builds the binding or
 * throws on the first ID it cannot find. A built instance only hands out the same view references
 * and keeps no other state.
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

public final class ActivityTubaddBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ConstraintLayout only when it builds
   * the binding, so a root of another type fails with ClassCastException after all lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelAddBtn;

  @NonNull
  public final TextView connectedTxt;

  @NonNull
  public final TextView connectingTxt;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView122;

  @NonNull
  public final ImageView imageView123;

  @NonNull
  public final ImageView imageView125;

  @NonNull
  public final Button nextAddBtn;

  /**
   * Declared as TextView, so any view that is a TextView, a Button included, satisfies bind for
   * this ID.
   */
  @NonNull
  public final TextView restartBtn;

  /**
   * The four step layouts are each looked up by their own ID. findViewById also finds hidden or
   * gone views, so all four are resolved whatever their visibility.
   */
  @NonNull
  public final ConstraintLayout step1Layout;

  @NonNull
  public final ConstraintLayout step2Layout;

  @NonNull
  public final ConstraintLayout step3Layout;

  @NonNull
  public final ConstraintLayout step4Layout;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView142;

  @NonNull
  public final TextView textView143;

  @NonNull
  public final TextView textView145;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView25;

  /**
   * Both edit fields are required. bind reaches tubname_edt before tubpswd_edt, so when both are
   * absent the error names only tubname_edt.
   */
  @NonNull
  public final EditText tubnameEdt;

  @NonNull
  public final EditText tubpswdEdt;

  /**
   * Inside this class only bind calls this constructor, and only after every lookup has returned a
   * view, so no field is ever assigned null.
   */
  private ActivityTubaddBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelAddBtn,
      @NonNull TextView connectedTxt, @NonNull TextView connectingTxt, @NonNull ImageView imageView10,
      @NonNull ImageView imageView12, @NonNull ImageView imageView122, @NonNull ImageView imageView123,
      @NonNull ImageView imageView125, @NonNull Button nextAddBtn, @NonNull TextView restartBtn,
      @NonNull ConstraintLayout step1Layout, @NonNull ConstraintLayout step2Layout,
      @NonNull ConstraintLayout step3Layout, @NonNull ConstraintLayout step4Layout,
      @NonNull TextView textView14, @NonNull TextView textView142, @NonNull TextView textView143,
      @NonNull TextView textView145, @NonNull TextView textView16, @NonNull TextView textView25,
      @NonNull EditText tubnameEdt, @NonNull EditText tubpswdEdt) {
    this.rootView = rootView;
    this.cancelAddBtn = cancelAddBtn;
    this.connectedTxt = connectedTxt;
    this.connectingTxt = connectingTxt;
    this.imageView10 = imageView10;
    this.imageView12 = imageView12;
    this.imageView122 = imageView122;
    this.imageView123 = imageView123;
    this.imageView125 = imageView125;
    this.nextAddBtn = nextAddBtn;
    this.restartBtn = restartBtn;
    this.step1Layout = step1Layout;
    this.step2Layout = step2Layout;
    this.step3Layout = step3Layout;
    this.step4Layout = step4Layout;
    this.textView14 = textView14;
    this.textView142 = textView142;
    this.textView143 = textView143;
    this.textView145 = textView145;
    this.textView16 = textView16;
    this.textView25 = textView25;
    this.tubnameEdt = tubnameEdt;
    this.tubpswdEdt = tubpswdEdt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind or created by inflate, not a copy.
    return rootView;
  }

  @NonNull
  public static ActivityTubaddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied to the root and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTubaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false while still passing parent. The root gets layout
    // parameters from parent but is attached only by the addView below. Passing true would make
    // inflate return parent instead of the layout root.
    View root = inflater.inflate(R.layout.activity_tubadd, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      // The view is added before bind runs, so a root that lacks a view is already in parent when
      // bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTubaddBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Example: if the layout has cancelAdd_btn but not connected_txt, the second lookup returns
      // null and the block is left with id set to R.id.connected_txt. The message then ends in
      // that ID's resource name.
      id = R.id.cancelAdd_btn;
      // The assignment casts the found view to Button. A view of another type under this ID throws
      // ClassCastException here instead of being reported as missing.
      Button cancelAddBtn = rootView.findViewById(id);
      if (cancelAddBtn == null) {
        break missingId;
      }

      id = R.id.connected_txt;
      TextView connectedTxt = rootView.findViewById(id);
      if (connectedTxt == null) {
        break missingId;
      }

      id = R.id.connecting_txt;
      TextView connectingTxt = rootView.findViewById(id);
      if (connectingTxt == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = rootView.findViewById(id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView122;
      ImageView imageView122 = rootView.findViewById(id);
      if (imageView122 == null) {
        break missingId;
      }

      id = R.id.imageView123;
      ImageView imageView123 = rootView.findViewById(id);
      if (imageView123 == null) {
        break missingId;
      }

      id = R.id.imageView125;
      ImageView imageView125 = rootView.findViewById(id);
      if (imageView125 == null) {
        break missingId;
      }

      id = R.id.nextAdd_btn;
      Button nextAddBtn = rootView.findViewById(id);
      if (nextAddBtn == null) {
        break missingId;
      }

      id = R.id.restart_btn;
      TextView restartBtn = rootView.findViewById(id);
      if (restartBtn == null) {
        break missingId;
      }

      id = R.id.step1_layout;
      ConstraintLayout step1Layout = rootView.findViewById(id);
      if (step1Layout == null) {
        break missingId;
      }

      id = R.id.step2_layout;
      ConstraintLayout step2Layout = rootView.findViewById(id);
      if (step2Layout == null) {
        break missingId;
      }

      id = R.id.step3_layout;
      ConstraintLayout step3Layout = rootView.findViewById(id);
      if (step3Layout == null) {
        break missingId;
      }

      id = R.id.step4_layout;
      ConstraintLayout step4Layout = rootView.findViewById(id);
      if (step4Layout == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView142;
      TextView textView142 = rootView.findViewById(id);
      if (textView142 == null) {
        break missingId;
      }

      id = R.id.textView143;
      TextView textView143 = rootView.findViewById(id);
      if (textView143 == null) {
        break missingId;
      }

      id = R.id.textView145;
      TextView textView145 = rootView.findViewById(id);
      if (textView145 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = rootView.findViewById(id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.tubname_edt;
      EditText tubnameEdt = rootView.findViewById(id);
      if (tubnameEdt == null) {
        break missingId;
      }

      id = R.id.tubpswd_edt;
      EditText tubpswdEdt = rootView.findViewById(id);
      if (tubpswdEdt == null) {
        break missingId;
      }

      // The root cast runs only after all twenty-two lookups succeed, so a missing view is
      // reported ahead of a root that is not a ConstraintLayout.
      return new ActivityTubaddBinding((ConstraintLayout) rootView, cancelAddBtn, connectedTxt,
          connectingTxt, imageView10, imageView12, imageView122, imageView123, imageView125,
          nextAddBtn, restartBtn, step1Layout, step2Layout, step3Layout, step4Layout, textView14,
          textView142, textView143, textView145, textView16, textView25, tubnameEdt, tubpswdEdt);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // name, such as one ending in id/tubpswd_edt, so the message shows the layout ID rather than a
    // number. The local can share the label's name because Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind either returns here or throws, every binding it returns has all fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
