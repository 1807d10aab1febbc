/*
 * View binding for the common_lib_viewpage_dialog layout: inflate() inflates the layout and passes
 * its root to bind(). bind() looks up each required child by id and builds an instance holding
 * final references to them. If any view is missing, lookup stops and a NullPointerException names
 * that resource. The root must be a LinearLayout, because bind() casts it.
 */
package com.pelmenex.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelmenex.lib_common.R;
import com.pelmenex.lib_common.views.SlideVpIndicator;

public final class CommonLibViewpageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final LinearLayout dialogText;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ViewPager ecgGuideVp;

  @NonNull
  public final SlideVpIndicator ecgIndicator;

  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The constructor is private, so instances come only from bind(), and bind() has already checked
   * that every view is non-null.
   */
  private CommonLibViewpageDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btConfirm,
      @NonNull TextView dialogContent, @NonNull LinearLayout dialogText,
      @NonNull TextView dialogTitle, @NonNull ViewPager ecgGuideVp,
      @NonNull SlideVpIndicator ecgIndicator, @NonNull LinearLayout llRootView,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.dialogContent = dialogContent;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.ecgGuideVp = ecgGuideVp;
    this.ecgIndicator = ecgIndicator;
    this.llRootView = llRootView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLibViewpageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no parent LayoutParams to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLibViewpageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and added by hand, so the root returned here
    // is the layout's own root and not the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.common_lib_viewpage_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLibViewpageDialogBinding bind(@NonNull View rootView) {
    // The id variable holds the last id tried, so after any break out of the labeled block, the
    // error message below names the view that was missing.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      TextView btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      LinearLayout dialogText = rootView.findViewById(id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.ecg_guide_vp;
      ViewPager ecgGuideVp = rootView.findViewById(id);
      if (ecgGuideVp == null) {
        break missingId;
      }

      id = R.id.ecg_indicator;
      SlideVpIndicator ecgIndicator = rootView.findViewById(id);
      if (ecgIndicator == null) {
        break missingId;
      }

      // llRootView is not looked up by id: it is the root itself. It refers to the same object as
      // the rootView field, and this cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      return new CommonLibViewpageDialogBinding((LinearLayout) rootView, btConfirm, dialogContent,
          dialogText, dialogTitle, ecgGuideVp, ecgIndicator, llRootView, scrollView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
