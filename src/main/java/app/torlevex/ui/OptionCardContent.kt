package app.torlevex.ui

import G.a2_2
import G.b2_2
import G.c2_2
import G.v0_2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

import app.alarm.ErrorMessage
import app.torlevex.data.ChoiceItem

@OptIn(InternalComposeApi::class)
class OptionCardContent(
    private val kind: Int,
    private val payload: Any?,
    private val source: Any?,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            // payload must be a ChoiceItem. source must be a MutableState holding a Number.
            0 -> {
                val composer = p2 as Composer
                val flags = p3 as Int
                if (flags and 17 != 16 || !composer.skipping) {
                    val padding = androidx.compose.foundation.layout.a_2.f(V.m_2.a, 12f)
                    val columnPolicy = s.r_2.a(s.j_2.c, V.c_2.o, composer, 0)
                    val compositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifier = V.a_2.c(composer, padding)
                    val nodeFactory = u0.h_2.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    J.b_2.t(composer, u0.h_2.e, columnPolicy)
                    J.b_2.t(composer, u0.h_2.d, currentCompositionLocalMap)
                    val setCompositeKeyHash = u0.h_2.f
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        d1.a_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    J.b_2.t(composer, u0.h_2.c, modifier)
                    val selectedId = ((source as MutableState<*>).value as Number).toLong()
                    val item = payload as ChoiceItem
                    // Adds a check mark only for the selected id. For example, selected 5 with
                    // item id 5 gives "✓ " plus the title.
                    val text = (if (selectedId == item.id) "✓ " else "") + item.title
                    val typographyLocal: CompositionLocal<*> = c2_2.a
                    a2_2.b(
                        text,
                        null,
                        0L,
                        0L,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(typographyLocal) as b2_2).j,
                        composer,
                        0,
                        0,
                        65534,
                    )
                    a2_2.b(
                        item.subtitle,
                        null,
                        0L,
                        0L,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(typographyLocal) as b2_2).o,
                        composer,
                        0,
                        0,
                        65534,
                    )
                    // Closes the single node group opened above. Unlike the event card, there is
                    // no inner row here.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as Composer
                val flags = p3 as Int
                // This is false only when bit 16 is set and bit 1 is clear. Only then, when the
                // composer is skipping, does skipToGroupEnd() run in place of v0_2.a.
                if (flags and 17 != 16 || !composer.skipping) {
                    // payload must be an ImageVector and source an ErrorMessage. Otherwise the casts
                    // throw.
                    v0_2.a(payload as ImageVector, (source as ErrorMessage).label, null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
