/*
 * Shows the details of a failed stream request: error code, camera name, camera index code, stream
 * or talk URL, and trace id, each taken from one entry of a string list. newInstance stores the
 * list and a resource type as arguments. onCreate reads them back, and onCreateView inflates the
 * layout and fills the labels through bindViews. The URL passes through maskAddresses before it is
 * displayed. The title bar's back button is forwarded to a listener that the host sets.
 */
package hik.bussiness.isms.vmsphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.isms.basic.base.BaseFragment;
import hik.common.isms.basic.utils.ThemeUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorNoteFragment extends BaseFragment {
    private OnBackPressClickListener backPressListener;
    /**
     * bindViews reads indexes 0 to 4, so the list needs at least five entries in that order.
     */
    private ArrayList<String> errorNotes;
    /**
     * Compared with Constants.ERROR_FRAGMENT_TALK to choose the label for the URL row.
     */
    private String resourceType;

    public static ErrorNoteFragment newInstance(@NonNull ArrayList<String> notes,
            @NonNull String resourceType) {
        ErrorNoteFragment fragment = new ErrorNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constants.ARGS_FRAGMENT_ERROR_NOTES, notes);
        bundle.putString(Constants.ARGS_FRAGMENT_RESOURCE_TYPE, resourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both fields stay null, so the fragment has to be built through
        // newInstance before its view is created.
        if (null != bundle) {
            this.errorNotes =
                    bundle.getStringArrayList(Constants.ARGS_FRAGMENT_ERROR_NOTES);
            this.resourceType =
                    bundle.getString(Constants.ARGS_FRAGMENT_RESOURCE_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vmsphone_fragment_error_note,
                container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(@NonNull View rootView) {
        IsmsCommonTitleBar titleBar =
                rootView.findViewById(R.id.toolbar_title);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until setOnBackPressClickListener has supplied a listener.
                if (backPressListener != null) {
                    backPressListener.onBackPress(v);
                }
            }
        });
        // The same theme color is applied to every tip label and content label.
        int color = ThemeUtils.getTextColor();
        TextView titleTipCode =
                rootView.findViewById(R.id.isms_video_stream_error_code_tip);
        titleTipCode.setTextColor(color);
        TextView titleContentCode =
                rootView.findViewById(R.id.isms_video_stream_error_code);
        titleContentCode.setTextColor(color);
        titleContentCode.setText(errorNotes.get(0));

        TextView titleTipName =
                rootView.findViewById(R.id.isms_video_camera_name_tip);
        titleTipName.setTextColor(color);
        TextView titleContentName =
                rootView.findViewById(R.id.isms_video_camera_name);
        titleContentName.setText(errorNotes.get(1));
        titleContentName.setTextColor(color);

        TextView titleTipCameraCode =
                rootView.findViewById(R.id.isms_video_camera_index_code_tip);
        titleTipCameraCode.setTextColor(color);
        TextView titleContentCameraCode =
                rootView.findViewById(R.id.isms_video_camera_index_code);
        titleContentCameraCode.setText(errorNotes.get(2));
        titleContentCameraCode.setTextColor(color);

        TextView titleTipQueryStreamUrl =
                rootView.findViewById(R.id.isms_video_query_stream_url_tip);
        titleTipQueryStreamUrl.setTextColor(color);
        // Talk resources label the URL row as a talk URL, and every other type labels it as a
        // stream query URL.
        if (Constants.ERROR_FRAGMENT_TALK.equals(resourceType)) {
            titleTipQueryStreamUrl
                    .setText(R.string.vmsphone_error_note_view_talk_url);
        } else {
            titleTipQueryStreamUrl
                    .setText(R.string.vmsphone_error_note_view_query_stream_url);
        }
        TextView titleContentQueryStreamUrl =
                rootView.findViewById(R.id.isms_video_query_stream_url);

        // Index 3 holds the URL, and it is shown only in masked form.
        titleContentQueryStreamUrl.setText(maskAddresses(errorNotes.get(
                3)));
        titleContentQueryStreamUrl.setTextColor(color);


        TextView titleTipTraceId =
                rootView.findViewById(R.id.isms_video_trace_id_tip);
        titleTipTraceId.setTextColor(color);
        TextView titleContentTraceId =
                rootView.findViewById(R.id.isms_video_trace_id);
        titleContentTraceId.setTextColor(color);
        titleContentTraceId.setText(errorNotes.get(4));
    }


    private String maskAddresses(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return "***********";
        }
        String regex;
        Pattern pattern;
        Matcher matcher;
        StringBuffer stringBuffer;
        // Matches a dotted IPv4 address with each octet in the range 0-255, followed by a colon
        // and up to five port digits. The port part is required, so an address without a colon is
        // left unchanged.
        regex =
                "(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})(\\.(2(5[0-5]{1}|[0-4]"
                        + "\\d{1})|[0-1]?\\d{1,2})){3}(:\\d{0,5})";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(dataString);
        stringBuffer = new StringBuffer();
        boolean result = false;
        // Each match is replaced by its maskIp form. The masked text holds only digits, dots,
        // colons and asterisks, so appendReplacement finds no group references in it.
        while (matcher.find()) {
            result = true;
            matcher.appendReplacement(stringBuffer, maskIp(matcher.group()));
        }
        // Domains are tried only when no IP address matched. The buffer is still empty at that
        // point, so it can be reused.
        if (!result) {
            // Matches a run of characters without slashes that ends in one of the listed top-level
            // names, then a colon and a port. For a full URL with a port, only the host and port
            // are matched.
            regex =
                    "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)(:\\d{0,5})";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(dataString);
            while (matcher.find()) {
                matcher.appendReplacement(stringBuffer, maskDomain(matcher.group()));
            }
        }
        // Appends the text after the last match from whichever matcher ran last, so unmatched text
        // passes through unchanged.
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * Keeps everything up to and including the colon, then replaces each port digit except the
     * first and last with a star. A host ending in .com with port 8080 keeps the host and shows
     * the port as 8**0, and a port of two digits or fewer stays whole.
     */
    private String maskDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return "***********";
        }
        char[] chars = domain.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        int pMark = 0;
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char item = chars[i];
            if (item == ':') {
                stringBuilder.append(":");
                pMark = i;
                continue;
            }
            if (pMark > 0 && i > pMark + 1 && i < length - 1) {
                stringBuilder.append("*");
                continue;
            }
            stringBuilder.append(item);

        }
        return stringBuilder.toString();
    }

    /**
     * Keeps the first octet, stars every digit of the second and third octets, and keeps the
     * fourth, then masks the port the same way maskDomain does. For example, octets 192, 168, 1
     * and 10 with port 8080 give 192.***.*.10:8**0.
     */
    private String maskIp(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "***********";
        }
        char[] chars = origin.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        int counter = 0;
        int pMark = 0;
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char item = chars[i];
            if (item == '.') {
                counter++;
                stringBuilder.append(".");
                continue;
            }
            // counter holds the number of dots seen so far, so values 1 and 2 mean the second or
            // third octet.
            if (counter >= 1 && counter < 3) {
                stringBuilder.append("*");
                continue;
            }
            if (item == ':') {
                stringBuilder.append(":");
                pMark = i;
                continue;
            }
            if (pMark > 0 && i > pMark + 1 && i < length - 1) {
                stringBuilder.append("*");
                continue;
            }
            stringBuilder.append(item);
        }
        return stringBuilder.toString();
    }

    public void setOnBackPressClickListener(OnBackPressClickListener listener) {
        backPressListener = listener;
    }

    public interface OnBackPressClickListener {
        void onBackPress(View v);
    }
}
