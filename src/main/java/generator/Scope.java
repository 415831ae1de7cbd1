package generator;

import com.github.victools.jsonschema.generator.TypeScope;

import typeinfo.TypeDescriptor;

/**
 * The type the generator is looking at, taken from victools' scope.
 */
public class Scope {
    public final TypeDescriptor type;

    public Scope(TypeScope scope) {
        this.type = new TypeDescriptor(scope.getType());
    }
}
