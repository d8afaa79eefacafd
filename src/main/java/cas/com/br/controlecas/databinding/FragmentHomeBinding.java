/*
 * Holds typed references to the views of the fragment_home layout, whose root is a ScrollView, so
 * callers read fields instead of calling findViewById again. Either inflate overload builds the
 * view tree and hands its root to bind, which finds each required view by id and only then calls
 * the private constructor. bind can also be called on a tree inflated elsewhere. Every field is
 * final and non-null on a built instance, because bind throws a NullPointerException before
 * construction if any id is absent. The binding keeps no state beyond these references.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind also stores this same object in
   * homeScroll.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * action1Img through action8Img are each looked up separately in bind, and every one must be
   * present in the layout or binding fails.
   */
  @NonNull
  public final ImageView action1Img;

  @NonNull
  public final ImageView action2Img;

  @NonNull
  public final ImageView action3Img;

  @NonNull
  public final ImageView action4Img;

  @NonNull
  public final ImageView action5Img;

  @NonNull
  public final ImageView action6Img;

  @NonNull
  public final ImageView action7Img;

  @NonNull
  public final ImageView action8Img;

  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final ImageView autoonIco;

  @NonNull
  public final ImageView bombIco;

  @NonNull
  public final ImageView btStatusIco;

  @NonNull
  public final TextView btconnTxt;

  @NonNull
  public final ImageView btdisconnBtn;

  @NonNull
  public final ImageView bubblesIco;

  @NonNull
  public final ConstraintLayout connLayout;

  /**
   * Typed as the tankery CircularSeekBar, so the view with this id in the layout must be that
   * library's widget for the assignment in bind to succeed; tempSkb follows the same rule.
   */
  @NonNull
  public final CircularSeekBar currSkb;

  @NonNull
  public final TextView currTempTxt;

  @NonNull
  public final TextView currTitleTxt;

  @NonNull
  public final TextView currUnityTxt;

  @NonNull
  public final TextView desrTempTxt;

  @NonNull
  public final TextView desrTitleTxt;

  @NonNull
  public final TextView desrUnitTxt;

  /**
   * Not found by id: bind fills it with the root view itself, so homeScroll and getRoot() return
   * the same ScrollView.
   */
  @NonNull
  public final ScrollView homeScroll;

  @NonNull
  public final ImageView keepWarmIco;

  @NonNull
  public final ImageView levelIco;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ImageView mqttStatusIco;

  @NonNull
  public final TextView mqttconnTxt;

  @NonNull
  public final ImageView mqttdisconnBtn;

  @NonNull
  public final ConstraintLayout separator1;

  @NonNull
  public final ImageView spotIco;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final ImageView stripIco;

  @NonNull
  public final CircularSeekBar tempSkb;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView versionTxt;

  @NonNull
  public final ImageView warmIco;

  @NonNull
  public final ImageView waterentryIco;

  @NonNull
  public final ImageView wifiStatusIco;

  @NonNull
  public final TextView wificonnTxt;

  @NonNull
  public final ImageView wifidisconnBtn;

  /**
   * Only bind calls this, and only after every lookup returned non-null. Many parameters share a
   * type, so swapping two in the argument list would still compile but wire the wrong view; the
   * order here, the assignments below and the call in bind must stay aligned.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull ImageView action1Img,
      @NonNull ImageView action2Img, @NonNull ImageView action3Img, @NonNull ImageView action4Img,
      @NonNull ImageView action5Img, @NonNull ImageView action6Img, @NonNull ImageView action7Img,
      @NonNull ImageView action8Img, @NonNull ConstraintLayout actionsLayout,
      @NonNull ImageView autoonIco, @NonNull ImageView bombIco, @NonNull ImageView btStatusIco,
      @NonNull TextView btconnTxt, @NonNull ImageView btdisconnBtn, @NonNull ImageView bubblesIco,
      @NonNull ConstraintLayout connLayout, @NonNull CircularSeekBar currSkb,
      @NonNull TextView currTempTxt, @NonNull TextView currTitleTxt, @NonNull TextView currUnityTxt,
      @NonNull TextView desrTempTxt, @NonNull TextView desrTitleTxt, @NonNull TextView desrUnitTxt,
      @NonNull ScrollView homeScroll, @NonNull ImageView keepWarmIco, @NonNull ImageView levelIco,
      @NonNull ConstraintLayout mainLayout, @NonNull ImageView mqttStatusIco,
      @NonNull TextView mqttconnTxt, @NonNull ImageView mqttdisconnBtn,
      @NonNull ConstraintLayout separator1, @NonNull ImageView spotIco,
      @NonNull ConstraintLayout statusLayout, @NonNull ImageView stripIco,
      @NonNull CircularSeekBar tempSkb, @NonNull TextView textView2, @NonNull TextView textView4,
      @NonNull TextView versionTxt, @NonNull ImageView warmIco, @NonNull ImageView waterentryIco,
      @NonNull ImageView wifiStatusIco, @NonNull TextView wificonnTxt,
      @NonNull ImageView wifidisconnBtn) {
    this.rootView = rootView;
    this.action1Img = action1Img;
    this.action2Img = action2Img;
    this.action3Img = action3Img;
    this.action4Img = action4Img;
    this.action5Img = action5Img;
    this.action6Img = action6Img;
    this.action7Img = action7Img;
    this.action8Img = action8Img;
    this.actionsLayout = actionsLayout;
    this.autoonIco = autoonIco;
    this.bombIco = bombIco;
    this.btStatusIco = btStatusIco;
    this.btconnTxt = btconnTxt;
    this.btdisconnBtn = btdisconnBtn;
    this.bubblesIco = bubblesIco;
    this.connLayout = connLayout;
    this.currSkb = currSkb;
    this.currTempTxt = currTempTxt;
    this.currTitleTxt = currTitleTxt;
    this.currUnityTxt = currUnityTxt;
    this.desrTempTxt = desrTempTxt;
    this.desrTitleTxt = desrTitleTxt;
    this.desrUnitTxt = desrUnitTxt;
    this.homeScroll = homeScroll;
    this.keepWarmIco = keepWarmIco;
    this.levelIco = levelIco;
    this.mainLayout = mainLayout;
    this.mqttStatusIco = mqttStatusIco;
    this.mqttconnTxt = mqttconnTxt;
    this.mqttdisconnBtn = mqttdisconnBtn;
    this.separator1 = separator1;
    this.spotIco = spotIco;
    this.statusLayout = statusLayout;
    this.stripIco = stripIco;
    this.tempSkb = tempSkb;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.versionTxt = versionTxt;
    this.warmIco = warmIco;
    this.waterentryIco = waterentryIco;
    this.wifiStatusIco = wifiStatusIco;
    this.wificonnTxt = wificonnTxt;
    this.wifidisconnBtn = wifidisconnBtn;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scroll methods without a
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root afterwards only if asked.
   * LayoutInflater returns the parent rather than the new root when it attaches, so this order
   * keeps bind working on the layout's own root. A non-null parent still supplies layout params.
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order; the first null result leaves the labeled block,
   * and the exception reports that view's id. When several views are missing, only the first in
   * this order is named. The root must be a ScrollView, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this label skips the return, so reaching the code after the block always means
    // some lookup returned null.
    missingId: {
      id = R.id.action1_img;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth under the ScrollView.
      ImageView action1Img = rootView.findViewById(id);
      if (action1Img == null) {
        break missingId;
      }

      id = R.id.action2_img;
      ImageView action2Img = rootView.findViewById(id);
      if (action2Img == null) {
        break missingId;
      }

      id = R.id.action3_img;
      ImageView action3Img = rootView.findViewById(id);
      if (action3Img == null) {
        break missingId;
      }

      id = R.id.action4_img;
      ImageView action4Img = rootView.findViewById(id);
      if (action4Img == null) {
        break missingId;
      }

      id = R.id.action5_img;
      ImageView action5Img = rootView.findViewById(id);
      if (action5Img == null) {
        break missingId;
      }

      id = R.id.action6_img;
      ImageView action6Img = rootView.findViewById(id);
      if (action6Img == null) {
        break missingId;
      }

      id = R.id.action7_img;
      ImageView action7Img = rootView.findViewById(id);
      if (action7Img == null) {
        break missingId;
      }

      id = R.id.action8_img;
      ImageView action8Img = rootView.findViewById(id);
      if (action8Img == null) {
        break missingId;
      }

      id = R.id.actions_layout;
      ConstraintLayout actionsLayout = rootView.findViewById(id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.autoon_ico;
      ImageView autoonIco = rootView.findViewById(id);
      if (autoonIco == null) {
        break missingId;
      }

      id = R.id.bomb_ico;
      ImageView bombIco = rootView.findViewById(id);
      if (bombIco == null) {
        break missingId;
      }

      id = R.id.btStatus_ico;
      ImageView btStatusIco = rootView.findViewById(id);
      if (btStatusIco == null) {
        break missingId;
      }

      id = R.id.btconn_txt;
      TextView btconnTxt = rootView.findViewById(id);
      if (btconnTxt == null) {
        break missingId;
      }

      id = R.id.btdisconn_btn;
      ImageView btdisconnBtn = rootView.findViewById(id);
      if (btdisconnBtn == null) {
        break missingId;
      }

      id = R.id.bubbles_ico;
      ImageView bubblesIco = rootView.findViewById(id);
      if (bubblesIco == null) {
        break missingId;
      }

      id = R.id.conn_layout;
      ConstraintLayout connLayout = rootView.findViewById(id);
      if (connLayout == null) {
        break missingId;
      }

      id = R.id.curr_skb;
      CircularSeekBar currSkb = rootView.findViewById(id);
      if (currSkb == null) {
        break missingId;
      }

      id = R.id.currTemp_txt;
      TextView currTempTxt = rootView.findViewById(id);
      if (currTempTxt == null) {
        break missingId;
      }

      id = R.id.currTitle_txt;
      TextView currTitleTxt = rootView.findViewById(id);
      if (currTitleTxt == null) {
        break missingId;
      }

      id = R.id.currUnity_txt;
      TextView currUnityTxt = rootView.findViewById(id);
      if (currUnityTxt == null) {
        break missingId;
      }

      id = R.id.desrTemp_txt;
      TextView desrTempTxt = rootView.findViewById(id);
      if (desrTempTxt == null) {
        break missingId;
      }

      id = R.id.desrTitle_txt;
      TextView desrTitleTxt = rootView.findViewById(id);
      if (desrTitleTxt == null) {
        break missingId;
      }

      id = R.id.desrUnit_txt;
      TextView desrUnitTxt = rootView.findViewById(id);
      if (desrUnitTxt == null) {
        break missingId;
      }

      // The root itself serves as this view, so there is no lookup or null check; the cast throws
      // ClassCastException if the root is another view type.
      ScrollView homeScroll = (ScrollView) rootView;

      id = R.id.keep_warm_ico;
      ImageView keepWarmIco = rootView.findViewById(id);
      if (keepWarmIco == null) {
        break missingId;
      }

      id = R.id.level_ico;
      ImageView levelIco = rootView.findViewById(id);
      if (levelIco == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mqttStatus_ico;
      ImageView mqttStatusIco = rootView.findViewById(id);
      if (mqttStatusIco == null) {
        break missingId;
      }

      id = R.id.mqttconn_txt;
      TextView mqttconnTxt = rootView.findViewById(id);
      if (mqttconnTxt == null) {
        break missingId;
      }

      id = R.id.mqttdisconn_btn;
      ImageView mqttdisconnBtn = rootView.findViewById(id);
      if (mqttdisconnBtn == null) {
        break missingId;
      }

      id = R.id.separator1;
      ConstraintLayout separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.spot_ico;
      ImageView spotIco = rootView.findViewById(id);
      if (spotIco == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ConstraintLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.strip_ico;
      ImageView stripIco = rootView.findViewById(id);
      if (stripIco == null) {
        break missingId;
      }

      id = R.id.temp_skb;
      CircularSeekBar tempSkb = rootView.findViewById(id);
      if (tempSkb == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.version_txt;
      TextView versionTxt = rootView.findViewById(id);
      if (versionTxt == null) {
        break missingId;
      }

      id = R.id.warm_ico;
      ImageView warmIco = rootView.findViewById(id);
      if (warmIco == null) {
        break missingId;
      }

      id = R.id.waterentry_ico;
      ImageView waterentryIco = rootView.findViewById(id);
      if (waterentryIco == null) {
        break missingId;
      }

      id = R.id.wifiStatus_ico;
      ImageView wifiStatusIco = rootView.findViewById(id);
      if (wifiStatusIco == null) {
        break missingId;
      }

      id = R.id.wificonn_txt;
      TextView wificonnTxt = rootView.findViewById(id);
      if (wificonnTxt == null) {
        break missingId;
      }

      id = R.id.wifidisconn_btn;
      ImageView wifidisconnBtn = rootView.findViewById(id);
      if (wifidisconnBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments are positional and must follow the
      // constructor's parameter order exactly.
      return new FragmentHomeBinding((ScrollView) rootView, action1Img, action2Img, action3Img,
          action4Img, action5Img, action6Img, action7Img, action8Img, actionsLayout, autoonIco,
          bombIco, btStatusIco, btconnTxt, btdisconnBtn, bubblesIco, connLayout, currSkb,
          currTempTxt, currTitleTxt, currUnityTxt, desrTempTxt, desrTitleTxt, desrUnitTxt,
          homeScroll, keepWarmIco, levelIco, mainLayout, mqttStatusIco, mqttconnTxt, mqttdisconnBtn,
          separator1, spotIco, statusLayout, stripIco, tempSkb, textView2, textView4, versionTxt,
          warmIco, waterentryIco, wifiStatusIco, wificonnTxt, wifidisconnBtn);
    }
    // Converts the failed id into its full resource name; for example, if level_ico was absent,
    // the message ends in id/level_ico.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception means callers need no try block. A layout edited to drop or rename
    // one of these ids fails here, when the binding is built, rather than later when the view is
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
