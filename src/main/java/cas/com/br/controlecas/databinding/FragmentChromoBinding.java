/*
 * Binds the views of the fragment_chromo layout to typed final fields, so callers can reach the
 * colour buttons, effect buttons, brightness and speed seek bars, colour picker and labels without
 * looking them up themselves. The inflate overloads build the view tree from
 * R.layout.fragment_chromo and pass its root to bind. bind looks up each required id under that
 * root in a fixed order, then either builds the binding or throws an exception naming the first id
 * it could not find. The instance holds only view references, fixed at construction, and getRoot
 * hands back the root the tree was built from.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

import top.defaults.colorpicker.ColorPickerView;

/**
 * Implements ViewBinding, so getRoot is the one view a host places on screen. Every public field
 * is final and non-null once an instance exists, because the only path to the private constructor
 * is through bind, which has already checked each lookup.
 */
public final class FragmentChromoBinding implements ViewBinding {
  /**
   * Holds the root of the whole layout, cast to ConstraintLayout in bind. It is kept private and
   * reached through getRoot, unlike the child views, which are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout allColorLayout;

  @NonNull
  public final ImageView allcolorBackIco;

  @NonNull
  public final Button allcolorBtn;

  /**
   * This is the one field whose type comes from the top.defaults.colorpicker library rather than
   * the platform. Its lookup in bind casts to that class, so the layout must declare that exact
   * view type at allcolor_cpk.
   */
  @NonNull
  public final ColorPickerView allcolorCpk;

  @NonNull
  public final Button bluecolorBtn;

  /**
   * This and speedSkb are the two SeekBar fields. The binding only stores them, so ranges and
   * listeners are left to whatever code uses the binding.
   */
  @NonNull
  public final SeekBar brightSkb;

  @NonNull
  public final ImageView brighthighIco;

  @NonNull
  public final ImageView brightlowIco;

  @NonNull
  public final Button bum1effectBtn;

  @NonNull
  public final Button bum2effectBtn;

  @NonNull
  public final Button caleideffectBtn;

  @NonNull
  public final ConstraintLayout chromoLayout;

  @NonNull
  public final ScrollView chromoScroll;

  @NonNull
  public final Button cyanocolorBtn;

  @NonNull
  public final ConstraintLayout effectsLayout;

  @NonNull
  public final Button greencolorBtn;

  @NonNull
  public final Button magentacolorBtn;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final Button orangecolorBtn;

  @NonNull
  public final Button pinkcolorBtn;

  @NonNull
  public final Button poweroffBtn;

  @NonNull
  public final Button rand1effectBtn;

  @NonNull
  public final Button rand2effectBtn;

  @NonNull
  public final Button redcolorBtn;

  @NonNull
  public final Button seq1effectBtn;

  @NonNull
  public final Button seq2effectBtn;

  @NonNull
  public final SeekBar speedSkb;

  @NonNull
  public final ImageView speedhighIco;

  @NonNull
  public final ImageView speedlowIco;

  @NonNull
  public final ImageView spotTypeImg;

  @NonNull
  public final TextView spotTypeTxt;

  @NonNull
  public final ImageView stripTypeImg;

  @NonNull
  public final TextView stripTypeTxt;

  @NonNull
  public final Button strobeffectBtn;

