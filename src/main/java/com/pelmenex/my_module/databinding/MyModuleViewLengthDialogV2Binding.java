/*
 * Binds the length dialog's layout: a ValueSeekBar plus unit and value text views, kept as final
 * fields under a LinearLayout root. inflate builds the layout and passes it to bind, which looks
 * up the three ids in order and throws NullPointerException naming the first one missing.
 */
package com.pelmenex.my_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.my_module.view.ValueSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.my_module.R;

/**
 * View binding for my_module_view_length_dialog_v2, whose root must be a LinearLayout.
 */
public final class MyModuleViewLengthDialogV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findViewById casts to ValueSeekBar, so a plain SeekBar under seek_bar fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final ValueSeekBar seekBar;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  private MyModuleViewLengthDialogV2Binding(@NonNull LinearLayout rootView, @NonNull ValueSeekBar seekBar, @NonNull TextView tvUnit, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyModuleViewLengthDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyModuleViewLengthDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root that bind searches.
    View root = inflater.inflate(R.layout.my_module_view_length_dialog_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyModuleViewLengthDialogV2Binding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here with id naming that view and falls through to the throw.
    missingId: {
      id = R.id.seek_bar;
      ValueSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new MyModuleViewLengthDialogV2Binding((LinearLayout) rootView, seekBar, tvUnit, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
