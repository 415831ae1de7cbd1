package annotationsupport;

import annotations.ArraySchemaAnnotation;
import annotations.SchemaAnnotation;

import generator.MemberScope;
import generator.Scope;

import generatorimpl.GenerationContext;

import jsonschema.AnnotationMapper;
import jsonschema.AnnotationResolver;
import jsonschema.FunctionSelector;
import jsonschema.PredicateSelector;
import jsonschema.SchemaNodeWriter;
import jsonschema.ValueReader;

import mapping.ValueFunction;

import typeinfo.TypeDescriptor;

import com.github.victools.jsonschema.generator.ConfigFunction;
import com.github.victools.jsonschema.generator.Module;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigBuilder;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigPart;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The victools module: turns SchemaAnnotation and ArraySchemaAnnotation on classes, fields and
 * methods into schema keywords.
 */
public final class AnnotationModule implements Module {
    @Override
    public void applyToConfigBuilder(SchemaGeneratorConfigBuilder builder) {
        register(builder.forFields());
        register(builder.forMethods());
        builder.forTypesInGeneral()
                .withCustomDefinitionProvider(new AnnotationResolver())
                .withTitleResolver(scope -> (String) new AnnotationMapper(new ValueFunction(15), new ValuePredicate(15)).apply(new Scope(scope)))
                .withDescriptionResolver(scope -> (String) new AnnotationMapper(new ValueFunction(14), new ValuePredicate(22)).apply(new Scope(scope)));
    }

    private <M extends com.github.victools.jsonschema.generator.MemberScope<?, ?>> void register(SchemaGeneratorConfigPart<M> part) {
        part.withStringMaxLengthResolver(read(0))
                .withStringMinLengthResolver(read(1))
                .withStringPatternResolver(read(2))
                .withNumberMultipleOfResolver(read(3))
                .withNumberExclusiveMaximumResolver(read(4))
                .withNumberInclusiveMaximumResolver(read(5))
                .withNumberExclusiveMinimumResolver(read(6))
                .withNumberInclusiveMinimumResolver(read(7))
                .withArrayMinItemsResolver(read(8))
                .withArrayMaxItemsResolver(read(9))
                .withArrayUniqueItemsResolver(read(10))
                .withStringFormatResolver(read(11))
                .withDescriptionResolver(read(12))
                .withTitleResolver(read(13))
                .withNullableCheck(read(14))
                // The implementation comes as a list of descriptors; victools wants their types.
                .withTargetTypeOverridesResolver(member -> Optional.ofNullable((List<TypeDescriptor>) read(15).apply(member))
                        .map(types -> types.stream().map(type -> type.type).collect(Collectors.toList())).orElse(null))
                .withEnumResolver(read(16))
                .withDefaultResolver(read(17))
                .withPropertyNameOverrideResolver(read(18))
                .withRequiredCheck(check(0))
                .withIgnoreCheck(check(1))
                .withReadOnlyCheck(check(2))
                .withWriteOnlyCheck(check(3))
                .withInstanceAttributeOverride((node, member, context) ->
                        new SchemaNodeWriter(this).writeSchemaAnnotation(node, new MemberScope(member), new GenerationContext(context)));
    }

    private <M extends com.github.victools.jsonschema.generator.MemberScope<?, ?>, R> ConfigFunction<M, R> read(int kind) {
        return member -> (R) new ValueReader(this, kind).apply(new MemberScope(member));
    }

    private <M extends com.github.victools.jsonschema.generator.MemberScope<?, ?>> Predicate<M> check(int kind) {
        return member -> new PredicateSelector(this, kind).test(new MemberScope(member));
    }

    /**
     * The member's SchemaAnnotation, passed through extractor and filter. Array items read the
     * schema of the member's ArraySchemaAnnotation; a member without SchemaAnnotation falls back to
     * its arraySchema.
     */
    public static Optional getSchemaValue(MemberScope scope, Function extractor, Predicate filter) {
        final Optional<SchemaAnnotation> annotation = scope.isContainerItem()
                ? getArraySchema(scope).map(new FunctionSelector(5))
                : Optional.ofNullable(scope.member.getAnnotationConsideringFieldAndGetter(SchemaAnnotation.class))
                        .or(() -> getArraySchema(scope).map(new FunctionSelector(6)));
        return annotation.map(extractor).filter(filter);
    }

    public static Optional<ArraySchemaAnnotation> getArraySchema(MemberScope scope) {
        return Optional.ofNullable(scope.member.getAnnotationConsideringFieldAndGetter(ArraySchemaAnnotation.class));
    }
}
