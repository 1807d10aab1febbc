/*
 * Holds the thirteen views of the personal centre layout: a portrait image, five row containers
 * and seven text views, all final and non-null once built. inflate creates the layout and bind
 * fills the fields. bind walks the ids in the same order as the constructor's parameters and
 * throws NullPointerException naming the first id it cannot find. The root is cast to LinearLayout
 * unchecked, so a root of another type throws ClassCastException.
 */
package com.pelmenex.my_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.my_module.R;

/**
 * View binding for my_module_activity_person_center_v2, whose root must be a LinearLayout.
 */
public final class MyModuleActivityPersonCenterV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final RelativeLayout rlBirthday;

  @NonNull
  public final RelativeLayout rlGender;

  @NonNull
  public final RelativeLayout rlHeight;

  @NonNull
  public final RelativeLayout rlUid;

  @NonNull
  public final RelativeLayout rlWeight;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvWeight;

  /**
   * Private: instances come only from bind, which has already checked every argument against null.
   */
  private MyModuleActivityPersonCenterV2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivPortrait, @NonNull RelativeLayout rlBirthday, @NonNull RelativeLayout rlGender, @NonNull RelativeLayout rlHeight, @NonNull RelativeLayout rlUid, @NonNull RelativeLayout rlWeight, @NonNull TextView tvAccount, @NonNull TextView tvBirthday, @NonNull TextView tvGender, @NonNull TextView tvHeight, @NonNull TextView tvNickname, @NonNull TextView tvUid, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.ivPortrait = ivPortrait;
    this.rlBirthday = rlBirthday;
    this.rlGender = rlGender;
    this.rlHeight = rlHeight;
    this.rlUid = rlUid;
    this.rlWeight = rlWeight;
    this.tvAccount = tvAccount;
    this.tvBirthday = tvBirthday;
    this.tvGender = tvGender;
    this.tvHeight = tvHeight;
    this.tvNickname = tvNickname;
    this.tvUid = tvUid;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyModuleActivityPersonCenterV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching; the result is not part of any view tree
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyModuleActivityPersonCenterV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's own root, which bind needs;
    // inflating attached would return the parent.
    View root = inflater.inflate(R.layout.my_module_activity_person_center_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so an attached layout is checked in place.
    return bind(root);
  }

  @NonNull
  public static MyModuleActivityPersonCenterV2Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block by break, skipping the constructor call below and landing
    // on the throw with id set to the id that failed.
    missingId: {
      // Field order is the lookup order, so the error names the first missing view; for example, a
      // layout lacking both tv_gender and tv_weight reports tv_gender.
      id = R.id.iv_portrait;
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.rl_birthday;
      RelativeLayout rlBirthday = rootView.findViewById(id);
      if (rlBirthday == null) {
        break missingId;
      }

      id = R.id.rl_gender;
      RelativeLayout rlGender = rootView.findViewById(id);
      if (rlGender == null) {
        break missingId;
      }

      id = R.id.rl_height;
      RelativeLayout rlHeight = rootView.findViewById(id);
      if (rlHeight == null) {
        break missingId;
      }

      id = R.id.rl_uid;
      RelativeLayout rlUid = rootView.findViewById(id);
      if (rlUid == null) {
        break missingId;
      }

      id = R.id.rl_weight;
      RelativeLayout rlWeight = rootView.findViewById(id);
      if (rlWeight == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = rootView.findViewById(id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = rootView.findViewById(id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a LinearLayout fails here with
      // ClassCastException, not with the missing-id error.
      return new MyModuleActivityPersonCenterV2Binding((LinearLayout) rootView, ivPortrait, rlBirthday, rlGender, rlHeight, rlUid, rlWeight, tvAccount, tvBirthday, tvGender, tvHeight, tvNickname, tvUid, tvWeight);
    }
    // getResourceName turns the int id into a readable package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
