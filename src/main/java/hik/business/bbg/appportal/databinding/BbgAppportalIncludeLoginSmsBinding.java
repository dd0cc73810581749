/*
 * Binds the SMS-login layout: inflate creates the view tree, and bind resolves its seven children
 * into final fields, checking them in declaration order. The first child not found ends the search
 * with a NullPointerException naming its resource. The root must be a LinearLayout, and the fields
 * are ready to use once any instance exists.
 */
package hik.business.bbg.appportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.business.bbg.appportal.R;
import hik.business.bbg.hipublic.widget.text.ClearEditText;

/**
 * Only bind calls the private constructor, so a returned instance never holds a null field.
 */
public final class BbgAppportalIncludeLoginSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView getSmsVerifyBtn;

  @NonNull
  public final RelativeLayout layoutPhoneNo;

  @NonNull
  public final RelativeLayout layoutSmsVerify;

  @NonNull
  public final ClearEditText phoneNoEt;

  @NonNull
  public final View phoneNoEtLine;

  @NonNull
  public final ClearEditText smsVerifyEt;

  @NonNull
  public final View smsVerifyEtLine;

  private BbgAppportalIncludeLoginSmsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView getSmsVerifyBtn, @NonNull RelativeLayout layoutPhoneNo,
      @NonNull RelativeLayout layoutSmsVerify, @NonNull ClearEditText phoneNoEt,
      @NonNull View phoneNoEtLine, @NonNull ClearEditText smsVerifyEt,
      @NonNull View smsVerifyEtLine) {
    this.rootView = rootView;
    this.getSmsVerifyBtn = getSmsVerifyBtn;
    this.layoutPhoneNo = layoutPhoneNo;
    this.layoutSmsVerify = layoutSmsVerify;
    this.phoneNoEt = phoneNoEt;
    this.phoneNoEtLine = phoneNoEtLine;
    this.smsVerifyEt = smsVerifyEt;
    this.smsVerifyEtLine = smsVerifyEtLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbgAppportalIncludeLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the new root gets no parent-derived layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbgAppportalIncludeLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, so this
    // call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.bbg_appportal_include_login_sms, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbgAppportalIncludeLoginSmsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so on a break it holds the ID that came back null. For
    // example, if phone_no_et is missing, id is R.id.phone_no_et, and the lookups after it never
    // run.
    missingId: {
      id = R.id.get_sms_verify_btn;
      TextView getSmsVerifyBtn = rootView.findViewById(id);
      if (getSmsVerifyBtn == null) {
        break missingId;
      }

      id = R.id.layout_phone_no;
      RelativeLayout layoutPhoneNo = rootView.findViewById(id);
      if (layoutPhoneNo == null) {
        break missingId;
      }

      id = R.id.layout_sms_verify;
      RelativeLayout layoutSmsVerify = rootView.findViewById(id);
      if (layoutSmsVerify == null) {
        break missingId;
      }

      id = R.id.phone_no_et;
      ClearEditText phoneNoEt = rootView.findViewById(id);
      if (phoneNoEt == null) {
        break missingId;
      }

      id = R.id.phone_no_et_line;
      View phoneNoEtLine = rootView.findViewById(id);
      if (phoneNoEtLine == null) {
        break missingId;
      }

      id = R.id.sms_verify_et;
      ClearEditText smsVerifyEt = rootView.findViewById(id);
      if (smsVerifyEt == null) {
        break missingId;
      }

      id = R.id.sms_verify_et_line;
      View smsVerifyEtLine = rootView.findViewById(id);
      if (smsVerifyEtLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a root of any type other than LinearLayout
      // fails this cast.
      return new BbgAppportalIncludeLoginSmsBinding((LinearLayout) rootView, getSmsVerifyBtn,
          layoutPhoneNo, layoutSmsVerify, phoneNoEt, phoneNoEtLine, smsVerifyEt, smsVerifyEtLine);
    }
    // Converts the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
