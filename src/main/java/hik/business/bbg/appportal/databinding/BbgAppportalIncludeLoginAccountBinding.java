/*
 * Inflates the account-login layout, whose root must be a LinearLayout, and resolves its eleven
 * child views once into final fields, so callers use the fields instead of repeated lookups. Both
 * inflate overloads end in bind, which also accepts a root that was inflated elsewhere. bind
 * searches the children in a fixed order and stops at the first one absent, throwing a
 * NullPointerException that carries that ID's resource name. An instance is built only after every
 * lookup succeeds.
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

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * on any returned instance.
 */
public final class BbgAppportalIncludeLoginAccountBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns the narrower LinearLayout type instead of a plain View.
   */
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

  private BbgAppportalIncludeLoginAccountBinding(@NonNull LinearLayout rootView,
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
  public static BbgAppportalIncludeLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes have no parent to produce layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbgAppportalIncludeLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; a non-null parent is still used
    // to build its layout params before the optional addView below.
    View root = inflater.inflate(R.layout.bbg_appportal_include_login_account, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbgAppportalIncludeLoginAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its ID in id. A null result breaks out of this labelled block with
    // id still naming that view, and success returns from inside it, so the code after the block
    // runs only when a view is missing.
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
      ClearEditText passwordEt = rootView.findViewById(id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.password_et_line;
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

      // The cast needs the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown here even though all children were found.
      return new BbgAppportalIncludeLoginAccountBinding((LinearLayout) rootView, ivShowPwd,
          layoutPassword, layoutUserName, layoutVerify, passwordEt, passwordEtLine, userNameEt,
          userNameEtLine, verifyEt, verifyEtLine, verifyView);
    }
    // Example: with iv_show_pwd present but layout_password absent, id equals R.id.layout_password
    // at the break, and its resource name goes into the message. getResourceName throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
