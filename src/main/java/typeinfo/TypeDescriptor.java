package typeinfo;

import com.fasterxml.classmate.ResolvedType;

/**
 * A resolved type as the generator sees it, with its erased class.
 */
public final class TypeDescriptor {
    public final ResolvedType type;
    public final Class rawClass;

    public TypeDescriptor(ResolvedType type) {
        this.type = type;
        this.rawClass = type.getErasedType();
    }
}
