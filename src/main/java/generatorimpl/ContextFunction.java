package generatorimpl;

import com.fasterxml.classmate.ResolvedType;

import generator.Keyword;

import java.util.function.Function;

/**
 * Turns a value into a schema node in the given generation.
 */
public final class ContextFunction implements Function {
    public final GenerationContext context;
    public final int kind;

    public ContextFunction(GenerationContext context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        if (kind == 5) {
            // A resolved type becomes a reference to its definition.
            return context.context.createDefinitionReference((ResolvedType) o);
        }
        // Kind 6: a ref string becomes a node holding only that $ref.
        return context.context.getGeneratorConfig().createObjectNode().put(context.getKeyword(Keyword.TAG_REF), (String) o);
    }
}
