/*
 * ValueReader applies this as an Optional filter after reading a value. The value passes only when
 * the stored member scope's schema annotation yields an exclusive bound accepted by a chosen
 * check. Kinds 0 and 2 read exclusiveMaximum and the others read exclusiveMinimum. Kinds 0 and 1
 * judge it with ValuePredicate 14, the rest with ValueFilter 6.
 */
package jsonschema;

import annotationsupport.AnnotationModule;
import annotationsupport.ValuePredicate;

import generator.MemberScope;

import java.util.function.Predicate;

public final class PropertyNamePredicate implements Predicate {
    public final AnnotationModule helper;
    public final MemberScope schema;
    public final int kind;

    public PropertyNamePredicate(AnnotationModule helper, MemberScope schema, int n) {
        super();
        this.kind = n;
        this.helper = helper;
        this.schema = schema;
    }

    @Override
    public boolean test(Object t) {
        // The argument is only cast, so a non-string throws ClassCastException. The outcome
        // depends solely on the stored scope and kind, not on the name.
        final String name = (String) t;
        this.helper.getClass();
        switch (kind) {
            case 0: {
                // FunctionSelector 10 reads exclusiveMaximum from the annotation.
                final FunctionSelector extractor = new FunctionSelector(10);
                final ValuePredicate predicate = new ValuePredicate(14);
                return AnnotationModule.getSchemaValue(this.schema, extractor, predicate).isPresent();
            }
            case 1: {
                // FunctionSelector 9 reads exclusiveMinimum from the annotation.
                final FunctionSelector extractor = new FunctionSelector(9);
                final ValuePredicate predicate = new ValuePredicate(14);
                return AnnotationModule.getSchemaValue(this.schema, extractor, predicate).isPresent();
            }
            case 2: {
                final FunctionSelector extractor = new FunctionSelector(10);
                final ValueFilter filter = new ValueFilter(6);
                return AnnotationModule.getSchemaValue(this.schema, extractor, filter).isPresent();
            }
            // Any kind other than 0 to 2 ends up here.
            default: {
                final FunctionSelector extractor = new FunctionSelector(9);
                final ValueFilter filter = new ValueFilter(6);
                return AnnotationModule.getSchemaValue(this.schema, extractor, filter).isPresent();
            }
        }
    }
}
