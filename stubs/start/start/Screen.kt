// Part of the start and the tests (not part of the app): reads the Compose screen of an activity
// from its semantics, clicks and types by text, and saves a PNG of it.
package start

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

object Screen {
    /** Runs the main looper, then lays out every Compose root (Robolectric draws nothing itself, and lazy lists compose their items in layout), and runs it again. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun windows(): List<View> =
        ReflectionHelpers.getField<List<View>>(Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null), "mViews").toList()

    private fun roots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())

    private fun activityOf(c: Context): Context = if (c is ContextWrapper && c !is Activity) activityOf(c.baseContext) else c

    /** Nodes of the windows of [a] (its dialogs included), front window last. */
    fun nodes(a: Activity): List<SemanticsNode> {
        val roots = windows().flatMap { roots(it) }.filter { activityOf((it as View).context) === a }
        return roots.ifEmpty { roots(a.window.decorView) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** Every text and content description on screen, in semantics-tree order. */
    fun texts(a: Activity): List<String> = nodes(a).flatMap { it.texts() }.distinct()

    /** Clicks the last enabled control that reads [text]; a tap on a disabled one does nothing, as on a phone. */
    fun click(a: Activity, text: String) {
        val found = nodes(a).filter { n -> text in n.texts() && n.config.getOrNull(SemanticsActions.OnClick) != null }
        if (found.isEmpty()) error("nothing to click reads \"$text\" on screen: ${texts(a)}")
        val node = found.lastOrNull { SemanticsProperties.Disabled !in it.config } ?: return println("disabled: $text")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the text field that shows [label] (or into the only field when label is empty). */
    fun type(a: Activity, label: String, value: String) {
        val node = nodes(a).lastOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && (label.isEmpty() || label in n.texts() || n.children.any { label in it.texts() })
        } ?: error("no text field \"$label\" on screen: ${texts(a)}")
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    fun screenshot(a: Activity, file: File): File {
        val root = a.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        idle()
        return file
    }
}
