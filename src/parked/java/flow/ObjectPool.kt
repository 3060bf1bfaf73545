package flow

import kotlin.coroutines.resume

internal abstract class ObjectPool {
    private var slots: Array<PoolSlot?>? = null

    // Number of slots currently in use
    private var allocated: Int = 0

    // Next-to-try hint
    private var cursor: Int = 0

    /**
     * Acquires the next free slot in the pool. When every slot is in use,
     * the slot array is doubled first.
     */
    internal fun acquire(): PoolSlot = synchronized(this) {
        // The array is created lazily on the first acquire.
        var slots = slots
        if (slots == null) {
            slots = createSlots()
            this.slots = slots
        } else {
            val currentAllocated = allocated
            // With every slot taken the array doubles, for example from 2 to 4, so the search
            // below always finds a free slot.
            if (currentAllocated >= slots.size) {
                slots = slots.copyOf(2 * slots.size)
                this.slots = slots
            }
        }
        var cursor = cursor
        var slot: PoolSlot
        do {
            // Empty cells in a grown array are filled as the cursor reaches them.
            slot = slots[cursor]
                ?: createSlot().also { slots[cursor] = it }
            // Advance cursor
            cursor++
            if (cursor >= slots.size) cursor = 0
        } while (!slot.tryAcquire(this))
        this.cursor = cursor
        allocated++
        slot
    }

    /**
     * Releases the slot and resumes the continuations it hands back.
     */
    internal fun release(slot: PoolSlot) {
        val waiters = synchronized(this) {
            allocated--
            if (allocated == 0) cursor = 0
            // The continuations to resume are collected while the lock is held and resumed after
            // it is released.
            slot.detach(this)
        }

        // Should be invoked outside of the lock
        for (it in waiters) it?.resume(Unit)
    }

    /**
     * Create the initial array for slots.
     */
    abstract fun createSlots(): Array<PoolSlot?>

    /**
     * Create a new slot for this pool.
     */
    abstract fun createSlot(): PoolSlot
}
