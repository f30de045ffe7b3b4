@file:JvmName("a_2")

package bh

import kotlin.time.Duration

/*
 * Stands for kotlin.time.Duration under its shortened name. Duration is a value class: Java code
 * holds it as its raw long and cannot call its -impl members, so these hand on to them.
 * h = box, n = equals, A = hashCode, I = toString, s = inWholeMilliseconds.
 */

/** Boxes a raw Duration value into a Duration object. */
@JvmName("h")
fun h(duration: Duration): Duration? = duration

@JvmName("n")
fun n(first: Duration, second: Duration): Boolean = first == second

@JvmName("A")
fun A(duration: Duration): Int = duration.hashCode()

@JvmName("I")
fun I(duration: Duration): String = duration.toString()

@JvmName("s")
fun s(duration: Duration): Long = duration.inWholeMilliseconds
