/*
 * Delivers a request's outcome: the data, or an error code and message.
 */
package hik.common.isms.irdsservice

interface ResultCallback<T> {
    fun onSuccess(data: T)
    fun onError(errCode: Int, errorMsg: String)
}
