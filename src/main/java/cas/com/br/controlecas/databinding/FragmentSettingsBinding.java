/*
 * Gives typed access to the widgets of the fragment_settings layout through one final field per
 * widget, so callers do not look each one up again. A caller either uses one of the two inflate
 * methods, which build the view tree and pass it to bind, or passes a tree it already inflated
 * straight to bind. bind looks up every required id in a fixed order. It calls the private
 * constructor only when every lookup succeeds; the first id that is not found ends the search and
 * raises a NullPointerException naming that id. The root layout is held privately and handed out
 * only through getRoot.
 */
package cas.com.br.controlecas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cas.com.br.controlecas.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Instances cannot change: every field is final and set once in the private constructor, and in
 * this class only bind calls that constructor, after checking each lookup for null. A caller
 * holding an instance can therefore use any field without its own null check, as long as the
 * widgets were found by bind.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Top of the inflated tree, cast to ConstraintLayout in bind before it reaches the constructor.
   * It is kept private so callers reach it only through getRoot, the method the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText agTimeEdt;

  @NonNull
  public final TextView bright1Txt;

  @NonNull
  public final TextView bright2Txt;

  @NonNull
  public final ConstraintLayout brightConfigCard;

  @NonNull
  public final ConstraintLayout brightItem;

  @NonNull
  public final Button clearFilteringBtn;

  /**
   * constraintLayout, constraintLayout4, constraintLayout6 and constraintLayout7 get no special
   * handling: bind requires them exactly like the named controls, so removing any of them from the
   * layout makes every bind call fail.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final TextView disconTxt;

  @NonNull
  public final ConstraintLayout disconnItem;

  @NonNull
  public final TextView filtering2Txt;

  @NonNull
  public final ConstraintLayout filteringConfigCard;

  @NonNull
  public final ConstraintLayout filteringItem;

  @NonNull
  public final TextView filteringStatusTxt;

  @NonNull
  public final TextView filteringTxt;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView0;

  @NonNull
  public final ImageView imageView150;

  @NonNull
  public final ImageView imageView160;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final Button initOtaBtn;

  @NonNull
  public final TextView mqtt1Txt;

  @NonNull
  public final TextView mqtt2Txt;

  @NonNull
  public final ConstraintLayout mqttItem;

  @NonNull
  public final TextView newtubname2Txt;

  @NonNull
  public final Button newtubnameBtn;

  @NonNull
  public final ConstraintLayout newtubnameConfigCard;

  @NonNull
  public final EditText newtubnameEdt;

  @NonNull
  public final ConstraintLayout newtubnameItem;

  @NonNull
  public final TextView newtubnameStatusTxt;

  @NonNull
  public final TextView ota2Txt;

  @NonNull
  public final ConstraintLayout otaConfigCard;

  @NonNull
  public final ConstraintLayout otaItem;

  @NonNull
  public final EditText pswdEdt;

  @NonNull
  public final TextView qr2Txt;

  @NonNull
  public final ConstraintLayout qrConfigCard;

  @NonNull
  public final ConstraintLayout qrItem;

  @NonNull
  public final ImageView qrgenImg;

  @NonNull
  public final ConstraintLayout remoteConfigCard;

  @NonNull
  public final TextView remoteStatusTxt;

  /**
   * Declared as Switch, so the view under repeat_tgl in the layout must be a Switch or a subclass
   * of it, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final Switch repeatTgl;

  @NonNull
  public final Button saveFilteringBtn;

  /**
   * Typed as the CircularSeekBar class from the me.tankery library, so the layout must declare
   * that exact class (or a subclass) for scrBright_skb, and the library must be on the classpath
   * for the layout to inflate.
   */
  @NonNull
  public final CircularSeekBar scrBrightSkb;

  @NonNull
  public final TextView scrBrightStatusTxt;

  @NonNull
  public final TextView scrBrightTxt;

  @NonNull
  public final Button setupWifiBtn;

  @NonNull
  public final EditText ssidEdt;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView tubname1Txt;

  /**
   * The seven ToggleButton fields, wDomBtn through wTerBtn, are separate required views; bind
   * checks each one on its own, and none of them is optional.
   */
  @NonNull
  public final ToggleButton wDomBtn;

  @NonNull
  public final ToggleButton wQuaBtn;

  @NonNull
  public final ToggleButton wQuiBtn;

  @NonNull
  public final ToggleButton wSabBtn;

  @NonNull
  public final ToggleButton wSegBtn;

  @NonNull
  public final ToggleButton wSexBtn;

  @NonNull
  public final ToggleButton wTerBtn;

  @NonNull
  public final TextView wifi1Txt;

  @NonNull
  public final TextView wifi2Txt;

  @NonNull
  public final TextView wifi3Txt;

  @NonNull
  public final TextView wifi4Txt;

  @NonNull
  public final ConstraintLayout wifiConfigCard;

  @NonNull
  public final ConstraintLayout wifiItem;

  @NonNull
  public final TextView wifiStatusTxt;

  /**
   * Takes one argument per field in the order the fields are declared. Many parameters share a
   * type, for example TextView and ConstraintLayout, so swapping two of them in the call inside
   * bind would still compile but would wire the wrong widget to a field. Keep the parameter list
   * and that call in step whenever a view is added or removed.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull EditText agTimeEdt,
      @NonNull TextView bright1Txt, @NonNull TextView bright2Txt,
      @NonNull ConstraintLayout brightConfigCard, @NonNull ConstraintLayout brightItem,
      @NonNull Button clearFilteringBtn, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout constraintLayout6,
      @NonNull ConstraintLayout constraintLayout7, @NonNull TextView disconTxt,
      @NonNull ConstraintLayout disconnItem, @NonNull TextView filtering2Txt,
      @NonNull ConstraintLayout filteringConfigCard, @NonNull ConstraintLayout filteringItem,
      @NonNull TextView filteringStatusTxt, @NonNull TextView filteringTxt,
      @NonNull ImageView imageView, @NonNull ImageView imageView0, @NonNull ImageView imageView150,
      @NonNull ImageView imageView160, @NonNull ImageView imageView2, @NonNull ImageView imageView21,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull Button initOtaBtn,
      @NonNull TextView mqtt1Txt, @NonNull TextView mqtt2Txt, @NonNull ConstraintLayout mqttItem,
      @NonNull TextView newtubname2Txt, @NonNull Button newtubnameBtn,
      @NonNull ConstraintLayout newtubnameConfigCard, @NonNull EditText newtubnameEdt,
      @NonNull ConstraintLayout newtubnameItem, @NonNull TextView newtubnameStatusTxt,
      @NonNull TextView ota2Txt, @NonNull ConstraintLayout otaConfigCard,
      @NonNull ConstraintLayout otaItem, @NonNull EditText pswdEdt, @NonNull TextView qr2Txt,
      @NonNull ConstraintLayout qrConfigCard, @NonNull ConstraintLayout qrItem,
      @NonNull ImageView qrgenImg, @NonNull ConstraintLayout remoteConfigCard,
      @NonNull TextView remoteStatusTxt, @NonNull Switch repeatTgl,
      @NonNull Button saveFilteringBtn, @NonNull CircularSeekBar scrBrightSkb,
      @NonNull TextView scrBrightStatusTxt, @NonNull TextView scrBrightTxt,
      @NonNull Button setupWifiBtn, @NonNull EditText ssidEdt, @NonNull TextView textView18,
      @NonNull TextView textView19, @NonNull TextView textView3, @NonNull TextView textView30,
      @NonNull TimePicker timePicker, @NonNull TextView tubname1Txt, @NonNull ToggleButton wDomBtn,
      @NonNull ToggleButton wQuaBtn, @NonNull ToggleButton wQuiBtn, @NonNull ToggleButton wSabBtn,
      @NonNull ToggleButton wSegBtn, @NonNull ToggleButton wSexBtn, @NonNull ToggleButton wTerBtn,
      @NonNull TextView wifi1Txt, @NonNull TextView wifi2Txt, @NonNull TextView wifi3Txt,
      @NonNull TextView wifi4Txt, @NonNull ConstraintLayout wifiConfigCard,
      @NonNull ConstraintLayout wifiItem, @NonNull TextView wifiStatusTxt) {
    // No null checks are made here; the non-null promise of the @NonNull parameters rests entirely
    // on the checks in bind.
    this.rootView = rootView;
    this.agTimeEdt = agTimeEdt;
    this.bright1Txt = bright1Txt;
    this.bright2Txt = bright2Txt;
    this.brightConfigCard = brightConfigCard;
    this.brightItem = brightItem;
    this.clearFilteringBtn = clearFilteringBtn;
    this.constraintLayout = constraintLayout;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.disconTxt = disconTxt;
    this.disconnItem = disconnItem;
    this.filtering2Txt = filtering2Txt;
    this.filteringConfigCard = filteringConfigCard;
    this.filteringItem = filteringItem;
    this.filteringStatusTxt = filteringStatusTxt;
    this.filteringTxt = filteringTxt;
    this.imageView = imageView;
    this.imageView0 = imageView0;
    this.imageView150 = imageView150;
    this.imageView160 = imageView160;
    this.imageView2 = imageView2;
    this.imageView21 = imageView21;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.initOtaBtn = initOtaBtn;
    this.mqtt1Txt = mqtt1Txt;
    this.mqtt2Txt = mqtt2Txt;
    this.mqttItem = mqttItem;
    this.newtubname2Txt = newtubname2Txt;
    this.newtubnameBtn = newtubnameBtn;
    this.newtubnameConfigCard = newtubnameConfigCard;
    this.newtubnameEdt = newtubnameEdt;
    this.newtubnameItem = newtubnameItem;
    this.newtubnameStatusTxt = newtubnameStatusTxt;
    this.ota2Txt = ota2Txt;
    this.otaConfigCard = otaConfigCard;
    this.otaItem = otaItem;
    this.pswdEdt = pswdEdt;
    this.qr2Txt = qr2Txt;
    this.qrConfigCard = qrConfigCard;
    this.qrItem = qrItem;
    this.qrgenImg = qrgenImg;
    this.remoteConfigCard = remoteConfigCard;
    this.remoteStatusTxt = remoteStatusTxt;
    this.repeatTgl = repeatTgl;
    this.saveFilteringBtn = saveFilteringBtn;
    this.scrBrightSkb = scrBrightSkb;
    this.scrBrightStatusTxt = scrBrightStatusTxt;
    this.scrBrightTxt = scrBrightTxt;
    this.setupWifiBtn = setupWifiBtn;
    this.ssidEdt = ssidEdt;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView3 = textView3;
    this.textView30 = textView30;
    this.timePicker = timePicker;
    this.tubname1Txt = tubname1Txt;
    this.wDomBtn = wDomBtn;
    this.wQuaBtn = wQuaBtn;
    this.wQuiBtn = wQuiBtn;
    this.wSabBtn = wSabBtn;
    this.wSegBtn = wSegBtn;
    this.wSexBtn = wSexBtn;
    this.wTerBtn = wTerBtn;
    this.wifi1Txt = wifi1Txt;
    this.wifi2Txt = wifi2Txt;
    this.wifi3Txt = wifi3Txt;
    this.wifi4Txt = wifi4Txt;
    this.wifiConfigCard = wifiConfigCard;
    this.wifiItem = wifiItem;
    this.wifiStatusTxt = wifiStatusTxt;
  }

  /**
   * Returns the ConstraintLayout root rather than a plain View. Java allows this narrower return
   * type when overriding getRoot, so callers get the concrete layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment. With a null parent, LayoutInflater has no parent
   * to build layout params for the root, so the layout_ attributes on the layout's root element
   * are not applied. Use the three-argument overload when they matter.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When attachToParent is false, parent may be null or non-null; a non-null parent lets
   * LayoutInflater build layout params for the root without adding it.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose. With true, LayoutInflater returns the parent
    // instead of the layout's own root, and bind would then search from and cast the wrong view.
    // Adding the root by hand below keeps the returned view as the layout root in both cases.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required id is missing, the exception is
    // thrown after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants with findViewById, checking each id in turn. rootView
   * must be a ConstraintLayout, because it is cast to one when the instance is built; any other
   * root type gives a ClassCastException even when every id is found.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup that was tried last, so that after a break the code after the
    // labeled block can name exactly which id failed.
    int id;
    // Labeled block: each break missingId jumps past the block to the error path. The return at
    // the end of the block is the only way out of this method without an exception.
    missingId: {
      id = R.id.agTime_edt;
      // findViewById is generic, and the result is cast to the declared local type when it is
      // assigned. If the layout has a view of another type under this id, the method throws a
      // ClassCastException here instead of taking the missing-id path.
      EditText agTimeEdt = rootView.findViewById(id);
      // The order of these checks decides which id is reported when several are missing. For
      // example, if both agTime_edt and wifiStatus_txt are absent, only agTime_edt is named,
      // because the search stops at the first failure.
      if (agTimeEdt == null) {
        break missingId;
      }

      id = R.id.bright1_txt;
      TextView bright1Txt = rootView.findViewById(id);
      if (bright1Txt == null) {
        break missingId;
      }

      id = R.id.bright2_txt;
      TextView bright2Txt = rootView.findViewById(id);
      if (bright2Txt == null) {
        break missingId;
      }

      id = R.id.brightConfig_card;
      ConstraintLayout brightConfigCard = rootView.findViewById(id);
      if (brightConfigCard == null) {
        break missingId;
      }

      id = R.id.bright_item;
      ConstraintLayout brightItem = rootView.findViewById(id);
      if (brightItem == null) {
        break missingId;
      }

      id = R.id.clearFiltering_btn;
      Button clearFilteringBtn = rootView.findViewById(id);
      if (clearFilteringBtn == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = rootView.findViewById(id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = rootView.findViewById(id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = rootView.findViewById(id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.discon_txt;
      TextView disconTxt = rootView.findViewById(id);
      if (disconTxt == null) {
        break missingId;
      }

      // disconn_item and discon_txt are separate ids with separate checks; each must exist on its
      // own under rootView.
      id = R.id.disconn_item;
      ConstraintLayout disconnItem = rootView.findViewById(id);
      if (disconnItem == null) {
        break missingId;
      }

      id = R.id.filtering2_txt;
      TextView filtering2Txt = rootView.findViewById(id);
      if (filtering2Txt == null) {
        break missingId;
      }

      id = R.id.filteringConfig_card;
      ConstraintLayout filteringConfigCard = rootView.findViewById(id);
      if (filteringConfigCard == null) {
        break missingId;
      }

      id = R.id.filtering_item;
      ConstraintLayout filteringItem = rootView.findViewById(id);
      if (filteringItem == null) {
        break missingId;
      }

      id = R.id.filteringStatus_txt;
      TextView filteringStatusTxt = rootView.findViewById(id);
      if (filteringStatusTxt == null) {
        break missingId;
      }

      id = R.id.filtering_txt;
      TextView filteringTxt = rootView.findViewById(id);
      if (filteringTxt == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView0;
      ImageView imageView0 = rootView.findViewById(id);
      if (imageView0 == null) {
        break missingId;
      }

      id = R.id.imageView150;
      ImageView imageView150 = rootView.findViewById(id);
      if (imageView150 == null) {
        break missingId;
      }

      id = R.id.imageView160;
      ImageView imageView160 = rootView.findViewById(id);
      if (imageView160 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = rootView.findViewById(id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      // A lookup only proves the view exists. Click handling and state for buttons such as
      // initOtaBtn are set up by whoever holds the binding, not here.
      id = R.id.initOta_btn;
      Button initOtaBtn = rootView.findViewById(id);
      if (initOtaBtn == null) {
        break missingId;
      }

      id = R.id.mqtt1_txt;
      TextView mqtt1Txt = rootView.findViewById(id);
      if (mqtt1Txt == null) {
        break missingId;
      }

      id = R.id.mqtt2_txt;
      TextView mqtt2Txt = rootView.findViewById(id);
      if (mqtt2Txt == null) {
        break missingId;
      }

      id = R.id.mqtt_item;
      ConstraintLayout mqttItem = rootView.findViewById(id);
      if (mqttItem == null) {
        break missingId;
      }

      id = R.id.newtubname2_txt;
      TextView newtubname2Txt = rootView.findViewById(id);
      if (newtubname2Txt == null) {
        break missingId;
      }

      id = R.id.newtubname_btn;
      Button newtubnameBtn = rootView.findViewById(id);
      if (newtubnameBtn == null) {
        break missingId;
      }

      id = R.id.newtubnameConfig_card;
      ConstraintLayout newtubnameConfigCard = rootView.findViewById(id);
      if (newtubnameConfigCard == null) {
        break missingId;
      }

      id = R.id.newtubname_edt;
      EditText newtubnameEdt = rootView.findViewById(id);
      if (newtubnameEdt == null) {
        break missingId;
      }

      id = R.id.newtubname_item;
      ConstraintLayout newtubnameItem = rootView.findViewById(id);
      if (newtubnameItem == null) {
        break missingId;
      }

      id = R.id.newtubnameStatus_txt;
      TextView newtubnameStatusTxt = rootView.findViewById(id);
      if (newtubnameStatusTxt == null) {
        break missingId;
      }

      id = R.id.ota2_txt;
      TextView ota2Txt = rootView.findViewById(id);
      if (ota2Txt == null) {
        break missingId;
      }

      id = R.id.otaConfig_card;
      ConstraintLayout otaConfigCard = rootView.findViewById(id);
      if (otaConfigCard == null) {
        break missingId;
      }

      id = R.id.ota_item;
      ConstraintLayout otaItem = rootView.findViewById(id);
      if (otaItem == null) {
        break missingId;
      }

      // pswd_edt and ssid_edt are EditText lookups like the others. Their contents are not read
      // here; bind only stores the references.
      id = R.id.pswd_edt;
      EditText pswdEdt = rootView.findViewById(id);
      if (pswdEdt == null) {
        break missingId;
      }

      id = R.id.qr2_txt;
      TextView qr2Txt = rootView.findViewById(id);
      if (qr2Txt == null) {
        break missingId;
      }

      id = R.id.qrConfig_card;
      ConstraintLayout qrConfigCard = rootView.findViewById(id);
      if (qrConfigCard == null) {
        break missingId;
      }

      id = R.id.qr_item;
      ConstraintLayout qrItem = rootView.findViewById(id);
      if (qrItem == null) {
        break missingId;
      }

      // qrgen_img is stored as a plain ImageView, and bind does not set what it shows.
      id = R.id.qrgen_img;
      ImageView qrgenImg = rootView.findViewById(id);
      if (qrgenImg == null) {
        break missingId;
      }

      id = R.id.remoteConfig_card;
      ConstraintLayout remoteConfigCard = rootView.findViewById(id);
      if (remoteConfigCard == null) {
        break missingId;
      }

      id = R.id.remoteStatus_txt;
      TextView remoteStatusTxt = rootView.findViewById(id);
      if (remoteStatusTxt == null) {
        break missingId;
      }

      id = R.id.repeat_tgl;
      Switch repeatTgl = rootView.findViewById(id);
      if (repeatTgl == null) {
        break missingId;
      }

      id = R.id.save_filtering_btn;
      Button saveFilteringBtn = rootView.findViewById(id);
      if (saveFilteringBtn == null) {
        break missingId;
      }

      // The view under scrBright_skb must be a CircularSeekBar for the cast to succeed. A plain
      // SeekBar in the layout would fail here with a ClassCastException.
      id = R.id.scrBright_skb;
      CircularSeekBar scrBrightSkb = rootView.findViewById(id);
      if (scrBrightSkb == null) {
        break missingId;
      }

      id = R.id.scrBrightStatus_txt;
      TextView scrBrightStatusTxt = rootView.findViewById(id);
      if (scrBrightStatusTxt == null) {
        break missingId;
      }

      id = R.id.scrBright_txt;
      TextView scrBrightTxt = rootView.findViewById(id);
      if (scrBrightTxt == null) {
        break missingId;
      }

      id = R.id.setupWifi_btn;
      Button setupWifiBtn = rootView.findViewById(id);
      if (setupWifiBtn == null) {
        break missingId;
      }

      id = R.id.ssid_edt;
      EditText ssidEdt = rootView.findViewById(id);
      if (ssidEdt == null) {
        break missingId;
      }

      // textView18, textView19, textView3 and textView30 carry no behavior in this class, but they
      // are still required; dropping one from the layout breaks bind for every caller.
      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = rootView.findViewById(id);
      if (textView30 == null) {
        break missingId;
      }

      // timePicker is a framework TimePicker. Only its presence and type are checked, and its hour
      // and minute are left as the layout sets them.
      id = R.id.timePicker;
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tubname1_txt;
      TextView tubname1Txt = rootView.findViewById(id);
      if (tubname1Txt == null) {
        break missingId;
      }

      // Seven ToggleButton lookups follow one after another. Each sets id before its lookup, so a
      // failure reports the button that was actually missing, not the last one that succeeded.
      id = R.id.wDom_btn;
      ToggleButton wDomBtn = rootView.findViewById(id);
      if (wDomBtn == null) {
        break missingId;
      }

      id = R.id.wQua_btn;
      ToggleButton wQuaBtn = rootView.findViewById(id);
      if (wQuaBtn == null) {
        break missingId;
      }

      id = R.id.wQui_btn;
      ToggleButton wQuiBtn = rootView.findViewById(id);
      if (wQuiBtn == null) {
        break missingId;
      }

      id = R.id.wSab_btn;
      ToggleButton wSabBtn = rootView.findViewById(id);
      if (wSabBtn == null) {
        break missingId;
      }

      id = R.id.wSeg_btn;
      ToggleButton wSegBtn = rootView.findViewById(id);
      if (wSegBtn == null) {
        break missingId;
      }

      id = R.id.wSex_btn;
      ToggleButton wSexBtn = rootView.findViewById(id);
      if (wSexBtn == null) {
        break missingId;
      }

      id = R.id.wTer_btn;
      ToggleButton wTerBtn = rootView.findViewById(id);
      if (wTerBtn == null) {
        break missingId;
      }

      id = R.id.wifi1_txt;
      TextView wifi1Txt = rootView.findViewById(id);
      if (wifi1Txt == null) {
        break missingId;
      }

      id = R.id.wifi2_txt;
      TextView wifi2Txt = rootView.findViewById(id);
      if (wifi2Txt == null) {
        break missingId;
      }

      id = R.id.wifi3_txt;
      TextView wifi3Txt = rootView.findViewById(id);
      if (wifi3Txt == null) {
        break missingId;
      }

      id = R.id.wifi4_txt;
      TextView wifi4Txt = rootView.findViewById(id);
      if (wifi4Txt == null) {
        break missingId;
      }

      id = R.id.wifiConfig_card;
      ConstraintLayout wifiConfigCard = rootView.findViewById(id);
      if (wifiConfigCard == null) {
        break missingId;
      }

      id = R.id.wifi_item;
      ConstraintLayout wifiItem = rootView.findViewById(id);
      if (wifiItem == null) {
        break missingId;
      }

      // Last lookup in the chain; getting past this check means every required id was found with a
      // compatible type.
      id = R.id.wifiStatus_txt;
      TextView wifiStatusTxt = rootView.findViewById(id);
      if (wifiStatusTxt == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups, so a root of the wrong type is
      // detected only when every id resolves. The argument order must match the constructor
      // exactly.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, agTimeEdt, bright1Txt,
          bright2Txt, brightConfigCard, brightItem, clearFilteringBtn, constraintLayout,
          constraintLayout4, constraintLayout6, constraintLayout7, disconTxt, disconnItem,
          filtering2Txt, filteringConfigCard, filteringItem, filteringStatusTxt, filteringTxt,
          imageView, imageView0, imageView150, imageView160, imageView2, imageView21, imageView3,
          imageView4, initOtaBtn, mqtt1Txt, mqtt2Txt, mqttItem, newtubname2Txt, newtubnameBtn,
          newtubnameConfigCard, newtubnameEdt, newtubnameItem, newtubnameStatusTxt, ota2Txt,
          otaConfigCard, otaItem, pswdEdt, qr2Txt, qrConfigCard, qrItem, qrgenImg,
          remoteConfigCard, remoteStatusTxt, repeatTgl, saveFilteringBtn, scrBrightSkb,
          scrBrightStatusTxt, scrBrightTxt, setupWifiBtn, ssidEdt, textView18, textView19, textView3,
          textView30, timePicker, tubname1Txt, wDomBtn, wQuaBtn, wQuiBtn, wSabBtn, wSegBtn,
          wSexBtn, wTerBtn, wifi1Txt, wifi2Txt, wifi3Txt, wifi4Txt, wifiConfigCard, wifiItem,
          wifiStatusTxt);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. For
    // example, a missing wifi_item yields a name ending in id/wifi_item, which the exception
    // message then shows.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null being returned, so callers never get a
    // partly filled binding. The message joins the fixed prefix with the resource name found
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
