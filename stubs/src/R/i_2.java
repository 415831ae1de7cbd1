// Stand-in (not part of the app) for Compose runtime's rememberComposableLambda under the minified name
// that the compiled fragments call: it remembers a composable lambda whose body is the fragment.
package R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class i_2 {
    /** For content with a receiver scope (a card's column, a button's row). */
    public static <A> ComposableLambda d(int key, Function3<A, Composer, Integer, Unit> fragment, Composer c) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, fragment, c, 0);
    }
}
