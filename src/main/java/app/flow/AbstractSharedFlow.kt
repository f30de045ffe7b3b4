/*
 * Hands out reusable slot objects and takes them back, keeping them in a lazily created array that
 * doubles when full. Subclasses supply the array and slot factories. allocateSlot and freeSlot
 * change the array and count while locked on this object, and each allocateSlot must be paired
 * with a freeSlot. Continuations returned when a slot is freed, and updates to the optional
 * counter flow, run only after the lock is released.
 */
package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlow

abstract class AbstractSharedFlow<SLOT : AbstractSharedFlowSlot<*>> internal constructor() {
    /**
     * Null until the first allocation; entries are created on demand, so a null entry is a
     * position not used yet.
     */
    protected var slots: Array<SLOT?>? = null
        private set
    private var slotCount = 0
    /**
     * Array position where the next free-slot search starts, just past the last slot handed out.
     */
    private var nextIndex = 0
    private var countFlow: SharedCounter? = null

    protected fun getSlotCount(): Int = slotCount

    /*
     * finds a free slot, creating one if needed, and allocates it to the caller,
     *   which must release it again with freeSlot
     */
    @Suppress("UNCHECKED_CAST")
    protected fun allocateSlot(): SLOT {
        val (slot, countFlow) = synchronized(this) {
            var slots = slots
                ?: createSlotArray(2).also { this.slots = it }
            // Doubling when every position is taken leaves room beyond the allocated count, e.g. 2
            // slots in use in a size-2 array grow it to size 4.
            if (slotCount >= slots.size) {
                slots = slots.copyOf(slots.size shl 1).also { this.slots = it }
            }
            var i = nextIndex
            var slot: SLOT
            while (true) {
                slot = slots[i] ?: createSlot().also { slots[i] = it }
                if (++i >= slots.size) {
                    i = 0
                }
                // The search wraps to 0 and stops at the first slot that accepts allocation; i has
                // already moved past it.
                if ((slot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) {
                    break
                }
            }
            nextIndex = i
            ++slotCount
            slot to countFlow
        }
        // The counter is updated outside the lock, through the reference captured inside it.
        countFlow?.add(1)
        return slot
    }

    /**
     * Created lazily, starting from the current slot count.
     */
    fun getCountFlow(): StateFlow<Int> = synchronized(this) {
        countFlow ?: SharedCounter(slotCount).also { countFlow = it }
    }

    /*
     * free a previously allocated slot
     */
    @Suppress("UNCHECKED_CAST")
    protected fun freeSlot(slot: SLOT) {
        var resumes: Array<Continuation<Unit>?>
        val countFlow = synchronized(this) {
            --slotCount
            val countFlow = countFlow
            if (slotCount == 0) {
                // With nothing allocated, the next search starts at position 0 again.
                nextIndex = 0 // reset search start
            }
            resumes = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
            countFlow
        }
        // Continuations handed back by the slot are resumed only after the lock is released.
        for (cont in resumes) {
            cont?.resume(Unit)
        }
        countFlow?.add(-1)
    }

    protected abstract fun createSlotArray(size: Int): Array<SLOT?>

    protected abstract fun createSlot(): SLOT
}
