package generator;

import generatorimpl.GenerationContext;

import java.util.function.Function;

/**
 * Resolves a class in the generation's type context.
 */
public final class TypeFunction implements Function {
    public final GenerationContext.Types typeContext;
    public final int kind;

    public TypeFunction(GenerationContext.Types typeContext, int kind) {
        this.typeContext = typeContext;
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        // Kinds 2, 3 and 4 (the allOf, anyOf and oneOf classes) all resolve the class.
        return typeContext.resolver.resolve((Class) o);
    }
}
