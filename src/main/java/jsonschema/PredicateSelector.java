/*
 * Tests whether a member scope's schema annotation yields a value that passes a chosen check. Kind
 * picks the extractor and the predicate handed to AnnotationModule.getSchemaValue, and the test is
 * true only when that lookup returns a present Optional. Kinds 0 and 1 share ValuePredicate 14
 * with different extractors. Kind 2 and every other kind share ValueFunction 16 with different
 * predicates.
 */
package jsonschema;

import annotationsupport.AnnotationModule;
import annotationsupport.ValuePredicate;

import generator.MemberScope;

import mapping.ValueFunction;

import java.util.function.Predicate;

public final class PredicateSelector implements Predicate {
    public final AnnotationModule helper;
    /**
     * Chooses the extractor and predicate pair. Values other than 0, 1 and 2 use the default
     * branch.
     */
    public final int kind;

    public PredicateSelector(AnnotationModule helper, int kind) {
        super();
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public boolean test(Object o1) {
        switch (kind) {
            case 0: {
                final MemberScope scope = (MemberScope) o1;
                final ValuePredicate predicate = new ValuePredicate(14);
                final ValueFunction extractor = new ValueFunction(18);
                // getClass only dereferences the helper, so a null helper throws
                // NullPointerException here. The lookup itself is a static call.
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(scope, extractor, predicate).isPresent();
            }
            case 1: {
                final MemberScope scope = (MemberScope) o1;
                final ValuePredicate predicate = new ValuePredicate(14);
                final ValueFunction extractor = new ValueFunction(17);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(scope, extractor, predicate).isPresent();
            }
            case 2: {
                final MemberScope scope = (MemberScope) o1;
                final ValuePredicate predicate = new ValuePredicate(12);
                final ValueFunction extractor = new ValueFunction(16);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(scope, extractor, predicate).isPresent();
            }
            // Any kind other than 0 to 2 ends up here.
            default: {
                final MemberScope scope = (MemberScope) o1;
                final ValuePredicate predicate = new ValuePredicate(13);
                final ValueFunction extractor = new ValueFunction(16);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(scope, extractor, predicate).isPresent();
            }
        }
    }
}
