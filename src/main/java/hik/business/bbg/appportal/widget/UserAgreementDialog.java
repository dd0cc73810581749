/*
 * Builds and shows a confirmation dialog whose message turns the agreement and privacy-policy
 * phrases into tappable links. createDialog finds each phrase in the message and attaches an
 * AutolinkSpan to it, then wires the OK and Cancel buttons to dismiss the dialog before notifying
 * the caller. A tap on either link goes to gotoUserAgreementActivity. That method first offers the
 * tap to registered module entries and opens UserAgreementActivity only when none of them handles
 * it.
 */
package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.entry.IApppotralClickEntry;
import hik.business.bbg.appportal.login.UserAgreementActivity;
import hik.business.bbg.appportal.utils.AutolinkSpan;
import hik.business.bbg.hipublic.other.Navigator;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.List;

public class UserAgreementDialog {
    public interface OkCancelDialogClickListener {
        void onOkClick();

        void onCancelClick();
    }

    /**
     * Returns the dialog already shown. It can be left only through its two buttons, because
     * outside touches and the back key are both disabled below.
     */
    public static Dialog createDialog(Context context, String content,
                                      OkCancelDialogClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.alertView);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.bbg_appportal_user_agreement, null);
        TextView tvMsg = view.findViewById(R.id.dialog_content);
        Spannable spannable = new SpannableString(content);
        String spannableText = context.getString(R.string.bbg_appportal_string_user_agreement);
        // Only the first occurrence of the agreement phrase becomes a link, and the link passes
        // that phrase on, so the opened screen receives the matched text.
        if (content.contains(spannableText)) {
            int spannableIndexStart = content.indexOf(spannableText);
            int spannableIndexEnd = spannableIndexStart + spannableText.length();
            spannable.setSpan(new AutolinkSpan(context, "", v -> {
                		gotoUserAgreementActivity(context, spannableText);
                }), spannableIndexStart, spannableIndexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        String spannableText1 = context.getString(R.string.bbg_appportal_string_user_privacy_policy);
        if (content.contains(spannableText1)) {
            int spannableIndexStart = content.indexOf(spannableText1);
            int spannableIndexEnd = spannableIndexStart + spannableText1.length();
            spannable.setSpan(new AutolinkSpan(context, "", v -> {
                		gotoUserAgreementActivity(context, spannableText1);
                }), spannableIndexStart, spannableIndexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Links the second occurrence of the policy text, if there is one.
            String str = content.substring(spannableIndexEnd);
            if (str.contains(spannableText1)) {
            // The index found in the suffix is relative to the substring, so it is shifted by the
            // end of the first match. For example, a 4-character phrase first found at 10 gives a
            // span of 10–14, and a match at offset 6 in the suffix gives a second span of 20–24. A
            // third occurrence stays plain text.
            spannableIndexStart = spannableIndexEnd + str.indexOf(spannableText1);
            spannableIndexEnd = spannableIndexStart + spannableText1.length();
            spannable.setSpan(new AutolinkSpan(context, "", v -> {
                		gotoUserAgreementActivity(context, spannableText1);
                }), spannableIndexStart, spannableIndexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        tvMsg.setText(spannable);
        // Without LinkMovementMethod the spans are drawn, but taps on them are not delivered.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvOk = view.findViewById(R.id.dialog_ok_btn);
        TextView tvCancel = view.findViewById(R.id.dialog_cancel_btn);
        // Both buttons dismiss the dialog first and then call the listener. When the listener is
        // null, a button only closes the dialog.
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onOkClick();
            }
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Every tap path ends by passing the phrase as the "BUNDLE_IS_USER_AGREEMENT" extra, so the
     * activity receives the link text itself rather than a flag. Each registered entry is called
     * with 0, the context and null, and a true return means it consumed the tap.
     */
    public static void gotoUserAgreementActivity(Context context, String spannableText) {
        boolean click = false;
        List<IApppotralClickEntry> list = HiModuleManager.getInstance().getNewObjectsWithInterface(IApppotralClickEntry.class);
        if (list != null && !list.isEmpty()) {
            // once an entry has handled the click, the remaining entries are not asked
            for (IApppotralClickEntry effect : list) {
                if (!click) {
                    click = effect.onClick(0, context, null);
                }
            }
            if (!click) {
                Navigator.forActivityClass(context, UserAgreementActivity.class)
                        .withStringExtra("BUNDLE_IS_USER_AGREEMENT", spannableText).start();

            }
        } else {
            // When there are no registered entries (the list is null or empty), the activity is
            // opened directly.
            Navigator.forActivityClass(context, UserAgreementActivity.class)
                    .withStringExtra("BUNDLE_IS_USER_AGREEMENT", spannableText).start();
        }
    }
}
