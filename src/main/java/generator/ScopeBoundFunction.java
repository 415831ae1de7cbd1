package generator;

import typeinfo.TypeDescriptor;

import java.util.function.Function;

/**
 * Resolves a class in the type context of the given member.
 */
public final class ScopeBoundFunction implements Function {
    public final MemberScope scope;
    public final int kind;

    public ScopeBoundFunction(MemberScope scope, int kind) {
        this.scope = scope;
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        // Kind 3, the only one, resolves the implementation class.
        return new TypeDescriptor(scope.member.getContext().resolve((Class) o));
    }
}
