/*
 * Reads one schema attribute for a member scope, with kind choosing the attribute and the checks
 * applied to it. Most branches call AnnotationModule.getSchemaValue with an extractor and a gate,
 * and some then filter or transform the result. Kinds 8 to 10 read the array-schema annotation
 * instead, and only for members that are not container items. Each branch returns null when its
 * chain comes back empty.
 */
package jsonschema;

import annotationsupport.AnnotationModule;
import annotationsupport.ValuePredicate;

import generator.MemberScope;
import generator.Scope;
import generator.ScopeBoundFunction;
import generator.ScopeFunction;

import mapping.ValueFunction;

public final class ValueReader implements ScopeFunction {
    /**
     * Chooses the branch in apply. Kinds 0 to 17 have their own cases, and any other value uses
     * the default branch.
     */
    public final int kind;
    public final AnnotationModule helper;

    public ValueReader(AnnotationModule helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public Object apply(Scope scope) {
        switch (kind) {
            case 0: {
                final MemberScope o = (MemberScope) scope;
                final ValueFilter hh = new ValueFilter(0);
                final FunctionSelector selector = new FunctionSelector(2);
                this.helper.getClass();
                // Kind 0 reads maxLength through FunctionSelector 2, gated by ValueFilter 0.
                return AnnotationModule.getSchemaValue(o, selector, hh).orElse(null);
            }
            case 1: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(19);
                final ValueFunction mf = new ValueFunction(22);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(o, mf, mm).orElse(null);
            }
            case 2: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(18);
                final ValueFunction mf = new ValueFunction(21);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(o, mf, mm).orElse(null);
            }
            case 3: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(17);
                final ValueFunction mf = new ValueFunction(19);
                final ValueFunction mfe = new ValueFunction(20);
                this.helper.getClass();
                // Kind 3 applies ValueFunction 20 only after ValuePredicate 17 has accepted the
                // extracted value.
                return AnnotationModule.getSchemaValue(o, mf, mm).map(mfe).orElse(null);
            }
            case 4: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(25);
                final ValueFunction mf = new ValueFunction(27);
                final ValueFunction mfe = new ValueFunction(28);
                this.helper.getClass();
                final PropertyNamePredicate pp = new PropertyNamePredicate(helper, o, 0);
                // Kinds 4 to 7 add a second check after the gate. PropertyNamePredicate re-reads
                // exclusiveMaximum (kinds 4 and 5) or exclusiveMinimum (kinds 6 and 7) from the
                // same scope. Only when that check passes is the value mapped by ValueFunction 28.
                // The value reaching the filter must be a String, because the predicate casts it.
                return AnnotationModule.getSchemaValue(o, mf, mm).filter(pp).map(mfe).orElse(null);
            }
            case 5: {
                final MemberScope o = (MemberScope) scope;
                final ValueFilter hh = new ValueFilter(1);
                final ValueFunction mf = new ValueFunction(27);
                final ValueFunction mfe = new ValueFunction(28);
                this.helper.getClass();
                final PropertyNamePredicate pp = new PropertyNamePredicate(helper, o, 2);
                // Same as kind 4, but with ValueFilter gates in place of ValuePredicate ones.
                return AnnotationModule.getSchemaValue(o, mf, hh).filter(pp).map(mfe).orElse(null);
            }
            case 6: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(28);
                final FunctionSelector selector = new FunctionSelector(0);
                final ValueFunction mfe = new ValueFunction(28);
                this.helper.getClass();
                final PropertyNamePredicate pp = new PropertyNamePredicate(helper, o, 1);
                // Kinds 6 and 7 extract minimum directly with FunctionSelector 0 rather than
                // through a ValueFunction.
                return AnnotationModule.getSchemaValue(o, selector, mm).filter(pp).map(mfe).orElse(null);
            }
            case 7: {
                final MemberScope o = (MemberScope) scope;
                final ValueFilter hh = new ValueFilter(3);
                final FunctionSelector selector = new FunctionSelector(0);
                final ValueFunction mfe = new ValueFunction(28);
                this.helper.getClass();
                final PropertyNamePredicate pp = new PropertyNamePredicate(helper, o, 3);
                return AnnotationModule.getSchemaValue(o, selector, hh).filter(pp).map(mfe).orElse(null);
            }
            case 8: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(21);
                final ValueFunction mf = new ValueFunction(24);
                this.helper.getClass();
                // Array-level attributes are read only for the member itself. A container item
                // gets null without the array schema being read.
                return !o.isContainerItem() ? AnnotationModule.getArraySchema(o).map(mf).filter(mm).orElse(null) : null;
            }
            case 9: {
                final MemberScope o = (MemberScope) scope;
                final ValueFilter hh = new ValueFilter(5);
                final FunctionSelector selector = new FunctionSelector(8);
                this.helper.getClass();
                // Kind 9 reads maxItems with FunctionSelector 8. Here the extractor runs on the
                // Optional before the ValueFilter 5 gate, unlike the getSchemaValue branches.
                return !o.isContainerItem() ? AnnotationModule.getArraySchema(o).map(selector).filter(hh).orElse(null) : null;
            }
            case 10: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(27);
                final ValueFunction mf = new ValueFunction(29);
                this.helper.getClass();
                return !o.isContainerItem() ? AnnotationModule.getArraySchema(o).map(mf).filter(mm).orElse(null) : null;
            }
            case 11: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(20);
                final ValueFunction mf = new ValueFunction(23);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(o, mf, mm).orElse(null);
            }
            case 12: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(22);
                final ValueFunction mf = new ValueFunction(14);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(o, mf, mm).orElse(null);
            }
            case 13: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(15);
                final ValueFunction mf = new ValueFunction(15);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(o, mf, mm).orElse(null);
            }
            case 14: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(29);
                final FunctionSelector selector = new FunctionSelector(1);
                this.helper.getClass();
                // Kind 14 fetches the whole annotation under ValuePredicate 29, the same gate
                // SchemaNodeWriter uses. It then reads nullable with no further filtering.
                return AnnotationModule.getSchemaValue(o, java.util.function.Function.identity(), mm).map(selector).orElse(null);
            }
            case 15: {
                final MemberScope o = (MemberScope) scope;
                final ValueFilter hh = new ValueFilter(2);
                final FunctionSelector s1 = new FunctionSelector(3);
                final ScopeBoundFunction mi = new ScopeBoundFunction(o, 3);
                final FunctionSelector s2 = new FunctionSelector(4);
                this.helper.getClass();
                // Kind 15 reads implementation, gated by ValueFilter 2, and passes it to a
                // function bound to this scope. The result is wrapped in a one-element list. That
                // function must return a TypeDescriptor, since FunctionSelector 4 casts to it.
                return AnnotationModule.getSchemaValue(o, s1, hh).map(mi).map(s2).orElse(null);
            }
            case 16: {
                final MemberScope o = (MemberScope) scope;
                final ValueFilter hh = new ValueFilter(4);
                final FunctionSelector selector = new FunctionSelector(7);
                final ValueFunction mf = new ValueFunction(8);
                this.helper.getClass();
                // Kind 16 reads allowableValues, gated by ValueFilter 4, and transforms them with
                // ValueFunction 8.
                return AnnotationModule.getSchemaValue(o, selector, hh).map(mf).orElse(null);
            }
            case 17: {
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(24);
                final ValueFunction mf = new ValueFunction(26);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(o, mf, mm).orElse(null);
            }
            default: {
                // Any kind outside 0 to 17 reads through ValueFunction 25 gated by ValuePredicate
                // 23.
                final MemberScope o = (MemberScope) scope;
                final ValuePredicate mm = new ValuePredicate(23);
                final ValueFunction mf = new ValueFunction(25);
                this.helper.getClass();
                return AnnotationModule.getSchemaValue(o, mf, mm).orElse(null);
            }
        }
    }
}
