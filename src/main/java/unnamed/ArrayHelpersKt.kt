/*
 * Creates an array matching another array's runtime element type, and throws
 * IndexOutOfBoundsException when an end index exceeds a size.
 */
package unnamed

/**
 * 【关键】创建与原数组相同类型的新数组
 */
internal fun newArrayOfType(reference: Array<Any?>, size: Int): Array<Any?> {
    // 利用反射获取组件类型并创建新数组
    return java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<Any?>
}


internal fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}
