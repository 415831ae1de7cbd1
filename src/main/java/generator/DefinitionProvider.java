package generator;

import com.fasterxml.classmate.ResolvedType;
import com.github.victools.jsonschema.generator.CustomDefinitionProviderV2;
import com.github.victools.jsonschema.generator.SchemaGenerationContext;

import generatorimpl.GenerationContext;

import typeinfo.TypeDescriptor;

/**
 * Supplies a custom definition for a type, or null for the standard one; victools calls reset
 * after each schema.
 */
public interface DefinitionProvider extends CustomDefinitionProviderV2 {
    void reset();

    CustomDefinition provideDefinition(TypeDescriptor type, GenerationContext context);

    @Override
    default CustomDefinition provideCustomSchemaDefinition(ResolvedType type, SchemaGenerationContext context) {
        return provideDefinition(new TypeDescriptor(type), new GenerationContext(context));
    }

    @Override
    default void resetAfterSchemaGenerationFinished() {
        reset();
    }
}
