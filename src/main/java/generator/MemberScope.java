package generator;

/**
 * A field or method the generator is looking at; member is victools' scope.
 */
public final class MemberScope extends Scope {
    public final com.github.victools.jsonschema.generator.MemberScope<?, ?> member;

    public MemberScope(com.github.victools.jsonschema.generator.MemberScope<?, ?> member) {
        super(member);
        this.member = member;
    }

    /**
     * True for the items of an array member, which victools visits as a scope of their own.
     */
    public boolean isContainerItem() {
        return member.isFakeContainerItemScope();
    }
}
