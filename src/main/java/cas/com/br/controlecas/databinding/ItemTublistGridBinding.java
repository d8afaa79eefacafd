/*
 * Holds typed references to the views of one item_tublist_grid item, whose root is a
 * ConstraintLayout. The inflate overloads build the item and pass its root to bind, which finds
 * each view by id and only then calls the private constructor, so every public field is non-null
 * on a built instance. A missing id stops bind with a NullPointerException that names the first
 * absent view.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

public final class ItemTublistGridBinding implements ViewBinding {
  /**
   * The item's root, returned by getRoot; unlike the home binding, no public field is filled from
   * it directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bletubIco;

  @NonNull
  public final ConstraintLayout cardtubLayout;

  @NonNull
  public final ConstraintLayout dividerLayout;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView remtubIco;

  @NonNull
  public final ImageView tubconnBtn;

  @NonNull
  public final LinearLayout tubconnsLayout;

  @NonNull
  public final ImageView tubdelBtn;

  @NonNull
  public final TextView tubnameTxt;

  @NonNull
  public final ImageView tubstrBtn;

  @NonNull
  public final ImageView wifitubIco;

  /**
   * Called only from bind once every view was found; the parameter order must match both the
   * assignments below and the argument list in bind.
   */
  private ItemTublistGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bletubIco,
      @NonNull ConstraintLayout cardtubLayout, @NonNull ConstraintLayout dividerLayout,
      @NonNull ImageView imageView5, @NonNull ImageView remtubIco, @NonNull ImageView tubconnBtn,
      @NonNull LinearLayout tubconnsLayout, @NonNull ImageView tubdelBtn,
      @NonNull TextView tubnameTxt, @NonNull ImageView tubstrBtn, @NonNull ImageView wifitubIco) {
    this.rootView = rootView;
    this.bletubIco = bletubIco;
    this.cardtubLayout = cardtubLayout;
    this.dividerLayout = dividerLayout;
    this.imageView5 = imageView5;
    this.remtubIco = remtubIco;
    this.tubconnBtn = tubconnBtn;
    this.tubconnsLayout = tubconnsLayout;
    this.tubdelBtn = tubdelBtn;
    this.tubnameTxt = tubnameTxt;
    this.tubstrBtn = tubstrBtn;
    this.wifitubIco = wifitubIco;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the item's root gets no container layout params and stays detached.
   */
  @NonNull
  public static ItemTublistGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only when attachToParent is true, so
   * bind always receives the item's own root. In that case parent must be non-null; otherwise a
   * non-null parent only supplies layout params.
   */
  @NonNull
  public static ItemTublistGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tublist_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same first-failure scheme: id keeps the last id tried, a null result breaks past
   * construction, and that id's name goes into the exception. The root must be a ConstraintLayout
   * for the final cast to succeed.
   */
  @NonNull
  public static ItemTublistGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bletub_ico;
      ImageView bletubIco = rootView.findViewById(id);
      if (bletubIco == null) {
        break missingId;
      }

      id = R.id.cardtub_layout;
      ConstraintLayout cardtubLayout = rootView.findViewById(id);
      if (cardtubLayout == null) {
        break missingId;
      }

      id = R.id.divider_layout;
      ConstraintLayout dividerLayout = rootView.findViewById(id);
      if (dividerLayout == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.remtub_ico;
      ImageView remtubIco = rootView.findViewById(id);
      if (remtubIco == null) {
        break missingId;
      }

      id = R.id.tubconn_btn;
      ImageView tubconnBtn = rootView.findViewById(id);
      if (tubconnBtn == null) {
        break missingId;
      }

      id = R.id.tubconns_layout;
      LinearLayout tubconnsLayout = rootView.findViewById(id);
      if (tubconnsLayout == null) {
        break missingId;
      }

      id = R.id.tubdel_btn;
      ImageView tubdelBtn = rootView.findViewById(id);
      if (tubdelBtn == null) {
        break missingId;
      }

      id = R.id.tubname_txt;
      TextView tubnameTxt = rootView.findViewById(id);
      if (tubnameTxt == null) {
        break missingId;
      }

      id = R.id.tubstr_btn;
      ImageView tubstrBtn = rootView.findViewById(id);
      if (tubstrBtn == null) {
        break missingId;
      }

      id = R.id.wifitub_ico;
      ImageView wifitubIco = rootView.findViewById(id);
      if (wifitubIco == null) {
        break missingId;
      }

      // All eleven lookups succeeded, so every argument is non-null.
      return new ItemTublistGridBinding((ConstraintLayout) rootView, bletubIco, cardtubLayout,
          dividerLayout, imageView5, remtubIco, tubconnBtn, tubconnsLayout, tubdelBtn, tubnameTxt,
          tubstrBtn, wifitubIco);
    }
    // The resource name identifies which of the eleven ids was missing; for example, a layout
    // without tubname_txt yields a message ending in id/tubname_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
