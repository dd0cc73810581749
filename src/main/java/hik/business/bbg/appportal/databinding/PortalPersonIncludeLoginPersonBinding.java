/*
 * Binds eleven child views of R.layout.portal_person_include_login_person, namely three
 * ClearEditText inputs, three RelativeLayout containers, two ImageViews and three plain Views,
 * along with its LinearLayout root. Both inflate methods inflate the layout and pass its root to
 * bind, and bind can also be called on an existing view. bind fetches each id in a fixed order and
 * builds the holder only when every one resolves. After that, the public final fields give callers
 * direct access to each view without another lookup.
 */
package hik.business.bbg.appportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.business.bbg.appportal.R;
import hik.business.bbg.hipublic.widget.text.ClearEditText;

public final class PortalPersonIncludeLoginPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final RelativeLayout layoutPassword;

  @NonNull
  public final RelativeLayout layoutUserName;

  @NonNull
  public final RelativeLayout layoutVerify;

  @NonNull
  public final ClearEditText passwordEt;

  @NonNull
  public final View passwordEtLine;

  @NonNull
  public final ClearEditText userNameEt;

  @NonNull
  public final View userNameEtLine;

  @NonNull
  public final ClearEditText verifyEt;

  @NonNull
  public final View verifyEtLine;

  @NonNull
  public final ImageView verifyView;

  private PortalPersonIncludeLoginPersonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShowPwd, @NonNull RelativeLayout layoutPassword,
      @NonNull RelativeLayout layoutUserName, @NonNull RelativeLayout layoutVerify,
      @NonNull ClearEditText passwordEt, @NonNull View passwordEtLine,
      @NonNull ClearEditText userNameEt, @NonNull View userNameEtLine,
      @NonNull ClearEditText verifyEt, @NonNull View verifyEtLine, @NonNull ImageView verifyView) {
    this.rootView = rootView;
    this.ivShowPwd = ivShowPwd;
    this.layoutPassword = layoutPassword;
    this.layoutUserName = layoutUserName;
    this.layoutVerify = layoutVerify;
    this.passwordEt = passwordEt;
    this.passwordEtLine = passwordEtLine;
    this.userNameEt = userNameEt;
    this.userNameEtLine = userNameEtLine;
    this.verifyEt = verifyEt;
    this.verifyEtLine = verifyEtLine;
    this.verifyView = verifyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalPersonIncludeLoginPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the root is neither
    // attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalPersonIncludeLoginPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says; the parent only shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.portal_person_include_login_person, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalPersonIncludeLoginPersonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The first null ends the block with id still set. For example, if iv_show_pwd,
    // layout_password and layout_user_name resolve but layout_verify does not, the message names
    // layout_verify and the seven later ids are skipped.
    missingId: {
      id = R.id.iv_show_pwd;
      ImageView ivShowPwd = rootView.findViewById(id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.layout_password;
      RelativeLayout layoutPassword = rootView.findViewById(id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layout_user_name;
      RelativeLayout layoutUserName = rootView.findViewById(id);
      if (layoutUserName == null) {
        break missingId;
      }

      id = R.id.layout_verify;
      RelativeLayout layoutVerify = rootView.findViewById(id);
      if (layoutVerify == null) {
        break missingId;
      }

      id = R.id.password_et;
      // ClearEditText comes from the hipublic widget package, so an EditText of another class
      // under password_et fails the cast with ClassCastException rather than breaking out.
      ClearEditText passwordEt = rootView.findViewById(id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.password_et_line;
      // The three line views are typed as plain View, so only their presence is checked, not their
      // class.
      View passwordEtLine = rootView.findViewById(id);
      if (passwordEtLine == null) {
        break missingId;
      }

      id = R.id.user_name_et;
      ClearEditText userNameEt = rootView.findViewById(id);
      if (userNameEt == null) {
        break missingId;
      }

      id = R.id.user_name_et_line;
      View userNameEtLine = rootView.findViewById(id);
      if (userNameEtLine == null) {
        break missingId;
      }

      id = R.id.verify_et;
      ClearEditText verifyEt = rootView.findViewById(id);
      if (verifyEt == null) {
        break missingId;
      }

      id = R.id.verify_et_line;
      View verifyEtLine = rootView.findViewById(id);
      if (verifyEtLine == null) {
        break missingId;
      }

      id = R.id.verify_view;
      ImageView verifyView = rootView.findViewById(id);
      if (verifyView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws after all eleven lookups have
      // passed.
      return new PortalPersonIncludeLoginPersonBinding((LinearLayout) rootView, ivShowPwd,
          layoutPassword, layoutUserName, layoutVerify, passwordEt, passwordEtLine, userNameEt,
          userNameEtLine, verifyEt, verifyEtLine, verifyView);
    }
    // Reached only by a break, so id holds the first id whose lookup returned null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
