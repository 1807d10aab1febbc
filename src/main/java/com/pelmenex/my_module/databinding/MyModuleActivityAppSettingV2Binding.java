/*
 * Looks up the seven views of the app settings layout, one logout label and six row containers,
 * and keeps them as final fields. inflate builds the layout and passes it to bind, which is public
 * and works as well on a view inflated elsewhere. bind stops at the first id it cannot find and
 * throws NullPointerException with that id's resource name. A root that is not a LinearLayout
 * throws ClassCastException at the cast.
 */
package com.pelmenex.my_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.my_module.R;

/**
 * View binding for my_module_activity_app_setting_v2, whose root must be a LinearLayout.
 */
public final class MyModuleActivityAppSettingV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlChangePassword;

  @NonNull
  public final RelativeLayout rlChangeSkin;

  @NonNull
  public final RelativeLayout rlDfu;

  @NonNull
  public final RelativeLayout rlLog;

  @NonNull
  public final RelativeLayout rlUnit;

  private MyModuleActivityAppSettingV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLogout, @NonNull RelativeLayout rlAbout,
      @NonNull RelativeLayout rlChangePassword, @NonNull RelativeLayout rlChangeSkin,
      @NonNull RelativeLayout rlDfu, @NonNull RelativeLayout rlLog, @NonNull RelativeLayout rlUnit) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.rlAbout = rlAbout;
    this.rlChangePassword = rlChangePassword;
    this.rlChangeSkin = rlChangeSkin;
    this.rlDfu = rlDfu;
    this.rlLog = rlLog;
    this.rlUnit = rlUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyModuleActivityAppSettingV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyModuleActivityAppSettingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root that bind searches; inflating
    // attached would return the parent instead.
    View root = inflater.inflate(R.layout.my_module_activity_app_setting_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyModuleActivityAppSettingV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are missing only the first is reported,
      // btn_logout before rl_about and so on.
      id = R.id.btn_logout;
      TextView btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = rootView.findViewById(id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_change_password;
      RelativeLayout rlChangePassword = rootView.findViewById(id);
      if (rlChangePassword == null) {
        break missingId;
      }

      id = R.id.rl_change_skin;
      RelativeLayout rlChangeSkin = rootView.findViewById(id);
      if (rlChangeSkin == null) {
        break missingId;
      }

      id = R.id.rl_dfu;
      RelativeLayout rlDfu = rootView.findViewById(id);
      if (rlDfu == null) {
        break missingId;
      }

      id = R.id.rl_log;
      RelativeLayout rlLog = rootView.findViewById(id);
      if (rlLog == null) {
        break missingId;
      }

      id = R.id.rl_unit;
      RelativeLayout rlUnit = rootView.findViewById(id);
      if (rlUnit == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new MyModuleActivityAppSettingV2Binding((LinearLayout) rootView, btnLogout, rlAbout,
          rlChangePassword, rlChangeSkin, rlDfu, rlLog, rlUnit);
    }
    // id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
