/*
 * Binds the phone-number layout, whose LinearLayout root holds fifteen children: ClearEditText
 * fields with paired line views, a FrameLayout, an ImageView, a PasswordLevelView named plv,
 * several TextViews and a Button. inflate produces the tree and hands it to bind, which walks the
 * children in a fixed order, stops at the first missing one and throws a NullPointerException
 * naming it. A returned instance therefore has every field set.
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

/**
 * The private constructor is reached only from bind, so no field of a returned instance is null.
 */
public final class PortalPersonActivityPhonenoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ClearEditText etCode;

  @NonNull
  public final View etCodeLine;

  @NonNull
  public final ClearEditText etPassword;

  @NonNull
  public final View etPasswordLine;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final View etPhoneLine;

  @NonNull
  public final ClearEditText etUsername;

  @NonNull
  public final View etUsernameLine;

  @NonNull
  public final FrameLayout flPassword;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final PasswordLevelView plv;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvPasswordDesc;

  @NonNull
  public final TextView tvPhoneDesc;

  private PortalPersonActivityPhonenoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull ClearEditText etCode, @NonNull View etCodeLine,
      @NonNull ClearEditText etPassword, @NonNull View etPasswordLine,
      @NonNull ClearEditText etPhone, @NonNull View etPhoneLine,
      @NonNull ClearEditText etUsername, @NonNull View etUsernameLine,
      @NonNull FrameLayout flPassword, @NonNull ImageView ivShowPwd,
      @NonNull PasswordLevelView plv, @NonNull TextView tvCountDown,
      @NonNull TextView tvPasswordDesc, @NonNull TextView tvPhoneDesc) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCode = etCode;
    this.etCodeLine = etCodeLine;
    this.etPassword = etPassword;
    this.etPasswordLine = etPasswordLine;
    this.etPhone = etPhone;
    this.etPhoneLine = etPhoneLine;
    this.etUsername = etUsername;
    this.etUsernameLine = etUsernameLine;
    this.flPassword = flPassword;
    this.ivShowPwd = ivShowPwd;
    this.plv = plv;
    this.tvCountDown = tvCountDown;
    this.tvPasswordDesc = tvPasswordDesc;
    this.tvPhoneDesc = tvPhoneDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalPersonActivityPhonenoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, returning the bound view tree alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalPersonActivityPhonenoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout params but attach false, so the inflater returns the layout
    // root, and the addView below does any attaching.
    View root = inflater.inflate(R.layout.portal_person_activity_phoneno, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalPersonActivityPhonenoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run from btn_submit to tv_phone_desc; each writes its ID to id before searching, so
    // a break leaves id on the missing view. R.id.btn_submit is also used by the person-form
    // binding, which does not clash because each binding searches only its own root.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_code;
      ClearEditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_code_line;
      View etCodeLine = rootView.findViewById(id);
      if (etCodeLine == null) {
        break missingId;
      }

      id = R.id.et_password;
      ClearEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_line;
      View etPasswordLine = rootView.findViewById(id);
      if (etPasswordLine == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_phone_line;
      View etPhoneLine = rootView.findViewById(id);
      if (etPhoneLine == null) {
        break missingId;
      }

      id = R.id.et_username;
      ClearEditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.et_username_line;
      View etUsernameLine = rootView.findViewById(id);
      if (etUsernameLine == null) {
        break missingId;
      }

      id = R.id.fl_password;
      FrameLayout flPassword = rootView.findViewById(id);
      if (flPassword == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd;
      ImageView ivShowPwd = rootView.findViewById(id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.plv;
      // findViewById is generic, so the result is cast to PasswordLevelView at this assignment; a
      // view of another class under R.id.plv fails with ClassCastException rather than reaching
      // the null check.
      PasswordLevelView plv = rootView.findViewById(id);
      if (plv == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_password_desc;
      TextView tvPasswordDesc = rootView.findViewById(id);
      if (tvPasswordDesc == null) {
        break missingId;
      }

      id = R.id.tv_phone_desc;
      TextView tvPhoneDesc = rootView.findViewById(id);
      if (tvPhoneDesc == null) {
        break missingId;
      }

      // Only reached after all fifteen lookups return non-null. The root cast to LinearLayout
      // throws ClassCastException if the layout root has another type.
      return new PortalPersonActivityPhonenoBinding((LinearLayout) rootView, btnSubmit, etCode,
          etCodeLine, etPassword, etPasswordLine, etPhone, etPhoneLine, etUsername, etUsernameLine,
          flPassword, ivShowPwd, plv, tvCountDown, tvPasswordDesc, tvPhoneDesc);
    }
    // Example: if tv_count_down is absent, the twelve earlier lookups succeeded, id equals
    // R.id.tv_count_down, and the message ends with that ID's resource name. getResourceName
    // throws Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
