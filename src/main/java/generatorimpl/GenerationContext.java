package generatorimpl;

import com.fasterxml.classmate.ResolvedType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.victools.jsonschema.generator.CustomDefinitionProviderV2;
import com.github.victools.jsonschema.generator.SchemaGenerationContext;
import com.github.victools.jsonschema.generator.SchemaKeyword;
import com.github.victools.jsonschema.generator.TypeContext;

import generator.Keyword;
import generator.SchemaContext;

/**
 * The state of one schema generation, handing on to victools' context.
 */
public final class GenerationContext implements SchemaContext {
    public final SchemaGenerationContext context;
    public final Types typeContext;

    public GenerationContext(SchemaGenerationContext context) {
        this.context = context;
        this.typeContext = new Types(context.getTypeContext());
    }

    public String getKeyword(Keyword keyword) {
        return context.getKeyword(SchemaKeyword.valueOf(keyword.name()));
    }

    /**
     * A reference to the standard definition of the type, leaving out the given provider.
     */
    public ObjectNode createReference(ResolvedType type, CustomDefinitionProviderV2 ignored) {
        return context.createStandardDefinitionReference(type, ignored);
    }

    /**
     * The generation's type context; its resolver resolves classes.
     */
    public static final class Types {
        public final TypeContext resolver;

        public Types(TypeContext resolver) {
            this.resolver = resolver;
        }
    }
}
