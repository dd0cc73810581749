package hik.common.isms.irdsservice.bean

/**
 * 级联查询标志：0 全部，1 本级，2 级联
 */
enum class CascadeType(private val value: Int) {
    /**
     * Explicit values, so reordering the constants keeps the flags.
     */
    ALL(0), NOT_CASCADE(1), CASCADE(2);

    fun value(): Int = value
}
