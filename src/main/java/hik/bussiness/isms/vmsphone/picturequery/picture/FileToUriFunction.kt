/*
 * Wraps Uri.fromFile as an RxJava Function so that a stream of files maps to file Uris.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.net.Uri

import io.reactivex.functions.Function

import java.io.File

object FileToUriFunction : Function<File, Uri> {
    override fun apply(t: File): Uri {
        return toUri(t)
    }

    private fun toUri(file: File?): Uri = Uri.fromFile(file)
}
