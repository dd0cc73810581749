/*
 * Holds typed references to the thirteen child views of
 * R.layout.portal_person_activity_reset_password and to its LinearLayout root. Callers either use
 * one of the inflate methods, which inflate that layout and hand the new root to bind, or call
 * bind on a view they already have. bind looks up every id once and passes the results to the
 * private constructor, so an instance exists only when all thirteen views were found. The fields
 * are final, so the references stay fixed for the life of the object.
 */
package hik.business.bbg.appportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.widget.PasswordLevelView;
import hik.business.bbg.hipublic.widget.text.ClearEditText;

public final class PortalPersonActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText accountConfirmPwdView;

  @NonNull
  public final ClearEditText accountNewPwdView;

  @NonNull
  public final ClearEditText accountOldPwdView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView firstLoginTip;

  @NonNull
  public final FrameLayout flOldPwd;

  @NonNull
  public final ImageView ivShowConfirmPwd;

  @NonNull
  public final ImageView ivShowNewPwd;

  @NonNull
  public final ImageView ivShowOldPwd;

  @NonNull
  public final TextView newPasswordTip;

  @NonNull
  public final TextView oldPasswordTip;

  @NonNull
  public final TextView passwordLevelTip;

  @NonNull
  public final PasswordLevelView plv;

  private PortalPersonActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText accountConfirmPwdView, @NonNull ClearEditText accountNewPwdView,
      @NonNull ClearEditText accountOldPwdView, @NonNull Button btnSubmit,
      @NonNull TextView firstLoginTip, @NonNull FrameLayout flOldPwd,
      @NonNull ImageView ivShowConfirmPwd, @NonNull ImageView ivShowNewPwd,
      @NonNull ImageView ivShowOldPwd, @NonNull TextView newPasswordTip,
      @NonNull TextView oldPasswordTip, @NonNull TextView passwordLevelTip,
      @NonNull PasswordLevelView plv) {
    this.rootView = rootView;
    this.accountConfirmPwdView = accountConfirmPwdView;
    this.accountNewPwdView = accountNewPwdView;
    this.accountOldPwdView = accountOldPwdView;
    this.btnSubmit = btnSubmit;
    this.firstLoginTip = firstLoginTip;
    this.flOldPwd = flOldPwd;
    this.ivShowConfirmPwd = ivShowConfirmPwd;
    this.ivShowNewPwd = ivShowNewPwd;
    this.ivShowOldPwd = ivShowOldPwd;
    this.newPasswordTip = newPasswordTip;
    this.oldPasswordTip = oldPasswordTip;
    this.passwordLevelTip = passwordLevelTip;
    this.plv = plv;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root class
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is attached to nothing.
   */
  @NonNull
  public static PortalPersonActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalPersonActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent is still used to build layout
    // params for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.portal_person_activity_reset_password, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so a parent
    // is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception comes after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static PortalPersonActivityResetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first null. For example, if
    // account_confirm_pwd_view is found but account_new_pwd_view is not, id still holds
    // R.id.account_new_pwd_view at the break, so the message names that view and the eleven later
    // ids are never queried.
    missingId: {
      id = R.id.account_confirm_pwd_view;
      ClearEditText accountConfirmPwdView = rootView.findViewById(id);
      if (accountConfirmPwdView == null) {
        break missingId;
      }

      id = R.id.account_new_pwd_view;
      ClearEditText accountNewPwdView = rootView.findViewById(id);
      if (accountNewPwdView == null) {
        break missingId;
      }

      id = R.id.account_old_pwd_view;
      ClearEditText accountOldPwdView = rootView.findViewById(id);
      if (accountOldPwdView == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.first_login_tip;
      TextView firstLoginTip = rootView.findViewById(id);
      if (firstLoginTip == null) {
        break missingId;
      }

      id = R.id.fl_old_pwd;
      FrameLayout flOldPwd = rootView.findViewById(id);
      if (flOldPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_confirm_pwd;
      ImageView ivShowConfirmPwd = rootView.findViewById(id);
      if (ivShowConfirmPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_new_pwd;
      ImageView ivShowNewPwd = rootView.findViewById(id);
      if (ivShowNewPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_old_pwd;
      ImageView ivShowOldPwd = rootView.findViewById(id);
      if (ivShowOldPwd == null) {
        break missingId;
      }

      id = R.id.new_password_tip;
      TextView newPasswordTip = rootView.findViewById(id);
      if (newPasswordTip == null) {
        break missingId;
      }

      id = R.id.old_password_tip;
      TextView oldPasswordTip = rootView.findViewById(id);
      if (oldPasswordTip == null) {
        break missingId;
      }

      id = R.id.password_level_tip;
      TextView passwordLevelTip = rootView.findViewById(id);
      if (passwordLevelTip == null) {
        break missingId;
      }

      id = R.id.plv;
      // The assignment casts the found view to PasswordLevelView, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      PasswordLevelView plv = rootView.findViewById(id);
      if (plv == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout; any other root class throws
      // ClassCastException here, even after all thirteen lookups succeeded.
      return new PortalPersonActivityResetPasswordBinding((LinearLayout) rootView,
          accountConfirmPwdView, accountNewPwdView, accountOldPwdView, btnSubmit, firstLoginTip,
          flOldPwd, ivShowConfirmPwd, ivShowNewPwd, ivShowOldPwd, newPasswordTip, oldPasswordTip,
          passwordLevelTip, plv);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
