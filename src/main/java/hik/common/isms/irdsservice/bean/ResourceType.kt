/*
 * Two resource kinds, each exposing its string through value().
 */
package hik.common.isms.irdsservice.bean

/**
 * 资源类型
 */
enum class ResourceType(private val value: String) {
    CAMERA("camera"), ENCODE_DEVICE("encodeDevice");

    fun value(): String = value
}
