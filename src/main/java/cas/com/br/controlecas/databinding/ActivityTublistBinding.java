/*
 * Binds the views of the activity_tublist layout to typed, final fields. Both inflate methods end
 * in bind, which can also be called on an existing root. bind resolves each required ID under that
 * root in a fixed order and throws on the first one missing. Unlike the other fields, container is
 * not looked up by ID. It is the root itself, so container and getRoot return one object.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

public final class ActivityTublistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button accountBtn;

  /**
   * Holds the same object as rootView. bind assigns it from the root cast, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button genConfigsBtn;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as the AndroidX Toolbar, so a platform android.widget.Toolbar under this ID would fail
   * the cast in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView tublistRcv;

  @NonNull
  public final TextView tublistTxt;

  private ActivityTublistBinding(@NonNull ConstraintLayout rootView, @NonNull Button accountBtn,
      @NonNull ConstraintLayout container, @NonNull Button genConfigsBtn,
      @NonNull ImageView imageView11, @NonNull ImageView imageView6,
      @NonNull ConstraintLayout loadingLayout, @NonNull ImageView logo,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull RecyclerView tublistRcv,
      @NonNull TextView tublistTxt) {
    this.rootView = rootView;
    this.accountBtn = accountBtn;
    this.container = container;
    this.genConfigsBtn = genConfigsBtn;
    this.imageView11 = imageView11;
    this.imageView6 = imageView6;
    this.loadingLayout = loadingLayout;
    this.logo = logo;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tublistRcv = tublistRcv;
    this.tublistTxt = tublistTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTublistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent layout parameters are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTublistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root. When attachToParent is true
    // the root is added by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tublist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTublistBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Lookups run in this order. If account_btn is present but genConfigs_btn is not, id is left
      // at R.id.genConfigs_btn and the message names it.
      id = R.id.account_btn;
      Button accountBtn = rootView.findViewById(id);
      if (accountBtn == null) {
        break missingId;
      }

      // The root itself fills container, so no ID is checked and id keeps its previous value. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // nine lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.genConfigs_btn;
      Button genConfigsBtn = rootView.findViewById(id);
      if (genConfigsBtn == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      ConstraintLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tublist_rcv;
      RecyclerView tublistRcv = rootView.findViewById(id);
      if (tublistRcv == null) {
        break missingId;
      }

      id = R.id.tublist_txt;
      TextView tublistTxt = rootView.findViewById(id);
      if (tublistTxt == null) {
        break missingId;
      }

      // Reached only after all ten lookups return views and container is set, so every field is
      // non-null.
      return new ActivityTublistBinding((ConstraintLayout) rootView, accountBtn, container,
          genConfigsBtn, imageView11, imageView6, loadingLayout, logo, progressBar, toolbar,
          tublistRcv, tublistTxt);
    }
    // Reached only by a break. The message carries the resource name of the first ID whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
