/*
 * Callback that receives the chosen items as non-null lists of Uris and path strings.
 */
package hik.common.ebg.matisse.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnSelectedListener {

    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);

}
