/*
 * Declares an unchecked exception with no message or cause.
 */
package com.tencent.moe.utils

class MoeFileNotInitException : RuntimeException()