  /**
   * The textView, textView5, textView8, textView9 and textView11 fields are bound by id like every
   * other field. Their names are the ids as they stand in the layout.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final Button whitecolorBtn;

  @NonNull
  public final Button yellowcolorBtn;

  private FragmentChromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout allColorLayout, @NonNull ImageView allcolorBackIco,
      @NonNull Button allcolorBtn, @NonNull ColorPickerView allcolorCpk, @NonNull Button bluecolorBtn,
      @NonNull SeekBar brightSkb, @NonNull ImageView brighthighIco, @NonNull ImageView brightlowIco,
      @NonNull Button bum1effectBtn, @NonNull Button bum2effectBtn, @NonNull Button caleideffectBtn,
      @NonNull ConstraintLayout chromoLayout, @NonNull ScrollView chromoScroll,
      @NonNull Button cyanocolorBtn, @NonNull ConstraintLayout effectsLayout,
      @NonNull Button greencolorBtn, @NonNull Button magentacolorBtn,
      @NonNull ConstraintLayout mainLayout, @NonNull Button orangecolorBtn,
      @NonNull Button pinkcolorBtn, @NonNull Button poweroffBtn, @NonNull Button rand1effectBtn,
      @NonNull Button rand2effectBtn, @NonNull Button redcolorBtn, @NonNull Button seq1effectBtn,
      @NonNull Button seq2effectBtn, @NonNull SeekBar speedSkb, @NonNull ImageView speedhighIco,
      @NonNull ImageView speedlowIco, @NonNull ImageView spotTypeImg, @NonNull TextView spotTypeTxt,
      @NonNull ImageView stripTypeImg, @NonNull TextView stripTypeTxt,
      @NonNull Button strobeffectBtn, @NonNull TextView textView, @NonNull TextView textView11,
      @NonNull TextView textView5, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull Button whitecolorBtn, @NonNull Button yellowcolorBtn) {
    // Plain assignments with no copying. The binding refers to the same view objects that live in
    // the tree, so changes made through a field show on screen.
    this.rootView = rootView;
    this.allColorLayout = allColorLayout;
    this.allcolorBackIco = allcolorBackIco;
    this.allcolorBtn = allcolorBtn;
    this.allcolorCpk = allcolorCpk;
    this.bluecolorBtn = bluecolorBtn;
    this.brightSkb = brightSkb;
    this.brighthighIco = brighthighIco;
    this.brightlowIco = brightlowIco;
    this.bum1effectBtn = bum1effectBtn;
    this.bum2effectBtn = bum2effectBtn;
    this.caleideffectBtn = caleideffectBtn;
    this.chromoLayout = chromoLayout;
    this.chromoScroll = chromoScroll;
    this.cyanocolorBtn = cyanocolorBtn;
    this.effectsLayout = effectsLayout;
    this.greencolorBtn = greencolorBtn;
    this.magentacolorBtn = magentacolorBtn;
    this.mainLayout = mainLayout;
    this.orangecolorBtn = orangecolorBtn;
    this.pinkcolorBtn = pinkcolorBtn;
    this.poweroffBtn = poweroffBtn;
    this.rand1effectBtn = rand1effectBtn;
    this.rand2effectBtn = rand2effectBtn;
    this.redcolorBtn = redcolorBtn;
    this.seq1effectBtn = seq1effectBtn;
    this.seq2effectBtn = seq2effectBtn;
    this.speedSkb = speedSkb;
    this.speedhighIco = speedhighIco;
    this.speedlowIco = speedlowIco;
    this.spotTypeImg = spotTypeImg;
    this.spotTypeTxt = spotTypeTxt;
    this.stripTypeImg = stripTypeImg;
    this.stripTypeTxt = stripTypeTxt;
    this.strobeffectBtn = strobeffectBtn;
    this.textView = textView;
    this.textView11 = textView11;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.whitecolorBtn = whitecolorBtn;
    this.yellowcolorBtn = yellowcolorBtn;
  }

  /**
   * Satisfies ViewBinding by returning the same root object that bind received, not a copy or a
   * wrapper.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when there is no parent yet, such as a fragment or activity that sets the
   * root as its content itself.
   */
  @NonNull
  public static FragmentChromoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has nothing to build layout params from, so the root's
    // layout_ attributes are not applied until the view is added to some container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException. When it is false, a parent is still worth passing so that the root gets
   * layout params suited to that container.
   */
  @NonNull
  public static FragmentChromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach. Attaching with true would return the parent
    // instead of the layout root, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.fragment_chromo, parent, false);
    if (attachToParent) {
      // Adds the root by hand only after inflation, so the object handed to bind is always the
      // fragment_chromo root, whichever way attachToParent was set.
      parent.addView(root);
    }
    // Binding happens after any attach, so bind sees the same tree in both cases and the fields
    // point at the views actually on screen.
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_chromo tree. It is cast to ConstraintLayout when the
   * binding is built, so a root of another type fails with ClassCastException even if every child
   * id is found. findViewById searches rootView and all of its descendants.
   */
  @NonNull
  public static FragmentChromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block used as a single exit for failures: any break skips the return and falls
    // through to the error code below, with id still holding the id that failed.
    missingId: {
      id = R.id.allColor_layout;
      // Each cast is unchecked until runtime. A view that exists under the right id but has the
      // wrong class throws ClassCastException here, not the missing-view message.
      ConstraintLayout allColorLayout = (ConstraintLayout) rootView.findViewById(id);
      if (allColorLayout == null) {
        break missingId;
      }

      id = R.id.allcolorBack_ico;
      ImageView allcolorBackIco = (ImageView) rootView.findViewById(id);
      if (allcolorBackIco == null) {
        break missingId;
      }

      id = R.id.allcolor_btn;
      Button allcolorBtn = (Button) rootView.findViewById(id);
      if (allcolorBtn == null) {
        break missingId;
      }

      id = R.id.allcolor_cpk;
      ColorPickerView allcolorCpk = (ColorPickerView) rootView.findViewById(id);
      if (allcolorCpk == null) {
        break missingId;
      }

      id = R.id.bluecolor_btn;
      Button bluecolorBtn = (Button) rootView.findViewById(id);
      if (bluecolorBtn == null) {
        break missingId;
      }

      id = R.id.bright_skb;
      SeekBar brightSkb = (SeekBar) rootView.findViewById(id);
      if (brightSkb == null) {
        break missingId;
      }

      id = R.id.brighthigh_ico;
      ImageView brighthighIco = (ImageView) rootView.findViewById(id);
      if (brighthighIco == null) {
        break missingId;
      }

      id = R.id.brightlow_ico;
      ImageView brightlowIco = (ImageView) rootView.findViewById(id);
      if (brightlowIco == null) {
        break missingId;
      }

      id = R.id.bum1effect_btn;
      Button bum1effectBtn = (Button) rootView.findViewById(id);
      if (bum1effectBtn == null) {
        break missingId;
      }

      id = R.id.bum2effect_btn;
      Button bum2effectBtn = (Button) rootView.findViewById(id);
      if (bum2effectBtn == null) {
        break missingId;
      }

      id = R.id.caleideffect_btn;
      Button caleideffectBtn = (Button) rootView.findViewById(id);
      if (caleideffectBtn == null) {
        break missingId;
      }

      id = R.id.chromo_layout;
      ConstraintLayout chromoLayout = (ConstraintLayout) rootView.findViewById(id);
      if (chromoLayout == null) {
        break missingId;
      }

      id = R.id.chromo_scroll;
      // Example: if the layout lacked chromo_scroll, the twelve lookups before it would succeed,
      // id would then be set to R.id.chromo_scroll, and this break would lead to an exception
      // naming chromo_scroll. Only the first missing id is ever reported, even if later ones are
      // missing too.
      ScrollView chromoScroll = (ScrollView) rootView.findViewById(id);
      if (chromoScroll == null) {
        break missingId;
      }

      id = R.id.cyanocolor_btn;
      Button cyanocolorBtn = (Button) rootView.findViewById(id);
      if (cyanocolorBtn == null) {
        break missingId;
      }

      id = R.id.effects_layout;
      ConstraintLayout effectsLayout = (ConstraintLayout) rootView.findViewById(id);
      if (effectsLayout == null) {
        break missingId;
      }

      id = R.id.greencolor_btn;
      Button greencolorBtn = (Button) rootView.findViewById(id);
      if (greencolorBtn == null) {
        break missingId;
      }

      id = R.id.magentacolor_btn;
      Button magentacolorBtn = (Button) rootView.findViewById(id);
      if (magentacolorBtn == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = (ConstraintLayout) rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.orangecolor_btn;
      Button orangecolorBtn = (Button) rootView.findViewById(id);
      if (orangecolorBtn == null) {
        break missingId;
      }

      id = R.id.pinkcolor_btn;
      Button pinkcolorBtn = (Button) rootView.findViewById(id);
      if (pinkcolorBtn == null) {
        break missingId;
      }

      id = R.id.poweroff_btn;
      Button poweroffBtn = (Button) rootView.findViewById(id);
      if (poweroffBtn == null) {
        break missingId;
      }

      id = R.id.rand1effect_btn;
      Button rand1effectBtn = (Button) rootView.findViewById(id);
      if (rand1effectBtn == null) {
        break missingId;
      }

      id = R.id.rand2effect_btn;
      Button rand2effectBtn = (Button) rootView.findViewById(id);
      if (rand2effectBtn == null) {
        break missingId;
      }

      id = R.id.redcolor_btn;
      Button redcolorBtn = (Button) rootView.findViewById(id);
      if (redcolorBtn == null) {
        break missingId;
      }

      id = R.id.seq1effect_btn;
      Button seq1effectBtn = (Button) rootView.findViewById(id);
      if (seq1effectBtn == null) {
        break missingId;
      }

      id = R.id.seq2effect_btn;
      Button seq2effectBtn = (Button) rootView.findViewById(id);
      if (seq2effectBtn == null) {
        break missingId;
      }

      id = R.id.speed_skb;
      SeekBar speedSkb = (SeekBar) rootView.findViewById(id);
      if (speedSkb == null) {
        break missingId;
      }

      id = R.id.speedhigh_ico;
      ImageView speedhighIco = (ImageView) rootView.findViewById(id);
      if (speedhighIco == null) {
        break missingId;
      }

      id = R.id.speedlow_ico;
      ImageView speedlowIco = (ImageView) rootView.findViewById(id);
      if (speedlowIco == null) {
        break missingId;
      }

      id = R.id.spotType_img;
      ImageView spotTypeImg = (ImageView) rootView.findViewById(id);
      if (spotTypeImg == null) {
        break missingId;
      }

      id = R.id.spotType_txt;
      TextView spotTypeTxt = (TextView) rootView.findViewById(id);
      if (spotTypeTxt == null) {
        break missingId;
      }

      id = R.id.stripType_img;
      ImageView stripTypeImg = (ImageView) rootView.findViewById(id);
      if (stripTypeImg == null) {
        break missingId;
      }

      id = R.id.stripType_txt;
      TextView stripTypeTxt = (TextView) rootView.findViewById(id);
      if (stripTypeTxt == null) {
        break missingId;
      }

      id = R.id.strobeffect_btn;
      Button strobeffectBtn = (Button) rootView.findViewById(id);
      if (strobeffectBtn == null) {
        break missingId;
      }

      // Ids with generic names are still required. Removing or renaming any of them in the layout
      // makes bind throw for every use of this binding.
      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = (TextView) rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = (TextView) rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.whitecolor_btn;
      Button whitecolorBtn = (Button) rootView.findViewById(id);
      if (whitecolorBtn == null) {
        break missingId;
      }

      id = R.id.yellowcolor_btn;
      Button yellowcolorBtn = (Button) rootView.findViewById(id);
      if (yellowcolorBtn == null) {
        break missingId;
      }

      // The arguments must stay in the same order as the constructor's parameters. Many share a
      // type such as Button or TextView, so a swap would still compile but would silently put
      // views in the wrong fields.
      return new FragmentChromoBinding((ConstraintLayout) rootView, allColorLayout, allcolorBackIco,
          allcolorBtn, allcolorCpk, bluecolorBtn, brightSkb, brighthighIco, brightlowIco,
          bum1effectBtn, bum2effectBtn, caleideffectBtn, chromoLayout, chromoScroll, cyanocolorBtn,
          effectsLayout, greencolorBtn, magentacolorBtn, mainLayout, orangecolorBtn, pinkcolorBtn,
          poweroffBtn, rand1effectBtn, rand2effectBtn, redcolorBtn, seq1effectBtn, seq2effectBtn,
          speedSkb, speedhighIco, speedlowIco, spotTypeImg, spotTypeTxt, stripTypeImg,
          stripTypeTxt, strobeffectBtn, textView, textView11, textView5, textView8, textView9,
          whitecolorBtn, yellowcolorBtn);
    }
    // Reached only through a break, since the normal end of the labeled block is a return.
    // getResourceName turns the integer id into its full name in package:type/entry form, so the
    // message names the view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException at bind time, rather than as a null field
    // that would fail later when used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
