/*
 * Binds the person-form layout, resolving a Button, two ClearEditText fields and a TextView under
 * a LinearLayout root. inflate builds the tree and passes it to bind, which looks up the four
 * children in order and throws a NullPointerException naming the first ID it cannot find.
 */
package hik.business.bbg.appportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.business.bbg.appportal.R;
import hik.business.bbg.hipublic.widget.text.ClearEditText;

/**
 * Built only by bind through the private constructor, so all four view fields are non-null.
 */
public final class PortalPersonActivityFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ClearEditText etId;

  @NonNull
  public final ClearEditText etName;

  @NonNull
  public final TextView tvGender;

  private PortalPersonActivityFormBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull ClearEditText etId, @NonNull ClearEditText etName, @NonNull TextView tvGender) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etId = etId;
    this.etName = etName;
    this.tvGender = tvGender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalPersonActivityFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalPersonActivityFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is returned on its own and added to
    // parent afterwards if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.portal_person_activity_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalPersonActivityFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup leaves its ID in id and jumps past the return. btn_submit, et_id, et_name
    // and tv_gender are checked in that order.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_id;
      ClearEditText etId = rootView.findViewById(id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.et_name;
      ClearEditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      return new PortalPersonActivityFormBinding((LinearLayout) rootView, btnSubmit, etId, etName,
          tvGender);
    }
    // Names the missing ID; for example, a layout without tv_gender yields that ID's resource name
    // in the message, after the three earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
