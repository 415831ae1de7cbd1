// Part of the stand-ins in G (not part of the app): calls a compiled composable whose JVM name
// Kotlin mangled (value-class parameters such as Color), which Java can't write.
package G;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class Calls {
    static void call(Class<?> owner, String name, Object... args) {
        for (Method m : owner.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.getParameterTypes()[0].isInstance(args[0])) {
                try {
                    m.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                    if (e.getCause() instanceof Error) throw (Error) e.getCause();
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new NoSuchMethodError(owner.getName() + "." + name);
    }
}
