package app.input

import L.e_2
import V.o_2
import a0.m_2
import a0.t_2
import o0.C_2
import o0.k_2
import o0.q_2
import o0.r_2
import p.E0_2
import p.m1_2
import u0.f_2
import u0.l_2

/**
 * Gesture handler of [ScrollNode].
 *
 * After a first down of pointer type 3 or 4, waits for the same pointer to move beyond the touch
 * slop before the timeout. Then it requests focus (unless the node is already focused), invokes
 * [ScrollNode.onSlopExceeded] and consumes that pointer until it is released.
 */
class NodeTraversalContinuation(
    private val node: ScrollNode,
) {
    var mode: k_2? = null
    var lastResult: r_2? = null

    suspend fun C_2.run() {
        val result = m1_2.b(this, true, k_2.Initial)

        val isSoftEdge = result.i == 3 || result.i == 4
        if (!isSoftEdge) return

        val nodePacked = result.c
        // The down position packs x and y as float bit patterns, x in the high 32 bits and y in
        // the low 32 bits.
        val nodeX = java.lang.Float.intBitsToFloat((nodePacked shr 32).toInt())
        val nodeY = java.lang.Float.intBitsToFloat((nodePacked and 0xFFFFFFFFL).toInt())
        // i.A packs two ints, high half against x and low half against y, and the test is
        // half-open, so a point exactly on the far edge counts as outside.
        val nodeInBounds = nodeX >= 0f && nodeX < (i.A shr 32).toInt() &&
                           nodeY >= 0f && nodeY < (i.A and 0xFFFFFFFFL).toInt()

        // Events are awaited in the Initial pass when the node is focused or the down landed
        // inside; otherwise the Main pass is used.
        val pass = when {
            node.isFocused -> k_2.Initial
            nodeInBounds -> k_2.Initial
            else -> k_2.Main
        }

        lastResult = result
        mode = pass
        var traversalResult = b(pass)

        var replacement: r_2
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val candidates = traversalResult.a as List<r_2>
            // The first change passing all three checks against the down's key continues the
            // gesture; if none does, the handler returns with no focus request and no callback.
            replacement = candidates.firstOrNull { candidate ->
                !candidate.b() &&
                        q_2.d(candidate.a, result.a) &&
                        candidate.d
            } ?: return

            // The wait ends with no action once the time since the down reaches f().b() or E0_2.c
            // flags the traversal result.
            val isSameNode = replacement.b - result.b < f().b() &&
                    !E0_2.c(traversalResult)
            if (!isSameNode) return
            // While the offset from the down stays within f().c(), keep waiting; exceeding it
            // leaves the loop with replacement holding the crossing change.
            val isNearbyCandidate = !(b0.b_2.c(b0.b_2.d(replacement.c, result.c)) > f().c())
            if (!isNearbyCandidate) break

            lastResult = result
            mode = pass
            traversalResult = b(pass)
        }

        if (!node.isFocused) {
            // Look at the node itself first, then at its children.
            if (!requestFocus(node.c)) {
                if (!node.c.q) {
                    r0.a_2.b("visitChildren called on an unattached node")
                }
                // An explicit stack replaces recursion, so tree depth does not grow the call
                // stack.
                val branches = e_2(arrayOfNulls<o_2>(16))
                val self = node.c
                val child = self.i
                if (child == null) {
                    f_2.b(branches, self)
                } else {
                    branches.b(child)
                }
                visit@ while (branches.f != 0) {
                    val popped = branches.k(branches.f - 1)
                    // A popped node whose g lacks bit 0x400 only has its children pushed;
                    // otherwise its sibling chain is scanned for the first node whose f has that
                    // bit.
                    if ((popped.g and 0x400) == 0) {
                        f_2.b(branches, popped)
                        continue
                    }
                    var current: o_2? = popped
                    while (current != null) {
                        if ((current.f and 0x400) != 0) {
                            // Focus taken ends the whole search; otherwise the rest of this chain
                            // is skipped and the next branch is tried.
                            if (requestFocus(current)) break@visit
                            continue@visit
                        }
                        current = current.i
                    }
                }
            }
        }
        // Runs whether or not a focus request succeeded.
        node.onSlopExceeded.invoke()
        // The change that crossed the slop is consumed.
        replacement.a()

        // Consume the pointer until it is no longer pressed.
        lastResult = result
        mode = null
        traversalResult = b(k_2.Initial)
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val candidates = traversalResult.a as List<r_2>
            val pressed = candidates.firstOrNull { candidate ->
                !candidate.b() &&
                        q_2.d(candidate.a, result.a) &&
                        candidate.d
            } ?: return
            // Every later pressed change of the same pointer is consumed; the loop ends at the
            // first event with no such change.
            pressed.a()
            lastResult = result
            mode = null
            traversalResult = b(k_2.Initial)
        }
    }

    /**
     * Walks [start] and its delegates (kind bit 0x400) and requests focus on the first [t_2] found.
     * Returns whether one was found.
     */
    private fun requestFocus(start: o_2): Boolean {
        var current: o_2? = start
        var stack: e_2<o_2>? = null
        while (current != null) {
            if (current is t_2) {
                // Either branch counts as found.
                if (current.z0().a) {
                    t_2.D0(current)
                } else {
                    a0.f_2.i(current, 7, m_2.g)
                }
                return true
            }
            // Only delegating nodes whose f has bit 0x400 are descended into.
            if ((current.f and 0x400) != 0 && current is l_2) {
                var delegate = current.s
                var count = 0
                while (delegate != null) {
                    if ((delegate.f and 0x400) != 0) {
                        // A single matching delegate is followed directly; each further one is
                        // pushed, after the pending one, onto a stack built only when needed.
                        count++
                        if (count == 1) {
                            current = delegate
                        } else {
                            if (stack == null) {
                                stack = e_2(arrayOfNulls<o_2>(16))
                            }
                            if (current != null) {
                                stack.b(current)
                                current = null
                            }
                            stack.b(delegate)
                        }
                    }
                    delegate = delegate.i
                }
                // Exactly one match continues with it; otherwise the next node comes from the
                // stack.
                if (count == 1) continue
            }
            current = f_2.f(stack)
        }
        return false
    }
}
