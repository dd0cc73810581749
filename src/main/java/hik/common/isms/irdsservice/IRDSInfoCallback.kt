/*
 * Receives an async outcome: a value, or an error code and message.
 */
package hik.common.isms.irdsservice

interface IRDSInfoCallback<in T> {
    fun onSuccess(result:T)
    fun onError(errorCode:Int,errorMsg:String)
}
